/*
 * Holds one advert's display data (title, subtitle, logo and image references, call-to-action
 * text, target URL, language, category, store code and type) plus creation, update and deletion
 * timestamps, on top of whatever Users carries. Every field is public and also has a plain getter
 * and setter, so values can be read or changed either way, and no check is made on any path.
 */
package com.lanrazo.model;

public class Advert extends Users {

    /**
     * Starts at 0 and every String field starts at null, so an Advert built without setters
     * reports zero and null rather than empty values; code reading it must test for null before
     * using a String.
     */
    public long advert_id = 0;
    public String advert_title = null;
    public String advert_subtitle = null;
    public String advert_logo = null;
    public String advert_image = null;
    public String advert_call_to_action = null;
    public String advert_url = null;
    public String advert_language = null;
    /**
     * Category and type are bare ints with no range check in the setters; the default 0 cannot be
     * told apart here from a 0 that was set on purpose.
     */
    public int advert_category = 0;
    public String advert_store_code = null;
    public int advert_type = 0;
    /**
     * Timestamps are kept as raw strings that nothing in this class parses or compares, so their
     * format is whatever the producer supplies; deleted_at stays null until something sets it.
     */
    public String created_at = null;
    public String updated_at = null;
    public String deleted_at = null;

    public long getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(long advert_id) {
        this.advert_id = advert_id;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public void setAdvert_title(String advert_title) {
        this.advert_title = advert_title;
    }

    public String getAdvert_subtitle() {
        return advert_subtitle;
    }

    public void setAdvert_subtitle(String advert_subtitle) {
        this.advert_subtitle = advert_subtitle;
    }

    public String getAdvert_logo() {
        return advert_logo;
    }

    public void setAdvert_logo(String advert_logo) {
        this.advert_logo = advert_logo;
    }

    public String getAdvert_image() {
        return advert_image;
    }

    public void setAdvert_image(String advert_image) {
        this.advert_image = advert_image;
    }

    public String getAdvert_call_to_action() {
        return advert_call_to_action;
    }

    public void setAdvert_call_to_action(String advert_call_to_action) {
        this.advert_call_to_action = advert_call_to_action;
    }

    public String getAdvert_url() {
        return advert_url;
    }

    public void setAdvert_url(String advert_url) {
        this.advert_url = advert_url;
    }

    public String getAdvert_language() {
        return advert_language;
    }

    public void setAdvert_language(String advert_language) {
        this.advert_language = advert_language;
    }

    public int getAdvert_category() {
        return advert_category;
    }

    public void setAdvert_category(int advert_category) {
        this.advert_category = advert_category;
    }

    public String getAdvert_store_code() {
        return advert_store_code;
    }

    public void setAdvert_store_code(String advert_store_code) {
        this.advert_store_code = advert_store_code;
    }

    public int getAdvert_type() {
        return advert_type;
    }

    public void setAdvert_type(int advert_type) {
        this.advert_type = advert_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

}
