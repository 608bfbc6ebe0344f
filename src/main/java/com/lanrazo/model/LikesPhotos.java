/*
 * Holds one liked-photo record on top of what it inherits from Users, through plain get/set pairs
 * with no checks, so each field keeps whatever the last setter wrote.
 */
package com.lanrazo.model;

public class LikesPhotos extends Users {

    /**
     * The numeric fields start at 0 and photoImage at null until set, so an unfilled record reads
     * as zero ids.
     */
    private long photoId;
    private long likePhotoId;
    private int likePhotoType;
    private String photoImage;

    public long getPhotoId() {
        return this.photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public long getLikePhotoId() {
        return this.likePhotoId;
    }

    public void setLikePhotoId(long likePhotoId) {
        this.likePhotoId = likePhotoId;
    }

    public int getLikePhotoType() {
        return this.likePhotoType;
    }

    public void setLikePhotoType(int likePhotoType) {
        this.likePhotoType = likePhotoType;
    }

    public String getPhotoImage() {
        return this.photoImage;
    }

    public void setPhotoImage(String photoImage) {
        this.photoImage = photoImage;
    }
}
