/*
 * Passes requests and results between the payment confirmation fragment and its interactor.
 * Request methods forward to the interactor, and callback methods forward to the view unchanged;
 * the presenter has no logic or state of its own. initInteractor and initView create the two
 * collaborators. The interactor receives this presenter, so its results come back here.
 */
package com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePaymentReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePurchaseReq;
import com.jalrolix.vietteltvandroid.pojo.request.UpSellingReq;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePaymentResponse;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePurchaseResponse;

public class PaymentConfirmationPresenter
        extends BaseFragmentPresenter<PaymentConfirmationContract.View, PaymentConfirmationContract.Interactor>
        implements PaymentConfirmationContract.Presenter {

    @Override
    public PaymentConfirmationContract.Interactor initInteractor() {
        // Passing this presenter lets the interactor's callbacks reach the view through the
        // methods below.
        return new PaymentConfirmationInteractor(this);
    }

    @Override
    public PaymentConfirmationContract.View initView() {
        return new PaymentConfirmationFragment();
    }

    @Override
    public void createPurchaseId(CreatePurchaseReq purchaseReq) {
        getInteractor().createPurchaseId(purchaseReq);
    }

    @Override
    public void createPurchaseIdCallback(CreatePurchaseResponse purchaseIdResponse, String error) {
        // Callbacks arrive from the interactor on the main thread and go straight to the fragment,
        // so the fragment can update its views directly.
        getView().createPurchaseIdCallback(purchaseIdResponse, error);
    }

    @Override
    public void createPayment(CreatePaymentReq createPaymentReq) {
        getInteractor().createPayment(createPaymentReq);
    }


    @Override
    public void createPaymentCallback(CreatePaymentResponse purchaseIdResponse, String error) {
        getView().createPaymentCallback(purchaseIdResponse, error);
    }

    @Override
    public void upSelling(UpSellingReq upSellingReq) {
        getInteractor().upSelling(upSellingReq);
    }

    @Override
    public void upSellingCallback(boolean isSuccessful, String error) {
        getView().upSellingCallback(isSuccessful, error);
    }


}
