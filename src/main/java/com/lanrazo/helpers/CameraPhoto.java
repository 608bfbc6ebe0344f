package com.lanrazo.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Camera intent that writes the photo to a new file in the app's external Pictures folder.
 * provideApi24Camera hands the camera a content Uri of the same FileProvider the pickers use
 * (authority package name + ".provider"); takePhotoIntent hands it a file Uri (before API 24).
 */
public class CameraPhoto {

    private Context mContext;
    private File photoFile;
    private Uri photoUri;

    public CameraPhoto(Context context) {
        this.mContext = context;
    }

    public Intent takePhotoIntent() throws IOException {
        photoFile = createPhotoFile();
        photoUri = Uri.fromFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return intent;
    }

    public Intent provideApi24Camera() throws IOException {
        photoFile = createPhotoFile();
        photoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    private File createPhotoFile() throws IOException {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("No folder for the photo");
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
