/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; ApiRetrofit turns it into a
 * client whose base URL each relative path is appended to. Two call styles coexist: most methods
 * POST a Map as a JSON body and get a JsonResponse wrapper back, while the form-encoded ones post
 * named fields, including a method selector, to .php scripts and have Gson map the reply straight
 * onto a model or a list of models. {name} placeholders are filled from the matching @Path
 * arguments. Each method only builds a Call; nothing is sent until the caller executes or enqueues
 * it.
 */
package com.lanrazo.service;

import com.lanrazo.model.Credits;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Likes;
import com.lanrazo.model.LikesPhotos;
import com.lanrazo.model.Message;
import com.lanrazo.model.Users;
import com.lanrazo.model.Visits;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * In setVisibleUser the type argument becomes the first path segment, e.g. type "visits" posts to
 * visits/visible/user.
 */
public interface Api {

    //VISITS
    @POST("{type}/visible/user")
    Call<JsonResponse> setVisibleUser(@Body Map map,
                                      @Path("type") String type);

    /**
     * The Gson converter serializes the Map as a JSON object, so its keys become the request's
     * JSON field names; the raw Map type means none of them are checked at compile time.
     */
    @POST("visits/list/me")
    Call<JsonResponse> getVisitsList(@Body Map map);

    @FormUrlEncoded
    @POST("visits/visits-blue.php")
    Call<Visits> setVisitsBlue(@Field("method") String method,
                               @Field("userId") long userId,
                               @Field("visitsMyId") long userIdSave,
                               @Field("visitsId") long visitsId);

    @POST("visits/list/i/me")
    Call<JsonResponse> getIVisitsList(@Body Map map);

    @POST("likes/list/me")
    Call<JsonResponse> getLikesList(@Body Map map);

    @POST("likes/list/i/me")
    Call<JsonResponse> getLikesIList(@Body Map map);

    @POST("likes/last/i/me")
    Call<JsonResponse> getLastILike(@Body Map map);

    @POST("visits/last/i/me")
    Call<JsonResponse> getLastIVisit(@Body Map map);

    @POST("likes/last/me")
    Call<JsonResponse> getLastLike(@Body Map map);

    @POST("visits/last/me")
    Call<JsonResponse> getLastVisit(@Body Map map);

    /**
     * Here userIdSave goes out as likeMyId.
     */
    @FormUrlEncoded
    @POST("likes/likes-blue.php")
    Call<Likes> setLikesBlue(@Field("method") String method,
                             @Field("userId") long userId,
                             @Field("likeMyId") long userIdSave,
                             @Field("likeId") long likeId);

    /**
     * likeType is sent under the name likePhotoType.
     */
    @FormUrlEncoded
    @POST("likesphotos/likesphotos-set.php")
    Call<LikesPhotos> setLikesPhotosList(@Field("method") String method,
                                         @Field("myUserId") long myUserId,
                                         @Field("userId") long userId,
                                         @Field("photoId") long photoId,
                                         @Field("likePhotoType") int likeType);

    /**
     * Paged by limit and offset; the reply is parsed as a bare JSON array of LikesPhotos rather
     * than a JsonResponse.
     */
    @FormUrlEncoded
    @POST("likesphotos/likesphotos-get.php")
    Call<List<LikesPhotos>> getLikesPhotosList(@Field("method") String method,
                                               @Field("limit") int limit,
                                               @Field("userId") long userId,
                                               @Field("offset") int offset);



    //CREditS
    @FormUrlEncoded
    @POST("credits/credit-saldo.php")
    Call<Credits> getCreditSaldo(
            @Field("method") String method,
            @Field("userId") long userId);

    /**
     * The amount is an int field; the reply is mapped onto a Credits model, as with
     * getCreditSaldo.
     */
    @FormUrlEncoded
    @POST("credits/credit-set.php")
    Call<Credits> setCredit(
            @Field("method") String method,
            @Field("userId") long userId,
            @Field("creditAmount") int creditAmount);




    //LOGIN
    @POST("location/place")
    Call<JsonResponse> getLocationPlace(@Body Map params);

