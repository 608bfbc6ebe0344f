package com.lanrazo.model;

/**
 * A picker tile: "camera", "folder" or the path of an image file.
 */
public class PickerGallery {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
