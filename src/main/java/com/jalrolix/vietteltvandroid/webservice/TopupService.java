/*
 * Declares the Retrofit endpoints for wallet top-up: listing the top-up methods, requesting an OTP
 * for a phone number, and charging by phone or by scratch card.
 */
package com.jalrolix.vietteltvandroid.webservice;

import com.jalrolix.vietteltvandroid.pojo.response.TopupMethod;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopupService {
    @GET("api1/payments/wallet/inquire_topup_method")
    Single<TopupMethod> inquireTopupMethod(@Query("access_token")String token);

    @POST("api1/payments/wallet/request_otp")
    Single<String> requestOtp(@Query("access_token")String token, @Query("phone_number")String phone);

    /**
     * topup_amount is a String, but bonus_rate and bonus_amount are ints and always sent. The
     * leading slash resolves from the host root, as in chargeScard.
     */
    @POST("/api1/payments/wallet/topup_by_phone")
    Single<TopupResult> chargePhone(@Query("access_token")String token,
                                        @Query("phone_number")String phone,
                                        @Query("otp")String otp,
                                        @Query("topup_amount")String amount,
                                        @Query("bonus_rate")int bonusRate,
                                        @Query("bonus_amount")int bonusAmount,
                                        @Query("promotion_id")String promotionId,
                                        @Query("hash")String hash);

    @POST("/api1/payments/wallet/topup_by_scard")
    Single<TopupResult>chargeScard(@Query("access_token")String token,
                                   @Query("card_serial")String serial,
                                   @Query("card_pin")String pin,
                                   @Query("promotion_id")String promotionId);
}
