/*
 * Read-only contract for a chat message, including its sender, creation time, read value and
 * optional media reference.
 */
package com.lanrazo.chat.chat.commons.models;

import java.util.Date;

public interface IMessage {

    String getId();

    String getText();

    String getMedia();

    int getRead();

    Date getCreatedAt();

    IUser getUser();

}
