/*
 * Holds one user's preference values, extending Users: a genre int, the ints preferences_age_de
 * and preferences_age_ate, a place given as city, state, country and code strings plus coordinates
 * and a kilometers int, a date string and an int country flag. Getters and setters copy values in
 * and out with no checks. The two static executeErrorServices overloads read the five inherited
 * error strings from an instance and pass them, with a class name and optionally a Context, to
 * ErrorServices.getErrorServices.
 */
package com.lanrazo.model;

import android.content.Context;

public class PreferencesUser extends Users {

    /**
     * Primitive fields start at 0 (0.0 for the doubles) and strings at null.
     */
    private long preferences_user_id;

    private int preferences_genre;

    private int preferences_age_de;

    private int preferences_age_ate;

    private String preferences_city = null;

    private String preferences_state = null;

    private String preferences_country = null;

    private String preferences_country_code = null;

    /**
     * Latitude and longitude default to 0.0, so an unset location reads as the point 0.0, 0.0 and
     * cannot be told apart from a real coordinate there.
     */
    private double preferences_latitude;

    private double preferences_longitude;

    private int preferences_kilometers;

    private String preferences_date = null;

    private int preferences_my_country;

    public long getPreferences_user_id() {
        return this.preferences_user_id;
    }

    public void setPreferences_user_id(long preferences_user_id) {
        this.preferences_user_id = preferences_user_id;
    }

    public int getPreferencesGenre() {
        return this.preferences_genre;
    }

    public void setPreferencesGenre(int preferences_genre) {
        this.preferences_genre = preferences_genre;
    }

    /**
     * The AgeDe and AgeAte pairs store the two ints as given; nothing checks their order or range.
     */
    public int getPreferencesAgeDe() {
        return this.preferences_age_de;
    }

    public void setPreferencesAgeDe(int preferences_age_de) {
        this.preferences_age_de = preferences_age_de;
    }

    public int getPreferencesAgeAte() {
        return this.preferences_age_ate;
    }

    public void setPreferencesAgeAte(int preferences_age_ate) {
        this.preferences_age_ate = preferences_age_ate;
    }

    /**
     * The Place accessors map to fields without "place" in their names: getPreferencesPlaceCity
     * reads preferences_city, and so on through state, country, country code, latitude, longitude
     * and kilometers.
     */
    public String getPreferencesPlaceCity() {
        return this.preferences_city;
    }

    public void setPreferencesPlaceCity(String preferences_city) {
        this.preferences_city = preferences_city;
    }

    public String getPreferencesPlaceState() {
        return this.preferences_state;
    }

    public void setPreferencesPlaceState(String preferences_state) {
        this.preferences_state = preferences_state;
    }

    public String getPreferencesPlaceCountry() {
        return this.preferences_country;
    }

    public void setPreferencesPlaceCountry(String preferences_country) {
        this.preferences_country = preferences_country;
    }

    public String getPreferencesPlaceCountryCode() {
        return this.preferences_country_code;
    }

    public void setPreferencesPlaceCountryCode(String preferences_country_code) {
        this.preferences_country_code = preferences_country_code;
    }

    public double getPreferencesPlaceLatitude() {
        return this.preferences_latitude;
    }

    public void setPreferencesPlaceLatitude(double preferences_latitude) {
        this.preferences_latitude = preferences_latitude;
    }

    public double getPreferencesPlaceLongitude() {
        return this.preferences_longitude;
    }

    public void setPreferencesPlaceLongitude(double preferences_longitude) {
        this.preferences_longitude = preferences_longitude;
    }

    public int getPreferencesPlaceKilometers() {
        return this.preferences_kilometers;
    }

    public void setPreferencesPlaceKilometers(int preferences_kilometers) {
        this.preferences_kilometers = preferences_kilometers;
    }

    public String getPreferences_date() {
        return preferences_date;
    }

    public void setPreferences_date(String preferences_date) {
        this.preferences_date = preferences_date;
    }

    /**
     * preferences_my_country is a plain int starting at 0; the class gives its values no meaning.
     */
    public int getPreferencesMyCountry() {
        return this.preferences_my_country;
    }

    public void setPreferencesMyCountry(int preferences_my_country) {
        this.preferences_my_country = preferences_my_country;
    }

    /**
     * The class name sent is Users.class.getSimpleName(), which is "Users"; a null argument throws
     * NullPointerException at the first getter before anything is sent.
     */
    public static void executeErrorServices(PreferencesUser preferencesUser) {
        String users_error_no = preferencesUser.getErrorNo();
        String users_error_msg = preferencesUser.getErrorMsg();
        String users_error_file = preferencesUser.getErrorFile();
        String users_error_line = preferencesUser.getErrorLine();
        String users_error_type = preferencesUser.getErrorType();
        String users_class_name = Users.class.getSimpleName();

        ErrorServices.getErrorServices(users_error_no, users_error_msg,
                users_error_file, users_error_line,
                users_error_type, users_class_name);
    }

    /**
     * Same steps as the one-argument form, with the Context passed on as the last argument to
     * ErrorServices.getErrorServices.
     */
    public static void executeErrorServices(PreferencesUser preferencesUser,Context context) {
        String users_error_no = preferencesUser.getErrorNo();
        String users_error_msg = preferencesUser.getErrorMsg();
        String users_error_file = preferencesUser.getErrorFile();
        String users_error_line = preferencesUser.getErrorLine();
        String users_error_type = preferencesUser.getErrorType();
        String users_class_name = Users.class.getSimpleName();

        ErrorServices.getErrorServices(users_error_no, users_error_msg,
                users_error_file, users_error_line,
                users_error_type, users_class_name, context);
    }
}
