/*
 * Callbacks for a clicked photo position, a finish call with no arguments, and a handoff that
 * passes a Bitmap.
 */
package com.lanrazo.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface PhotosInterface {
    void clickPhotoImage(View view, int position);

    void setFinish();

    void setIntentUpload(Bitmap bitmap);
}
