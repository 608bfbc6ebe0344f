package com.lanrazo.helpers;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Gallery intent: the picked image comes back as the result's data Uri.
 */
public class GalleryPhoto {

    private Context mContext;

    public GalleryPhoto(Context context) {
        this.mContext = context;
    }

    public Intent openGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
