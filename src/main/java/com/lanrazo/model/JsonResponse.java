/*
 * Models a server reply: a status string, an error type, and either a success payload or an error
 * payload, plus integer flags that signal follow-up actions. Status, error type and the two
 * payloads have setters; the flags and open_activity_plans have only getters.
 */
package com.lanrazo.model;

public class JsonResponse {

    private String status = null;
    private String error_type = null;
    /**
     * Both payloads start null, and which one is filled depends on the reply, so callers must
     * null-check the one they read before using it.
     */
    private JsonResponseSuccess success_data = null;
    private JsonResponseError error_data = null;
    /**
     * These fields have no setters, so nothing in this class assigns them; they read null or 0
     * unless some code writes the fields directly.
     */
    private String open_activity_plans = null;
    private int deslogar = 0;
    private int finish_activity = 0;
    private int is_message_wait = 0;
    private int is_no_exists_user_thumb = 0;
    private int is_verify_profile = 0;
    private int is_exists_contacts = 0;
    private int is_exists_create_facebook = 0;
    private int is_exists_create_google = 0;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public JsonResponseSuccess getSuccess_data() {
        return success_data;
    }

    public void setSuccess_data(JsonResponseSuccess success_data) {
        this.success_data = success_data;
    }

    public JsonResponseError getError_data() {
        return error_data;
    }

    public void setError_data(JsonResponseError error_data) {
        this.error_data = error_data;
    }

    public String getOpen_activity_plans() {
        return open_activity_plans;
    }

    public int getDeslogar() {
        return deslogar;
    }

    public int getFinish_activity() {
        return finish_activity;
    }

    public int getIs_message_wait() {
        return is_message_wait;
    }

    public int getIsNoExistsUserThumb() {
        return is_no_exists_user_thumb;
    }

    public int getIs_verify_profile() {
        return is_verify_profile;
    }

    public int getIs_exists_contacts() {
        return is_exists_contacts;
    }

    public int getIs_exists_create_facebook() {
        return is_exists_create_facebook;
    }

    public int getIs_exists_create_google() {
        return is_exists_create_google;
    }

}
