/*
 * Fetches a user's thumbnail by GET with the id in the path, and posts a contact message as a JSON
 * map.
 */
package com.lanrazo.service;

import com.lanrazo.model.JsonResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ServiceUsers {

    @GET("users/{user_id}/thumb")
    Call<JsonResponse> getUserThumb(@Path("user_id") long user_id);

    @POST("contact/send")
    Call<JsonResponse> setMessage(@Body Map map);

}
