/*
 * Read-only contract for a chat participant, exposing an id, name and avatar string.
 */
package com.lanrazo.chat.chat.commons.models;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();

}
