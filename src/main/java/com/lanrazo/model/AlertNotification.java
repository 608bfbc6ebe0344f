/*
 * Carries app-wide alert flags and texts: whether a store update is requested, with its title and
 * message; whether maintenance is on, with its title and message; and a forced message. It extends
 * Users and exposes each private field through a getter and setter whose camel-case name maps to
 * the snake_case field.
 */
package com.lanrazo.model;

public class AlertNotification extends Users {

    /**
     * Flags are ints rather than booleans, and the class never interprets them, so the caller
     * decides which value means on.
     */
    private int is_update_app_play_store = 0;
    private String is_update_app_play_store_title_message = null;
    private String is_update_app_play_store_message = null;
    /**
     * These have no initializer, so they take Java's defaults of 0 and null, the same starting
     * values as the fields initialized explicitly above.
     */
    private int is_maintenance;
    private String is_maintenance_title;
    private String is_maintenance_message;
    private String is_force_message;

    public int getIsUpdateAppPlayStore() {
        return is_update_app_play_store;
    }

    public void setIsUpdateAppPlayStore(int is_update_app_play_store) {
        this.is_update_app_play_store = is_update_app_play_store;
    }

    public String getIsUpdateAppPlayStoreTitleMessage() {
        return is_update_app_play_store_title_message;
    }

    public void setIsUpdateAppPlayStoreTitleMessage(String is_update_app_play_store_title_message) {
        this.is_update_app_play_store_title_message = is_update_app_play_store_title_message;
    }

    public String getIsUpdateAppPlayStoreMessage() {
        return is_update_app_play_store_message;
    }

    public void setIsUpdateAppPlayStoreMessage(String is_update_app_play_store_message) {
        this.is_update_app_play_store_message = is_update_app_play_store_message;
    }

    public int getIsMaintenance() {
        return is_maintenance;
    }

    public void setIsMaintenance(int is_maintenance) {
        this.is_maintenance = is_maintenance;
    }

    public String getIsMaintenanceTitle() {
        return is_maintenance_title;
    }

    public void setIsMaintenanceTitle(String is_maintenance_title) {
        this.is_maintenance_title = is_maintenance_title;
    }

    public String getIsMaintenanceMessage() {
        return is_maintenance_message;
    }

    public void setIsMaintenanceMessage(String is_maintenance_message) {
        this.is_maintenance_message = is_maintenance_message;
    }

    public String getIsForceMessage() {
        return is_force_message;
    }

    public void setIsForceMessage(String is_force_message) {
        this.is_force_message = is_force_message;
    }
}
