/*
 * Runs the three payment web calls for the presenter. Each method unpacks a request object into
 * the payment service's parameters, runs the call on the io scheduler and observes it on the
 * Android main thread. On success it reports the response to the presenter with an empty error. On
 * failure it reports a null or false result instead. No state is kept between calls, so the caller
 * is responsible for order, such as creating the purchase before the payment.
 */
package com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePaymentReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePurchaseReq;
import com.jalrolix.vietteltvandroid.pojo.request.UpSellingReq;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscriptions are neither stored nor disposed, and the annotation silences the lint check about
 * the ignored subscribe result.
 */
@SuppressLint("CheckResult")
public class PaymentConfirmationInteractor
        extends BaseFragmentInteractor<PaymentConfirmationContract.Presenter>
        implements PaymentConfirmationContract.Interactor {

    public PaymentConfirmationInteractor(PaymentConfirmationContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void createPurchaseId(CreatePurchaseReq purchaseReq) {
        // Entry path and promotion id are forwarded exactly as the request object holds them.
        // Errors are turned into a message by ErrorHandler before they reach the presenter.
        WebServiceBuilder.getInstance().getPaymentService().
                createPurchaseId(purchaseReq.getAccessToken(), purchaseReq.getHash(), purchaseReq.getTimeStamp(),
                        purchaseReq.getClientId(), purchaseReq.getProductId(), purchaseReq.getProductName(),
                        purchaseReq.getProductCategory(), purchaseReq.getProductType(), purchaseReq.getNonce(),
                        purchaseReq.getRentalPeriod(), purchaseReq.getUnit(), purchaseReq.getContentId(),
                        purchaseReq.getEntryPath(), purchaseReq.getAutoRenewal(), purchaseReq.getPromotionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        purchaseIdResponse -> getPresenter().createPurchaseIdCallback(purchaseIdResponse, ""),
                        throwable -> getPresenter().createPurchaseIdCallback(null, ErrorHandler.getInstance().getMessage(throwable))
                );
    }

    @Override
    public void createPayment(CreatePaymentReq createPaymentReq) {
        WebServiceBuilder.getInstance().getPaymentService().
                createPayment(createPaymentReq.getAccessToken(), createPaymentReq.getSaleCode(), createPaymentReq.getCouponTxId(),
                        createPaymentReq.getCurrency(), createPaymentReq.getProductId(), createPaymentReq.getProductName(),
                        createPaymentReq.getProductCategory(), createPaymentReq.getProductType(),
                        createPaymentReq.getPhonePrice() > 0 ? createPaymentReq.getPhonePrice() : createPaymentReq.getWalletPrice(),
                        createPaymentReq.getPurchaseId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        createPaymentResponse -> getPresenter().createPaymentCallback(createPaymentResponse, ""),
                        throwable -> getPresenter().createPaymentCallback(null, ErrorHandler.getInstance().getMessage(throwable))
                );
    }

    @Override
    public void upSelling(UpSellingReq upSellingReq) {
        WebServiceBuilder.getInstance().getPaymentService()
                .upSelling(upSellingReq.getAccessToken(), upSellingReq.getSaleCode(), upSellingReq.getCouponTxId(),
                        upSellingReq.getRentalPeriod(), upSellingReq.getProductId(), upSellingReq.getUnit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        upSellingResponse -> getPresenter().upSellingCallback(true, ""),
                        throwable -> getPresenter().upSellingCallback(false, "")
                );
    }

}
