/*
 * Serializable data holder for a user account, used as the base class for ProfileUser, Settings
 * and Topicos. It groups identity and login ids, location, chat-broker connection strings, and
 * server response flags. It also holds error details, like data and a map of extra request values.
 * Accessors only copy values and apply no checks. The static executeErrorServices pair forwards
 * the error fields to ErrorServices with the tag "Users".
 */
package com.lanrazo.model;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Users implements Serializable {
    
    private long user_id = 0;
    private String user_thumb = null;
    private String user_name = null;
    private String user_lastname = null;
    private String user_email = null;
    private String user_password = null;
    private int user_genre = 0;
    private int user_genre_search = 0;
    private String user_birth_date = null;
    private int user_age = 0;
    private String user_age_facebook = null;
    private String user_city = null;
    private String user_state = null;
    private String user_country = null;
    private double user_latitude = 0.0;
    private double user_longitude = 0.0;
    private int user_level = 0;
    private String user_lastaccess = null;
    private int user_online = 0;
    private double user_distance = 0.0;
    private String user_date_offset = null;
    /**
     * Public as well as wrapped by accessors, so direct field writes and setUserEvaluation change
     * the same value.
     */
    public int user_evaluation = 0;
    private String user_mqtt_host = null;
    private String user_mqtt_port = null;
    private String user_mqtt_user = null;
    private String user_mqtt_pass = null;
    private String user_mqtt_name = null;

    /**
     * Public like user_evaluation; reading the field directly and calling getApiToken return the
     * same reference.
     */
    public String api_token;
    private String user_id_face;

    /* Google */
    private String user_id_google;

    /* PHONE */
    private String user_id_phone;

    private String userAppTimeAndroid;

    /**
     * Server-response fields are protected, so subclasses read them directly; here they have only
     * plain accessors.
     */
    protected String result;
    protected int deslogar;
    protected String icon;
    public String error;
    protected String message, title;
    protected boolean sound;
    private int isMessageWait;
    private int finishActivity;
    private String openActivityPlans;
    private int isNoExistsUserThumb;

    /**
     * Set through the setters and read only by the static executeErrorServices methods here and in
     * subclasses. Those methods pass the values on unchanged, nulls included.
     */
    private String errorNo;
    private String errorMsg;
    private String errorFile;
    private String errorLine;
    private String errorType;

    /* Prop que recebe os dados adicionais do data */
    private Map<String, Object> addDataRequest = new HashMap<String, Object>();

    // Likes
    private Likes like;
    /**
     * Like data is held in three separate places: one Likes, an array and a list. Setting one does
     * not update the others.
     */
    private Likes[] like_arr;
    private List<Likes> likes;

    /* -------------- METODOS --------------  */

    public String getUserIdfacebook() {
        return user_id_face;
    }

    public void setUserIdfacebook(String user_id_face) {
        this.user_id_face = user_id_face;
    }

    public String getUserIdGoogle() {
        return user_id_google;
    }

    public void setUserIdGoogle(String user_id_google) {
        this.user_id_google = user_id_google;
    }

    public String getUserIdPhone() {
        return user_id_phone;
    }

    public void setUserIdPhone(String user_id_phone) {
        this.user_id_phone = user_id_phone;
    }

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public String getUserThumb() {
        return user_thumb;
    }

    public void setUserThumb(String user_thumb) {
        this.user_thumb = user_thumb;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getUserLastName() {
        return user_lastname;
    }

    public void setUserLastName(String user_lastname) {
        this.user_lastname = user_lastname;
    }

    public String getUserEmail() {
        return user_email;
    }

    public void setUserEmail(String user_email) {
        this.user_email = user_email;
    }

    public String getUserPass() {
        return user_password;
    }

    public void setUserPass(String user_password) {
        this.user_password = user_password;
    }

    public int getUserGenre() {
        return user_genre;
    }

    public void setUserGenre(int user_genre) {
        this.user_genre = user_genre;
    }

    public int getUserGenreSearch() {
        return user_genre_search;
    }

    public void setUserGenreSearch(int user_genre_search) {
        this.user_genre_search = user_genre_search;
    }

    public String getUserBirthDate() {
        return user_birth_date;
    }

    public void setUserBirthDate(String user_birth_date) {
        this.user_birth_date = user_birth_date;
    }

    public int getUserAge() {
        return user_age;
    }

    public void setUserAge(int user_age) {
        this.user_age = user_age;
    }

    public String getUserAgeFacebook() {
        return user_age_facebook;
    }

    public void setUserAgeFacebook(String user_age_facebook) {
        this.user_age_facebook = user_age_facebook;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getDeslogar() {
        return deslogar;
    }

    public void setDeslogar(int deslogar) {
        this.deslogar = deslogar;
    }

    public String getUserAppTimeAndroid() {
        return userAppTimeAndroid;
    }

    public void setUserAppTimeAndroid(String userAppTimeAndroid) {
        this.userAppTimeAndroid = userAppTimeAndroid;
    }

    public String getUserCity() {
        return user_city;
    }

    public void setUserCity(String user_city) {
        this.user_city = user_city;
    }

    public String getUserState() {
        return user_state;
    }

    public void setUserState(String user_state) {
        this.user_state = user_state;
    }

    public String getUserCountry() {
        return user_country;
    }

    public void setUserCountry(String user_country) {
        this.user_country = user_country;
    }

    public double getUserLatitude() {
        return user_latitude;
    }

    /**
     * Takes a float and widens it into the double field. A value read through getUserLatitude and
     * written back therefore passes through float precision.
     */
    public void setUserLatitude(float user_latitude) {
        this.user_latitude = user_latitude;
    }

    public double getUserLongitude() {
        return user_longitude;
    }

    /**
     * Uses the same float-to-double widening as setUserLatitude.
     */
    public void setUserLongitude(float user_longitude) {
        this.user_longitude = user_longitude;
    }

    public int getUserLevel() {
        return user_level;
    }

    public void setUserLevel(int user_level) {
        this.user_level = user_level;
    }

    public String getUserLastaccess() {
        return user_lastaccess;
    }

    public void setUserLastaccess(String user_lastaccess) {
        this.user_lastaccess = user_lastaccess;
    }

    public int getUserOnline() {
        return user_online;
    }

    public void setUserOnline(int user_online) {
        this.user_online = user_online;
    }

    public int getUserEvaluation() {
        return user_evaluation;
    }

    public void setUserEvaluation(int user_evaluation) {
        this.user_evaluation = user_evaluation;
    }

    public double getUserDistance() {
        return user_distance;
    }

    public void setUserDistance(double user_distance) {
        this.user_distance = user_distance;
    }

    public String getUserDateOffset() {
        return user_date_offset;
    }

    public void setUserDateOffset(String user_date_offset) {
        this.user_date_offset = user_date_offset;
    }

    /**
     * Host and port are both kept as strings, so any numeric conversion of the port happens at the
     * caller.
     */
    public String getUser_mqtt_host() {
        return user_mqtt_host;
    }

    public void setUser_mqtt_host(String user_mqtt_host) {
        this.user_mqtt_host = user_mqtt_host;
    }

    public String getUser_mqtt_port() {
        return user_mqtt_port;
    }

    public void setUser_mqtt_port(String user_mqtt_port) {
        this.user_mqtt_port = user_mqtt_port;
    }

    public String getUser_mqtt_user() {
        return user_mqtt_user;
    }

    public void setUser_mqtt_user(String user_mqtt_user) {
        this.user_mqtt_user = user_mqtt_user;
    }

    public String getUser_mqtt_pass() {
        return user_mqtt_pass;
    }

    public void setUser_mqtt_pass(String user_mqtt_pass) {
        this.user_mqtt_pass = user_mqtt_pass;
    }

    public String getUser_mqtt_name() {
        return user_mqtt_name;
    }

    public void setUser_mqtt_name(String user_mqtt_name) {
        this.user_mqtt_name = user_mqtt_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public int getFinishActivity() {
        return finishActivity;
    }

    public void setFinishActivity(int finishActivity) {
        this.finishActivity = finishActivity;
    }

    public String getOpenActivityPlans() {
        return openActivityPlans;
    }

    public void setOpenActivityPlans(String openActivityPlans) {
        this.openActivityPlans = openActivityPlans;
    }

    public int getIsNoExistsUserThumb() {
        return isNoExistsUserThumb;
    }

    public int getIsMessageWait() {
        return isMessageWait;
    }

    public void setIsMessageWait(int isMessageWait) {
        this.isMessageWait = isMessageWait;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorFile() {
        return errorFile;
    }

    public void setErrorFile(String errorFile) {
        this.errorFile = errorFile;
    }

    public String getErrorLine() {
        return errorLine;
    }

    public void setErrorLine(String errorLine) {
        this.errorLine = errorLine;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getApiToken() {
        return api_token;
    }

    public void setApiToken(String api_token) {
        this.api_token = api_token;
    }

    /**
     * Registra o erro no sistema ** SEM CONTEXT **
     * @param users
     */
    public static void executeErrorServices(Users users){
        // Forwards the five error fields with the fixed tag "Users"; a null users throws
        // NullPointerException before forwarding. Subclasses declaring a static method with the
        // same signature hide this one. Which one runs is fixed at compile time by the argument's
        // declared type.
        ErrorServices.getErrorServices(users.getErrorNo(), users.getErrorMsg(), users.getErrorFile(), users.getErrorLine(), users.getErrorType(), "Users");
    }

    /**
     * Registra o erro no sistema ** COM CONTEXT **
     * @param users
     * @param ctx
     */
    public static void executeErrorServices(Users users, Context ctx){
        // Context overload of the method above; ctx is handed straight to the service.
        ErrorServices.getErrorServices(users.getErrorNo(), users.getErrorMsg(), users.getErrorFile(), users.getErrorLine(), users.getErrorType(), "Users", ctx);
    }

    public Map<String, Object> getAddDataRequest() {
        // Returns the live map rather than a copy, so a caller's puts and removes change this
        // object's state.
        return addDataRequest;
    }

    public void setAddDataRequest(String key, Object data) {
        // Adds one entry. HashMap replaces the value on a repeated key, so putting "page" 1 then
        // "page" 2 leaves only 2; it also accepts null keys and values.
        addDataRequest.put(key, data);
    }

    public Likes getLike() {
        return like;
    }

    public void setLike(Likes like) {
        this.like = like;
    }

    public List<Likes> getLikes() {
        // Returns the stored list reference itself, which is null until setLikes is called.
        return likes;
    }

    public void setLikes(List<Likes> likes) {
        this.likes = likes;
    }

    public Likes[] getLike_arr() {
        // Stores and returns the array reference as is, so a caller's changes to its elements show
        // up in this object.
        return like_arr;
    }

    public void setLike_arr(Likes[] like_arr) {
        this.like_arr = like_arr;
    }
}
