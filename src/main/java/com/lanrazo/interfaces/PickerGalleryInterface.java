/*
 * One callback keyed by position plus three with no arguments, none with default behaviour.
 */
package com.lanrazo.interfaces;

public interface PickerGalleryInterface {
    void onClickImage(int position);

    void onClickFacebook();

    void onClickCamera();

    void onClickFile();
}
