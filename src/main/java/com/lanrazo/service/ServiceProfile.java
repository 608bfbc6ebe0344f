/*
 * Declares the profile edit endpoints: one updates all details at once, the others a single field
 * each (name, age, location), all posted as a JSON map.
 */
package com.lanrazo.service;

import com.lanrazo.model.JsonResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceProfile {

    //Edit profile
    @POST("users/profile/edit/me")  //Update all detalhes
    Call<JsonResponse> setEditDetalhesAll(@Body Map map);

    @POST("users/profile/edit/name/me")
    Call<JsonResponse> setEditName(@Body Map map);

    @POST("users/profile/edit/age/me")
    Call<JsonResponse> setEditAge(@Body Map map);

    @POST("users/profile/edit/local/me")
    Call<JsonResponse> setEditLocation(@Body Map map);

}