    @POST("users/splash")
    Call<JsonResponse> getUserLogado(@Body Map params);

    @POST("users/list/me")
    Call<JsonResponse> getUsersList(@Body Map params);

    @POST("users/list/me/slide")
    Call<JsonResponse> getUsersListSlide(@Body Map params);

    /**
     * myUserId is sent as userId.
     */
    @FormUrlEncoded
    @POST("login/shared.php")
    Call<Users> getLoginUserShared(@Field("method") String method,
                                   @Field("userId") long myUserId,
                                   @Field("userEmail") String userEmail,
                                   @Field("userAppTimeAndroid") String userAppTimeAndroid);

    /**
     * The password, social and account-creation logins below all post their data as a JSON map and
     * share the JsonResponse reply shape.
     */
    @POST("users/login")
    Call<JsonResponse> getLoginUser(@Body Map map);

    @POST("users/login/recover/password")
    Call<JsonResponse> getRecoverPassword(@Body Map map);

    @POST("users/facebook/login")
    Call<JsonResponse> getLoginFacebookUserLogin(@Body Map map);

    @POST("users/google/login")
    Call<JsonResponse> getLoginGoogleUserLogin(@Body Map map);

    @POST("users/create/user")
    Call<JsonResponse> getCreateUser(@Body Map map);

    @POST("users/facebook/create")
    Call<JsonResponse> getLoginFacebookUserCreate(@Body Map map);

    @POST("users/google/create")
    Call<JsonResponse> getLoginGoogleUserCreate(@Body Map map);



    //Permissions - Location
    @POST("location/save")
    Call<JsonResponse> setLocationSave(@Body Map map);

    @POST("location/permission/save")
    Call<JsonResponse> setLocationPermissionSave(@Body Map map);

    @POST("users/evaluation/me")
    Call<JsonResponse> setEvaluation(@Body Map map);



    //Preferences
    @POST("users/preferences/me/get")
    Call<JsonResponse> getPreferences(@Body Map map);

    @POST("users/preferences/me")
    Call<JsonResponse> setPreferences(@Body Map map);




    //Profile
    @POST("photos/photo")
    Call<JsonResponse> getPhotosUser(@Body Map map);

    @POST("photos/uploads/me")
    Call<JsonResponse> setPhotoUpload(@Body Map params);

    @POST("photos/uploads/url/me")
    Call<JsonResponse> setPhotoUploadUrl(@Body Map params);

    @POST("users/profile")
    Call<JsonResponse> getProfile(@Body Map map);

    /**
     * Profile actions (like, block, report, verify, start a conversation) each POST a JSON map to
     * their own route.
     */
    @POST("likes/like")
    Call<JsonResponse> setProfileLike(@Body Map map);

    @POST("users/profile/block")
    Call<JsonResponse> setProfileBloquear(@Body Map map);

    @POST("users/profile/report")
    Call<JsonResponse> setProfileDenuncia(@Body Map map);

    @POST("users/profile/verify")
    Call<JsonResponse> setVerifyProfile(@Body Map map);

    @POST("messages/contacts")
    Call<JsonResponse> setProfileMessage(@Body Map map);


    //Edit profile
    @GET("users/profile/{user_id}/me")
    Call<JsonResponse> getProfileMy(@Path("user_id") long userId);

    /**
     * Both ids are placed in the path of a DELETE that carries no body.
     */
    @DELETE("photos/photo/{user_id}/{photo_id}/delete")
    Call<JsonResponse> setDeletePhoto(@Path("user_id") long user_id,
                                      @Path("photo_id") long photo_id);

    //apagar a ft principal do perfil
    @DELETE("users/thumb/{user_id}/delete")
    Call<JsonResponse> setDeletePhotoPrincipal(@Path("user_id") long user_id);

    /**
     * The leading slash makes Retrofit treat this path as absolute: only the host of the base URL
     * is kept and its path segments are dropped.
     */
    @GET("/users/match/{user_id}")
    Call<JsonResponse> getMatchList(@Path("user_id") long userId);

    /**
     * Returns a bare list of Message models.
     */
    @FormUrlEncoded
    @POST("message/messagesgetsend.php")
    Call<List<Message>> getMessagesSend(
            @Field("method") String method,
            @Field("userId") long userId);





