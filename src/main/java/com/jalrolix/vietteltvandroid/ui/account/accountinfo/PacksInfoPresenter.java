/*
 * Presenter that pairs PacksInfoFragment with PacksInfoInteractor. It shows cached packs at once
 * when there are any; otherwise it opens the loading dialog and asks the interactor to fetch them.
 * It passes renew toggles and their results between the view and the interactor.
 */
package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.request.RenewPackReq;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;

import java.util.List;

public class PacksInfoPresenter extends BaseFragmentPresenter<PacksInfoContract.View, PacksInfoContract.Interactor> implements PacksInfoContract.Presenter {
    @Override
    public PacksInfoContract.View initView() {
        return new PacksInfoFragment();
    }

    @Override
    public PacksInfoContract.Interactor initInteractor() {
        return new PacksInfoInteractor(this);
    }

    @Override
    public void fetchPacks() {
        List<ProductDTO> packs = ServicePacksManager.getInstance().getPacks();
        // A null or empty cache triggers a network fetch; while the cache holds packs, this path
        // never fetches again and opens no loading dialog.
        if (packs == null || packs.isEmpty()) {
            getView().showLoadingDialog();
            getInteractor().fetchPacks();
        } else
            getView().showData(packs);
    }

    @Override
    public void onFetchPacksSuccess(List<ProductDTO> result) {
        // Closes the dialog that fetchPacks opened before the fetch began.
        getView().dismissLoadingDialog();
        getView().showData(result);
    }

    @Override
    public void toggleRenewPack(RenewPackReq request) {
        getInteractor().toggleRenewPack(request);
    }

    @Override
    public void toggleRenewPackCallback(int status, String message) {
        getView().toggleRenewPackCallback(status, message);
    }

    @Override
    public void onError(String message) {
        // Fetch failures end here, so the dialog opened in fetchPacks is closed; renew failures
        // come through toggleRenewPackCallback instead.
        getView().dismissLoadingDialog();
        getView().showErrorToast(message);
    }
}
