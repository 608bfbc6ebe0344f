/*
 * Holds payment data, extending Users: text and image values for display, product and package
 * identifiers, and purchase result fields such as token, order id, time and acknowledgement state.
 * Every value goes in and out through a plain get/set pair; the class checks nothing and derives
 * nothing, so keeping the fields consistent with each other is the caller's job.
 */
package com.lanrazo.model;

public class Payment extends Users {

    /**
     * Text fields, price and price_button included, are strings set to null, so amounts are stored
     * as text and are never parsed or compared here.
     */
    private String payment_title = null;

    private String payment_image = null;

    private String payment_price = null;

    private String payment_price_button = null;

    private String payment_featured = null;

    private String payment_product_id = null;

    private String payment_package_name = null;

    /**
     * Purchase state is a raw int starting at 0; the class attaches no meaning to its values.
     */
    private int payment_purchase_state;

    /**
     * The key, token and order id are kept only as the strings given; nothing here verifies them.
     */
    private String payment_public_key = null;

    private String payment_purchase_token = null;

    private String payment_order_id = null;

    private String payment_coin = null;

    /**
     * Purchase time is a long defaulting to 0, so an unset record cannot be told apart from one
     * stored with time 0.
     */
    private long payment_purchase_time;

    /**
     * Boxed Boolean, so it starts at null rather than false; unboxing the getter's result, as in
     * an if test, throws NullPointerException until a value is set.
     */
    private Boolean payment_auto_renewing;

    /**
     * Same null default as payment_auto_renewing, and independent of the int
     * payment_is_acknowledged_active below; setting one does not update the other.
     */
    private Boolean payment_acknowledged;

    private int payment_is_acknowledged_active;

    /**
     * Holds a JSON string verbatim; nothing here parses it or checks it against the other purchase
     * fields.
     */
    private String payment_string_json = null;

    /**
     * These two are ints, unlike the string payment_image, and start at 0.
     */
    private int payment_slide_image_bg;

    private int payment_slide_image;

    /**
     * Slide title and subtitle start at null like the other strings.
     */
    private String payment_slide_title = null;

    private String payment_slide_subtitle = null;

    public String getPayment_title() {
        return this.payment_title;
    }

    public void setPayment_title(String payment_title) {
        this.payment_title = payment_title;
    }

    public String getPayment_image() {
        return this.payment_image;
    }

    public void setPayment_image(String payment_image) {
        this.payment_image = payment_image;
    }

    public String getPayment_price() {
        return this.payment_price;
    }

    public void setPayment_price(String payment_price) {
        this.payment_price = payment_price;
    }

    public String getPayment_price_button() {
        return this.payment_price_button;
    }

    public void setPayment_price_button(String payment_price_button) {
        this.payment_price_button = payment_price_button;
    }

    public String getPayment_featured() {
        return this.payment_featured;
    }

    public void setPayment_featured(String payment_featured) {
        this.payment_featured = payment_featured;
    }

    public String getPayment_product_id() {
        return this.payment_product_id;
    }

    public void setPayment_product_id(String payment_product_id) {
        this.payment_product_id = payment_product_id;
    }

    public String getPayment_package_name() {
        return this.payment_package_name;
    }

    public void setPayment_package_name(String payment_package_name) {
        this.payment_package_name = payment_package_name;
    }

    public int getPayment_purchase_state() {
        return this.payment_purchase_state;
    }

    public void setPayment_purchase_state(int payment_purchase_state) {
        this.payment_purchase_state = payment_purchase_state;
    }

    public String getPayment_public_key() {
        return this.payment_public_key;
    }

    public void setPayment_public_key(String payment_public_key) {
        this.payment_public_key = payment_public_key;
    }

    public String getPayment_purchase_token() {
        return this.payment_purchase_token;
    }

    public void setPayment_purchase_token(String payment_purchase_token) {
        this.payment_purchase_token = payment_purchase_token;
    }

    public String getPayment_order_id() {
        return this.payment_order_id;
    }

    public void setPayment_order_id(String payment_order_id) {
        this.payment_order_id = payment_order_id;
    }

    public String getPayment_coin() {
        return this.payment_coin;
    }

    public void setPayment_coin(String payment_coin) {
        this.payment_coin = payment_coin;
    }

    public long getPayment_purchase_time() {
        return this.payment_purchase_time;
    }

    public void setPayment_purchase_time(long payment_purchase_time) {
        this.payment_purchase_time = payment_purchase_time;
    }

    /**
     * Returns the boxed value, possibly null; Boolean.TRUE.equals(...) reads it without unboxing
     * an unset value.
     */
    public Boolean getPayment_auto_renewing() {
        return this.payment_auto_renewing;
    }

    public void setPayment_auto_renewing(Boolean payment_auto_renewing) {
        this.payment_auto_renewing = payment_auto_renewing;
    }

    public Boolean getPayment_acknowledged() {
        return this.payment_acknowledged;
    }

    public void setPayment_acknowledged(Boolean payment_acknowledged) {
        this.payment_acknowledged = payment_acknowledged;
    }

    public int getPayment_is_acknowledged_active() {
        return this.payment_is_acknowledged_active;
    }

    public void setPayment_is_acknowledged_active(int payment_is_acknowledged_active) {
        this.payment_is_acknowledged_active = payment_is_acknowledged_active;
    }

    public String getPayment_string_json() {
        return this.payment_string_json;
    }

    public void setPayment_string_json(String payment_string_json) {
        this.payment_string_json = payment_string_json;
    }

    public int getPayment_slide_image_bg() {
        return this.payment_slide_image_bg;
    }

    public void setPayment_slide_image_bg(int payment_slide_image_bg) {
        this.payment_slide_image_bg = payment_slide_image_bg;
    }

    public int getPayment_slide_image() {
        return this.payment_slide_image;
    }

    public void setPayment_slide_image(int payment_slide_image) {
        this.payment_slide_image = payment_slide_image;
    }

    public String getPayment_slide_title() {
        return this.payment_slide_title;
    }

    public void setPayment_slide_title(String payment_slide_title) {
        this.payment_slide_title = payment_slide_title;
    }

    public String getPayment_slide_subtitle() {
        return this.payment_slide_subtitle;
    }

    public void setPayment_slide_subtitle(String payment_slide_subtitle) {
        this.payment_slide_subtitle = payment_slide_subtitle;
    }

}
