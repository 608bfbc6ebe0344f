/*
 * Declares the payment and credit-plan endpoints as another Retrofit interface built by
 * ApiRetrofit. Plan payments under plan/ post a JSON map and return a JsonResponse wrapper. Credit
 * plans and purchase records go form-encoded to .php scripts and map straight onto Payment models.
 */
package com.lanrazo.service;

import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Payment;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ServicePlans {

    @POST("plan/payment/me")
    Call<JsonResponse> setPlansPayment(@Body Map map);

    @POST("plan/payment/canceledsubs/me")
    Call<JsonResponse> setPlansCanceledSubs(@Body Map map);

    /**
     * Overloaded by the form-encoded setPlansPaymentMemory below; the argument list picks the
     * version, and the two post to different paths.
     */
    @POST("plan/payment/memory/me")
    Call<JsonResponse> setPlansPaymentMemory(@Body Map map);

    /**
     * The user id goes in the path, and the reply arrives in the JsonResponse wrapper.
     */
    @GET("plan/key/{user_id}/me")
    Call<JsonResponse> getPlansPublicKey(@Path("user_id") long userId);

    /**
     * Both credit-plan list calls send the same two fields and return a bare JSON array of
     * Payment.
     */
    @FormUrlEncoded
    @POST("planscredit/plans-credit.php")
    Call<List<Payment>> getPlansCredit(@Field("method") String method,
                                       @Field("userId") long userId);

    @FormUrlEncoded
    @POST("planscredit/plans-credit-slides.php")
    Call<List<Payment>> getPlansCreditSlides(@Field("method") String method,
                                             @Field("userId") long userId);

    /**
     * The order id and purchase token are sent as string fields, and plansHasPurchase as an int.
     */
    @FormUrlEncoded
    @POST("planscredit/plans-credit-payments.php")
    Call<Payment> setPlansCreditPayment(@Field("method") String method,
                                        @Field("userId") long userId,
                                        @Field("plansCodeName") String plansCodeName,
                                        @Field("plansOrderId") String plansOrderId,
                                        @Field("plansMypurchasetoken") String plansMypurchasetoken,
                                        @Field("plansHasPurchase") int plansHasPurchase);

    @FormUrlEncoded
    @POST("plans/plans-payments-memory.php")
    Call<Payment> setPlansPaymentMemory(@Field("method") String method,
                                        @Field("userId") long userId,
                                        @Field("plansCodeName") String plansCodeName,
                                        @Field("plansOrderId") String plansOrderId,
                                        @Field("plansMypurchasetoken") String plansMypurchasetoken,
                                        @Field("plansHasPurchase") int plansHasPurchase);

}
