/*
 * Describes a like between users: its String id, the liking and liked user ids, a registration
 * string, a status and a visibility flag, layered on Users, each exposed through a getter and
 * setter.
 */
package com.lanrazo.model;

public class Likes extends Users {
	
	public static final String LIKES_KEY = "likes";

    /**
     * like_user_id and is_status_like have no initializer but still default to 0, the same as the
     * fields that are given one.
     */
    private long like_user_id;
	private String like_id = null;
	private long like_my_id = 0;
    private String like_registration = null;
	private int is_status_like;
	private int like_visible = 0;

    public int getLikeVisible() {
        return like_visible;
    }

    public void setLikeVisible(int like_visible) {
        this.like_visible = like_visible;
    }

	public String getLikeId() {
		return like_id;
	}
	
	/**
	 * The parameter name differs from the field name, so the assignment needs no this qualifier.
	 */
	public void setLikeId(String likeId) {
		like_id = likeId;
	}
	
	public long getLikeMyId() {
		return like_my_id;
	}
	
	public void setLikeMyId(long likeMyId) {
		like_my_id = likeMyId;
	}
	
	public int getIsStatusLike() {
		return is_status_like;
	}
	
	public void setIsStatusLike(int isStatusLike) {
		is_status_like = isStatusLike;
	}

    public long getLike_user_id() {
        return like_user_id;
    }

    public void setLike_user_id(long like_user_id) {
        this.like_user_id = like_user_id;
    }

    public String getLike_registration() {
        return like_registration;
    }

    public void setLike_registration(String like_registration) {
        this.like_registration = like_registration;
    }
}
