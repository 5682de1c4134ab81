package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.request.RenewPackReq;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class PacksInfoInteractor extends BaseFragmentInteractor<PacksInfoContract.Presenter> implements PacksInfoContract.Interactor {

    public PacksInfoInteractor(PacksInfoContract.Presenter presenter) {
        super(presenter);
    }

    /**
     * Loads all service packs, purchased packs and full packages in parallel. zip emits only when
     * all three succeed, and any single failure goes to handleError.
     */
    @Override
    public void fetchPacks() {
        String packInfoAccessToken = AuthManager.getInstance().getAccesToken();
        Single.zip(
                RemoteRepository.fetchAllServicePacks(packInfoAccessToken),
                RemoteRepository.fetchAllPurchasedPacks(packInfoAccessToken),
                RemoteRepository.fetchFullPackages(packInfoAccessToken),
                (allServicePacksPI, purchasedServicePacksPI, fullPackagesPI) -> {
                    // Full packages are appended before merging, so purchased packs among them get
                    // merged too.
                    allServicePacksPI.addAll(fullPackagesPI);
                    ServicePacksManager.getInstance().setPurchasedPacks(purchasedServicePacksPI);
                    // size is taken after the append. Each replacement removes and re-adds at the
                    // same index, so the size and the loop bound stay valid.
                    int index, size = allServicePacksPI.size();
                    // Replace each purchased pack in the full list with its merged version
                    for (ProductDTO purchasedPack : purchasedServicePacksPI) {
                        for (index = 0; index < size; index++) {
                            // Only the first entry with a matching id is replaced because of the
                            // break. A later entry with the same id keeps its unmerged data.
                            if (allServicePacksPI.get(index).getId().equals(purchasedPack.getId())) {
                                ProductDTO mixedPack = ProductDTO.mix(allServicePacksPI.get(index), purchasedPack);
                                allServicePacksPI.remove(index);
                                allServicePacksPI.add(index, mixedPack);
                                break;
                            }
                        }
                    }

                    return allServicePacksPI;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pIpackDTOS -> {
                            // Caching the merged list lets the presenter's fetchPacks skip the
                            // network next time.
                            ServicePacksManager.getInstance().setPacks(pIpackDTOS);
                            getPresenter().onFetchPacksSuccess(pIpackDTOS);
                        },
                        throwable -> {
                            handleError(throwable);
                        }
                );
    }


    @SuppressLint("CheckResult")
    @Override
    public void toggleRenewPack(RenewPackReq request) {
        // The presenter gets status 1 with an empty message on success, or 0 with the handled
        // error message on failure.
        WebServiceBuilder.getInstance()
                .getPaymentService()
                .toggleRenewPack(AuthManager.getInstance().getAccesToken(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            getPresenter().toggleRenewPackCallback(1, "");
                        },
                        throwable -> {
                            getPresenter().toggleRenewPackCallback(0, ErrorHandler.getInstance().getMessage(throwable));
                        }
                );
    }
}
