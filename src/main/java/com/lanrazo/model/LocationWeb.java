/*
 * Holds one place: the city, state and country names, the state and country codes, and its
 * latitude and longitude. The getters and setters read and write the fields directly, with no
 * checks or conversion.
 */
package com.lanrazo.model;

/**
 * A place: city, state and country with their codes and coordinates.
 */
public class LocationWeb {

    private String city;
    private String state;
    private String state_code;
    private String country;
    private String country_code;
    /**
     * Both coordinates default to 0.0 until set, so a place with no coordinates reads as latitude
     * 0, longitude 0.
     */
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_code() {
        return state_code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
