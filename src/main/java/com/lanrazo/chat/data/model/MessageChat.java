/*
 * Chat message model that serves both as a plain message and as an image message, so one object
 * fits wherever IMessage or MessageContentType.Image is expected. Id and sender are fixed at
 * construction, while text, read value and timestamp change through setters. A full image and a
 * preview image are held as separate Image objects and read back through getMedia, getImageUrl and
 * getImageUrlPrevia.
 */
package com.lanrazo.chat.data.model;

import com.lanrazo.chat.chat.commons.models.IMessage;
import com.lanrazo.chat.chat.commons.models.MessageContentType;

import java.util.Date;

public class MessageChat  implements IMessage, MessageContentType.Image, MessageContentType {

    private String id;
    private int read;
    private String text;
    private User user;
    private Date createdAt;
    private MessageChat.Image image;
    private MessageChat.Image imagePrevia;

    /**
     * Stamps createdAt with the current time at construction.
     */
    public MessageChat(String id, User user, String text,int read) {
        this(id, user, text, read,new Date());
    }

    public MessageChat(String id, User user, String text, int read, Date createdAt) {
        this.id = id;
        this.text = text;
        this.read = read;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getMedia() {
        // Prefers the full image's url and falls back to the preview image's urlPrevia; with
        // neither set the result is null.
        String url = null;
        if (image != null) url = image.url;
        else if (imagePrevia != null) url = imagePrevia.urlPrevia;
        return url;
    }



    @Override
    public int getRead() {
        return read;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }


    @Override
    public String getImageUrlPrevia() {
        return imagePrevia == null ? null : imagePrevia.urlPrevia;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    public void setImage(MessageChat.Image image) {
        this.image = image;
    }

    /**
     * Image here is the nested MessageChat.Image, which hides the inherited
     * MessageContentType.Image interface of the same name.
     */
    public void setImagePrevia(Image imagePrevia) {
        this.imagePrevia = imagePrevia;
    }

    public static class Image {
        private String url,urlPrevia;

        /**
         * Leaves urlPrevia null, so an Image built this way and set as imagePrevia gives null from
         * getImageUrlPrevia and getMedia.
         */
        public Image(String url) {
            this.url = url;
        }

        public Image(String urlPrevia,String url) {
            this.urlPrevia = urlPrevia;
            this.url = url;
        }

    }
}
