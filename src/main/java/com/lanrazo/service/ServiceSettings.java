/*
 * Declares the account settings endpoints for deleting the account, logging out and changing the
 * email or password, each posting a JSON map and returning a JsonResponse.
 */
package com.lanrazo.service;

import com.lanrazo.model.JsonResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceSettings {

    @POST("settings/delete/account/me")
    Call<JsonResponse> setSettingsDeleteAccountUser(@Body Map map);

    @POST("settings/logout/me")
    Call<JsonResponse> setLogout(@Body Map map);

    @POST("settings/email/me")
    Call<JsonResponse> setSettingsEmail(@Body Map map);

    @POST("settings/password/me")
    Call<JsonResponse> setNewPassWord(@Body Map map);

}
