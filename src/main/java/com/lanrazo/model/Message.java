/*
 * Holds one message row, extending Users, as a set of strings and numbers filled through setters
 * and read through getters; nothing here parses dates, checks ids or links one field to another.
 */
package com.lanrazo.model;

public class Message extends Users {

    /**
     * Ids and timestamps are kept as strings exactly as set, so callers do any parsing; each of
     * them starts at null.
     */
    private String box_id = null;
    private String box_text = null;
    private String created_at = null;
    private String updated_at = null;
    private String deleted_at = null;
    /**
     * box_de, box_para and box_read are primitives without initialisers, so they read 0 until set
     * and can never be null.
     */
    private long box_de;
    private long box_para;
    private int box_read;
    private String box_date = null;
    private String contact_id = null;
    private String media = null;

    /**
     * Public constant holding the text "message", reachable as Message.MESSAGE_KEY without an
     * instance.
     */
    public static final String MESSAGE_KEY = "message";

    public Message() {
    }

    public String getBoxId() {
        return this.box_id;
    }

    public void setBoxId(String box_id) {
        this.box_id = box_id;
    }

    /**
     * Accessor names differ from field names: the MessageText pair uses box_text, and the
     * MessageDe, MessagePara and MessageRead pairs use box_de, box_para and box_read.
     */
    public String getMessageText() {
        return this.box_text;
    }

    public void setMessageText(String box_text) {
        this.box_text = box_text;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return this.deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public long getMessageDe() {
        return this.box_de;
    }

    public void setMessageDe(long box_de) {
        this.box_de = box_de;
    }

    public long getMessagePara() {
        return this.box_para;
    }

    public void setMessagePara(long box_para) {
        this.box_para = box_para;
    }

    public int getMessageRead() {
        return this.box_read;
    }

    public void setMessageRead(int box_read) {
        this.box_read = box_read;
    }

    public String getBox_date() {
        return box_date;
    }

    public void setBox_date(String box_date) {
        this.box_date = box_date;
    }

    public String getContactId() {
        return this.contact_id;
    }

    public void setContactId(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getMedia() {
        return this.media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
