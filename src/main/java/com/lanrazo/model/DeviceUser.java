/*
 * Gathers a device's description into one holder: product id, model, brand, device name, app
 * version name and code, network name, type, SDK level, language and country names and codes,
 * host, hardware, user, release, product and time zone. It stands alone, without the Users base
 * the other models share. Most fields have a getter and setter that store values without any
 * checks.
 */
package com.lanrazo.model;

public class DeviceUser {
    //DEVICE_INFO
    private String device_product_id;
    /**
     * No field has an initializer, so Strings start null and ints start 0 until a setter is
     * called; readers must handle both defaults.
     */
    private String device_model;
    private String device_brand;
    private String device_device;
    private String device_version_name;
    /**
     * Version code, type and SDK level are the only int fields; everything else is kept as a
     * String exactly as passed in.
     */
    private int device_version_code;
    private String device_network_name;
    private int device_type;
    private int device_sdk;
    private String device_lang;
    private String device_lang_code;
    private String device_lang_country;
    private String device_lang_country_code;
    private String device_host;
    private String device_hardware;
    private String device_user;
    private String device_release;
    private String device_product;
    private String device_time_zone;
    /**
     * device_Id, created_at and updated_at have no getter or setter in this class, so none of the
     * accessors below read or write them.
     */
    private String device_Id;
    private String created_at;
    private String updated_at;

    /**
     * The AndroidId getter and setter read and write device_product_id; no accessor is named after
     * that field, so search by this name when tracing where it is filled.
     */
    public String getDeviceAndroidId() {
        return device_product_id;
    }

    public void setDeviceAndroidId(String device_product_id) {
        this.device_product_id = device_product_id;
    }

    public String getDeviceModel() {
        return device_model;
    }

    public void setDeviceModel(String device_model) {
        this.device_model = device_model;
    }

    public String getDeviceBrand() {
        return device_brand;
    }

    public void setDeviceBrand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDeviceDevice() {
        return device_device;
    }

    public void setDeviceDevice(String device_device) {
        this.device_device = device_device;
    }

    public String getDeviceVersionName() {
        return device_version_name;
    }

    public void setDeviceVersionName(String device_version_name) {
        this.device_version_name = device_version_name;
    }

    public int getDeviceVersionCode() {
        return device_version_code;
    }

    public void setDeviceVersionCode(int device_version_code) {
        this.device_version_code = device_version_code;
    }

    public String getDeviceNetworkName() {
        return device_network_name;
    }

    public void setDeviceNetworkName(String device_network_name) {
        this.device_network_name = device_network_name;
    }

    public int getDeviceType() {
        return device_type;
    }

    public void setDeviceType(int device_type) {
        this.device_type = device_type;
    }

    public int getDeviceSdk() {
        return device_sdk;
    }

    public void setDeviceSdk(int device_sdk) {
        this.device_sdk = device_sdk;
    }

    public String getDeviceLang() {
        return device_lang;
    }

    public void setDeviceLang(String device_lang) {
        this.device_lang = device_lang;
    }

    /**
     * Language and country are each kept twice, once as a name and once as a code, and each is set
     * on its own; nothing here keeps a name and its code consistent.
     */
    public String getDeviceLangCode() {
        return device_lang_code;
    }

    public void setDeviceLangCode(String device_lang_code) {
        this.device_lang_code = device_lang_code;
    }

    public String getDeviceLangCountry() {
        return device_lang_country;
    }

    public void setDeviceLangCountry(String device_lang_country) {
        this.device_lang_country = device_lang_country;
    }

    public String getDeviceLangCountryCode() {
        return device_lang_country_code;
    }

    public void setDeviceLangCountryCode(String device_lang_country_code) {
        this.device_lang_country_code = device_lang_country_code;
    }

    public String getDeviceHost() {
        return device_host;
    }

    public void setDeviceHost(String device_host) {
        this.device_host = device_host;
    }

    public String getDeviceHardware() {
        return device_hardware;
    }

    public void setDeviceHardware(String device_hardware) {
        this.device_hardware = device_hardware;
    }

    public String getDeviceUser() {
        return device_user;
    }

    public void setDeviceUser(String device_user) {
        this.device_user = device_user;
    }

    public String getDeviceRelease() {
        return device_release;
    }

    public void setDeviceRelease(String device_release) {
        this.device_release = device_release;
    }

    public String getDeviceProduct() {
        return device_product;
    }

    public void setDeviceProduct(String device_product) {
        this.device_product = device_product;
    }

    /**
     * The time zone is stored as a String with no parsing or validation, so its format is whatever
     * the caller passes.
     */
    public String getDeviceTimeZone() {
        return device_time_zone;
    }

    public void setDeviceTimeZone(String device_time_zone) {
        this.device_time_zone = device_time_zone;
    }
}
