/*
 * Declares one Retrofit GET whose full address is supplied at call time through @Url, with the
 * response returned as a MovieInfo list.
 */
package com.lanrazo.interfaces;

import com.lanrazo.model.MovieInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MovieInfoService {

    @GET
    Call<ArrayList<MovieInfo>> movieInfoList(@Url String url);

}
