/*
 * Builds the single Retrofit instance that the service interfaces are created from. The
 * constructor sets up an OkHttp client whose interceptor adds auth, device and app headers to
 * every outgoing request. It reads the stored token and user id from shared preferences at send
 * time, so a login or logout takes effect without rebuilding the client. Each getter creates a
 * proxy for one interface, all sharing that client, base URL and Gson converter.
 */
package com.lanrazo.service;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.lanrazo.helpers.SharedPreferencesCustom;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofit {

    private Retrofit mRetrofit;
    private String userName = "YOUR_API_USER";
    private String userPass = "YOUR_API_PASSWORD";
    private String mBase64 = userName + ":" + userPass;
    /**
     * Formed when the object is created as "Basic " plus the Base64 of user:password; NO_WRAP
     * keeps it on one line, since a header value cannot contain a line break.
     */
    String mBase64Encode = "Basic " + Base64.encodeToString(mBase64.getBytes(), Base64.NO_WRAP);

    public ApiRetrofit(final Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("Content-Type", "application/json");

                // Authorization is sent only when a token is stored, as token:userId; for example,
                // token abc and id 42 give abc:42.
                if (SharedPreferencesCustom.getPreferenceApiToken(context) != null){
                    requestBuilder.addHeader("Authorization",
                            SharedPreferencesCustom.getPreferenceApiToken(context)
                                    + ":" + SharedPreferencesCustom.getPreferenceUserId(context));
                }

                // If reading the locale throws, the exception is logged and the two version
                // headers after it are skipped, but the request still goes out.
                try {
                    if (Locale.getDefault() != null){
                        if (Locale.getDefault().getLanguage() != null){
                            requestBuilder.addHeader("device-language", Locale.getDefault().getLanguage());
                        }
                    }

                    requestBuilder.addHeader("device-version-code", "13");
                    requestBuilder.addHeader("device-version-name", "1.1.3");
                } catch (Exception e) {
                     Log.d("TAGTAGTAG", "device_language_error: " + e.getMessage());
                }
                requestBuilder.addHeader("User-Agent", "lanrazo/1.0.0 AndroidSDK/29");
                requestBuilder.addHeader("user-app", "1");
                requestBuilder.addHeader("user-id", SharedPreferencesCustom.getPreferenceUserId(context) + "");

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // Connect, read and write may each take up to 60 seconds before the call fails.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();


        // The base URL can be overridden through a JVM system property; Retrofit requires it to
        // end in a slash, and relative endpoint paths are appended after it.
        try {
            this.mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("lanrazo.api.url", "https://api.dating-app.example/api/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();
        } catch (Exception ex) {
        }
    }

    /**
     * Each call creates a fresh proxy over the shared client.
     */
    public Api getRetrofit() {
        return this.mRetrofit.create(Api.class);
    }

    public ServiceProfile getRetrofitProfile() {
        return this.mRetrofit.create(ServiceProfile.class);
    }

    public ServicePlans getRetrofitPlans() {
        return this.mRetrofit.create(ServicePlans.class);
    }

    public ServiceSettings getRetrofitSettings() {
        return this.mRetrofit.create(ServiceSettings.class);
    }

    public ServiceUsers getRetrofitUsers() {
        return this.mRetrofit.create(ServiceUsers.class);
    }

}
