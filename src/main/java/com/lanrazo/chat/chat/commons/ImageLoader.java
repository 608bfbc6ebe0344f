/*
 * Contract for putting an image URL into an ImageView; the second form adds a preview URL plus
 * progress and status views.
 */
package com.lanrazo.chat.chat.commons;

import android.widget.ImageView;
import android.widget.ProgressBar;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
    void loadImage(ImageView imageView,String urlPrevia,String urlFull, Object payload, ProgressBar progressDialog, ImageView loadMessage);
}
