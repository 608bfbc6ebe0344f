package com.lanrazo.model;

/**
 * A row of the profile menu: a drawable resource and a title.
 */
public class MyProfile {

    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
