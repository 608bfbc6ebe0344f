/*
 * Holds one notification row, extending Users, with two groups of ints: the notification_* fields
 * with their id, user id, date and sound value, and separate count_notification_* totals. The
 * groups are independent, so setting one never changes the other. Accessors are plain get/set
 * pairs without checks.
 */
package com.lanrazo.model;

public class Notification extends Users {

    /**
     * The int ids and flags carry no initialiser, so each reads 0 until set, while
     * notification_date starts at null.
     */
    private int notification_id;

    private int notification_user_id;

    private int notification_messages;

    private int notification_visits;

    private int notification_likes;

    private int notification_sound;

    /**
     * The date stays a string as set; no parsing or formatting happens here.
     */
    private String notification_date;

    /**
     * The four count fields have no matching notification_contacts field, so contacts exist here
     * only as a count.
     */
    private int count_notification_message;

    private int count_notification_visits;

    private int count_notification_likes;

    private int count_notification_contacts;

    public int getNotification_id() {
        return this.notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getNotification_user_id() {
        return this.notification_user_id;
    }

    public void setNotification_user_id(int notification_user_id) {
        this.notification_user_id = notification_user_id;
    }

    public int getNotification_messages() {
        return this.notification_messages;
    }

    public void setNotification_messages(int notification_messages) {
        this.notification_messages = notification_messages;
    }

    public int getNotification_visits() {
        return this.notification_visits;
    }

    public void setNotification_visits(int notification_visits) {
        this.notification_visits = notification_visits;
    }

    public int getNotification_likes() {
        return this.notification_likes;
    }

    public void setNotification_likes(int notification_likes) {
        this.notification_likes = notification_likes;
    }

    public int getNotification_sound() {
        return this.notification_sound;
    }

    public void setNotification_sound(int notification_sound) {
        this.notification_sound = notification_sound;
    }

    public String getNotification_date() {
        return this.notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public int getCountNotificationMessage() {
        return this.count_notification_message;
    }

    /**
     * The argument goes only into count_notification_message and notification_messages is left as
     * it was; the visits, likes and contacts count setters likewise touch only their count_ field.
     */
    public void setCountNotificationMessage(int notification_messages) {
        this.count_notification_message = notification_messages;
    }

    public int getCountNotificationVisits() {
        return this.count_notification_visits;
    }

    public void setCountNotificationVisits(int notification_visits) {
        this.count_notification_visits = notification_visits;
    }

    public int getCountNotificationLikes() {
        return this.count_notification_likes;
    }

    public void setCountNotificationLikes(int notification_likes) {
        this.count_notification_likes = notification_likes;
    }

    public int getCountNotificationContacts() {
        return this.count_notification_contacts;
    }

    public void setCountNotificationContacts(int notification_contacts) {
        this.count_notification_contacts = notification_contacts;
    }

}
