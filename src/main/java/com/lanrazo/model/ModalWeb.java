/*
 * Holds the content of one web modal, extending Users: six text fields plus an int flag, each
 * exposed by a get/set pair named after its field, with no checks and no defaults beyond the
 * initial values.
 */
package com.lanrazo.model;

public class ModalWeb extends Users {

    /**
     * Each string starts at null, so code rendering an unset instance must handle a null image,
     * titles, description, button and link.
     */
    private String modal_web_image = null;

    /**
     * The title number is stored as text, not a numeric type, so no parsing happens here.
     */
    private String modal_web_title_number = null;

    private String modal_web_title_online = null;

    private String modal_web_description = null;

    private String modal_web_button = null;

    private String modal_web_link = null;

    /**
     * Starts at 0; the class gives no meaning to any value and stores whatever int is set.
     */
    private int modal_web_active = 0;

    public String getModal_web_image() {
        return this.modal_web_image;
    }

    public void setModal_web_image(String modal_web_image) {
        this.modal_web_image = modal_web_image;
    }

    public String getModal_web_title_number() {
        return this.modal_web_title_number;
    }

    public void setModal_web_title_number(String modal_web_title_number) {
        this.modal_web_title_number = modal_web_title_number;
    }

    public String getModal_web_title_online() {
        return this.modal_web_title_online;
    }

    public void setModal_web_title_online(String modal_web_title_online) {
        this.modal_web_title_online = modal_web_title_online;
    }

    public String getModal_web_description() {
        return this.modal_web_description;
    }

    public void setModal_web_description(String modal_web_description) {
        this.modal_web_description = modal_web_description;
    }

    public String getModal_web_button() {
        return this.modal_web_button;
    }

    public void setModal_web_button(String modal_web_button) {
        this.modal_web_button = modal_web_button;
    }

    public String getModal_web_link() {
        return this.modal_web_link;
    }

    public void setModal_web_link(String modal_web_link) {
        this.modal_web_link = modal_web_link;
    }

    public int getModal_web_active() {
        return this.modal_web_active;
    }

    public void setModal_web_active(int modal_web_active) {
        this.modal_web_active = modal_web_active;
    }

}
