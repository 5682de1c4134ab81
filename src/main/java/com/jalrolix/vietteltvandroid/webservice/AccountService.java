/*
 * Declares the Retrofit endpoints for the account server: login, token delegation, logout,
 * sign-up, identity and code checks, password changes, device switching, favourite channels, token
 * validity and top-up history. Each method becomes one HTTP request against the base URL set in
 * WebServiceBuilder, and most calls send the user's token as the access_token query parameter.
 * Single methods run when subscribed and emit the Gson-parsed body or the raw ResponseBody, while
 * Call methods run only on execute or enqueue.
 */
package com.jalrolix.vietteltvandroid.webservice;

import com.belretra.viettelottcommons.resource.request.DelegationReq;
import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.remote.BaseResponse;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountRequest;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.Account;
import com.jalrolix.vietteltvandroid.pojo.response.ChargeHistory;
import com.jalrolix.vietteltvandroid.pojo.response.LoginResponse;
import com.jalrolix.vietteltvandroid.pojo.response.MyFavoriteChannel;
import com.jalrolix.vietteltvandroid.pojo.response.VerifyAuthenticationResponse;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    /**
     * The explicit Content-Type header replaces the media type the Gson converter would give the
     * JSON body.
     */
    @POST("ott/accounts/login")
    @Headers("Content-Type: application/json")
    Single<LoginResponse> login(@Body LoginRequest body);

    /**
     * Same path as the Single overload below, but with a different body type and a Call result, so
     * it is not sent until the caller runs execute or enqueue.
     */
    @POST("ott/accounts/create")
    Call<Void> createAccount(@Body CreateAccountReq body);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, so any path segment in
     * the base URL is dropped; the two delegation methods share this endpoint and differ only in
     * returning a Call or a Single.
     */
    @POST("/ott/accounts/delegation")
    Call<LoginResponse> refreshToken(@Body DelegationReq req);

    @POST("/ott/accounts/delegation")
    Single<LoginResponse> refresh_token(@Body DelegationReq req);

    @POST("ott/accounts/logout")
    Single<ResponseBody> signOut(@Query("access_token") String token);

    @GET("ott/accounts/show?include=device,pairing")
    Single<Account> getAccountInfo(@Query("access_token") String token);


    @POST("ott/accounts/create")
    Single<ResponseBody> createAccount(@Body CreateAccountRequest request) ;

    /**
     * The JsonObject is serialized by Gson as given, so the caller builds its field names; the
     * next three JsonObject calls work the same way.
     */
    @POST("ott/accounts/checkId")
    Single<ResponseBody> checkAccount(@Query("access_token") String token, @Body JsonObject object) ;

    @POST("ott/accounts/requestAuthenticationCode")
    Single<ResponseBody> requestAuthenticationCode(@Query("access_token") String token, @Body JsonObject object) ;

    @POST("ott/accounts/verifyAuthenticationCode")
    Single<VerifyAuthenticationResponse>verifyAuthenticationCode(@Query("access_token") String token, @Body JsonObject object) ;

    @POST("ott/accounts/resetPassword")
    Single<ResponseBody> resetPassword(@Body ResetPasswordReq req);

    @POST("ott/accounts/changePassword")
    Single<ResponseBody> changePassword(@Query("access_token") String token, @Body JsonObject object);

    @Headers("Content-Type: application/json")
    @POST("ott/accounts/devices/switch")
    Single<LoginResponse> switchDevice(@Query("access_token") String token, @Body SwitchDeviceRequest req);

    /**
     * Asks for at most 100 entries starting at offset 0, and there is no paging argument to fetch
     * more.
     */
    @GET("api1/me/mychannels/list?offset=0&limit=100&type=program")
    Single<BaseResponse<List<MyFavoriteChannel>>> getFavoriteChannels(@Query("access_token") String token) ;

    /**
     * The fixed type, filter_value and auto_overwrite parameters come first, and Retrofit appends
     * id and name after them.
     */
    @POST("api1/me/mychannels/create?type=program&filter_value=0&auto_overwrite=true")
    Single<ResponseBody> addFavoriteChannel(@Query("access_token") String token,@Query("id")String id, @Query("name")String name);

    @POST("api1/me/mychannels/destroy")
    Single<ResponseBody>removeFavoriteChannel(@Query("access_token") String token, @Query("id") String id);

    @GET("api1/me/check_token_validation")
    Single<ResponseBody> checkToken(@Query("access_token") String token);

    @GET("/api1/payments/wallet/inquire_topup_history")
    Single<ChargeHistory> fetchChargeHistory(@Query("access_token") String token);
}
