/*
 * Groups message content kinds; the nested Image type adds full and preview image URLs to a
 * message.
 */
package com.lanrazo.chat.chat.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
        String getImageUrlPrevia();

    }
}
