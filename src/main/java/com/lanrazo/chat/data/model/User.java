/*
 * Holds a chat author's id, display name and avatar address, all set once in the constructor and
 * read only through the IUser getters, since the class has no setters.
 */
package com.lanrazo.chat.data.model;

import com.lanrazo.chat.chat.commons.models.IUser;

/**
 * Author of a chat message: id, display name and avatar url.
 */
public class User implements IUser {

    private String id;
    private String name;
    private String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