    //MATCH
    @GET("match/me/{user_id}/offset/{offset}")
    Call<JsonResponse> getMatchUser(@Path("user_id") long userId,
                                    @Path("offset") int offset);

    /**
     * offset is a long here, while getMatchUser takes an int; myId is sent as userId and
     * userIdSave under its own name.
     */
    @FormUrlEncoded
    @POST("match/match-one.php")
    Call<Users> getMatch(@Field("method") String method,
                         @Field("userId") long myId,
                         @Field("offset") long offset,
                         @Field("userIdSave") long userIdSave,
                         @Field("likeType") int likeType);


    @POST("users/match/list/me")
    Call<JsonResponse> getListMatchs(@Body Map map);

    /**
     * Ads are listed and saved through separate POSTs sharing the advert/user prefix.
     */
    @POST("advert/user/list")    //ADS
    Call<JsonResponse> getAd(@Body Map map);
    @POST("advert/user/save")
    Call<JsonResponse> setAd(@Body Map map);


    /**
     * Takes no arguments, so the POST goes out with an empty body.
     */
    @POST("advert/modal/web/one")
    Call<JsonResponse> getModalWebOne();

    @POST("advert/save/modal/web/one")
    Call<JsonResponse> setModalWebOne(@Body Map map);

    /**
     * Message reads (last, conversations, inbox) use POST with a JSON map rather than GET.
     */
    @POST("messages/last/me")
    Call<JsonResponse> getLastMessageInbox(@Body Map map);

    @POST("messages/list/conversations")
    Call<JsonResponse> getMessages(@Body Map map);

    @POST("messages/list/me")
    Call<JsonResponse> getMessagesInbox(@Body Map map);

    /**
     * Deletion goes by POST rather than DELETE, so the selection travels in the JSON body.
     */
    @POST("messages/delete/list")
    Call<JsonResponse> setDeleteMessageInbox(@Body Map map);

    @POST("messages/send")
    Call<JsonResponse> setMessage(@Body Map map);

    @POST("messages/send/image")
    Call<JsonResponse> setMessageImage(@Body Map map);

    @POST("messages/send/read")
    Call<JsonResponse> setMessageRead(@Body Map map);

    //Message - referentes as solicitações

    @POST("contacts/solicitation/me")
    Call<JsonResponse> setSolicitation(@Body Map map);

    /**
     * The contacts/last and contacts/list groups hit parallel paths for the all, match, noread and
     * solicitation views, each taking the same kind of JSON map.
     */
    @POST("contacts/last/me")
    Call<JsonResponse> getLastContacts(@Body Map map);

    @POST("contacts/last/match/me")
    Call<JsonResponse> getLastContactsMatch(@Body Map map);

    @POST("contacts/last/noread/me")
    Call<JsonResponse> getLastContactsNoRead(@Body Map map);

    @POST("contacts/last/me/solicitation")
    Call<JsonResponse> getLastContactsSolicitation(@Body Map map);

    @POST("contacts/list/me")
    Call<JsonResponse> getListContacts(@Body Map map);

    @POST("contacts/list/match/me")
    Call<JsonResponse> getListContactsMatch(@Body Map map);

    @POST("contacts/list/noread/me")
    Call<JsonResponse> getListContactsNoRead(@Body Map map);

    @POST("contacts/list/me/solicitation")
    Call<JsonResponse> getListContactsSolicitation(@Body Map map);

    //BLOCKS
    @POST("blocks/list/me")
    Call<JsonResponse> getBlocksList(@Body Map map);


    //Push Notification
    @POST("host/server/mqtt")
    Call<JsonResponse> getHostServerMqtt(@Body Map map);


    //Settings
    @GET("settings/notification-app/{user_id}/me")
    Call<JsonResponse> getNotificationApp(@Path("user_id") long userId);

    /**
     * Notification settings are read by GET with the user id in the path but written by POST with
     * a JSON map.
     */
    @POST("settings/notification-app/me")
    Call<JsonResponse> setSettingsNotifications(@Body Map map);

}
