/*
 * Declares the three roles of the payment confirmation screen. The View starts requests through
 * the Presenter, and the Presenter hands them to the Interactor. The Interactor reports each
 * result back through the Presenter's matching callback, which passes it on to the View. Each of
 * the three operations (purchase id, payment, upselling) therefore appears as a request on
 * Presenter and Interactor and as a callback on Presenter and View.
 */
package com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePaymentReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePurchaseReq;
import com.jalrolix.vietteltvandroid.pojo.request.UpSellingReq;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePaymentResponse;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePurchaseResponse;

public class PaymentConfirmationContract {
    interface View extends FragmentContract.View<Presenter> {
        /**
         * A null response means failure, and error then holds the reason.
         */
        void createPurchaseIdCallback(CreatePurchaseResponse purchaseIdResponse, String error);

        void createPaymentCallback(CreatePaymentResponse purchaseIdResponse, String error);

        /**
         * Upselling reports only a success flag, not a response object.
         */
        void upSellingCallback(boolean isSuccessful, String error);
    }

    interface Presenter extends FragmentContract.Presenter<PaymentConfirmationContract.View, PaymentConfirmationContract.Interactor> {
        void createPurchaseIdCallback(CreatePurchaseResponse purchaseIdResponse, String error);

        void createPaymentCallback(CreatePaymentResponse purchaseIdResponse, String error);

        void upSellingCallback(boolean isSuccessful, String error);

        void createPurchaseId(CreatePurchaseReq purchaseReq);

        void createPayment(CreatePaymentReq createPaymentReq);

        void upSelling(UpSellingReq upSellingReq);
    }

    interface Interactor extends FragmentContract.Interactor<PaymentConfirmationContract.Presenter> {
        void createPurchaseId(CreatePurchaseReq purchaseReq);

        void createPayment(CreatePaymentReq createPaymentReq);

        void upSelling(UpSellingReq upSellingReq);
    }
}
