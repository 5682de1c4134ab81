/*
 * Declares the Retrofit endpoints for buying content: wallet balance, payment creation, purchase
 * creation, full-package upselling and the auto-renewal switch. All take the user's token as
 * access_token, and most send their data as query parameters on a bodiless POST. A null String
 * argument is left out of the query, while primitive arguments are always sent.
 */
package com.jalrolix.vietteltvandroid.webservice;

import com.jalrolix.vietteltvandroid.pojo.request.RenewPackReq;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePaymentResponse;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePurchaseResponse;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentService {
    @GET("api1/payments/wallet/inquire_wallet")
    Single<InquireWalletResponse> inquireWallet(@Query("access_token") String token);

    /**
     * wallet is a double that Retrofit turns into text with String.valueOf, so 15000 goes out as
     * wallet=15000.0. A null coupon_tx_id or purchase_id is left out.
     */
    @POST("api1/payments/create")
    Single<CreatePaymentResponse> createPayment(@Query("access_token") String token,
                                                     @Query("sale_code") String saleCode,
                                                     @Query("coupon_tx_id") String couponTxId,
                                                     @Query("currency") String currency,
                                                     @Query("product_id") String productId,
                                                     @Query("product_name") String productName,
                                                     @Query("product_category") String productCategory,
                                                     @Query("product_type") String productType,
                                                     @Query("wallet") double wallet,
                                                     @Query("purchase_id")String purchaseId);



    /**
     * hash, ts, client_id and nonce come from the caller. ts is a long here, and period is an int
     * that is always sent, while a null promotionId is left out.
     */
    @POST("api1/purchases/create")
    Single<CreatePurchaseResponse> createPurchaseId(@Query("access_token") String token,
                                                           @Query("hash") String hash,
                                                           @Query("ts") long ts,
                                                           @Query("client_id") String clientId,
                                                           @Query("product_id") String productId,
                                                           @Query("product_name") String productName,
                                                           @Query("product_category") String productCategory,
                                                           @Query("product_type") String productType,
                                                           @Query("nonce") String nonce,
                                                           @Query("rental_period") int period,
                                                           @Query("unit") String unit,
                                                           @Query("content_id") String contentId,
                                                           @Query("entry_path") String entryPath,
                                                           @Query("auto_renewal") String autoRenew,
                                                           @Query("promotion_id")String promotionId);


    /**
     * The productPid argument is sent as product_id, and the raw response text comes back through
     * the scalars converter.
     */
    @POST("api1/purchases/upselling_full")
    Single<String> upSelling( @Query("access_token") String token,
                             @Query("sale_code") String saleCode,
                             @Query("coupon_tx_id") String couponTxId,
                             @Query("rental_period") int period,
                             @Query("product_id")String productPid,
                             @Query("unit")String unit);


    /**
     * This is the only call here with a JSON body. The leading slash resolves from the host root,
     * and the response comes back as raw text.
     */
    @POST("/ott/purchases/automatic_renewal")
    @Headers("Content-Type: application/json")
    Single<String> toggleRenewPack(@Query("access_token") String token, @Body RenewPackReq renewPackReq);
}
