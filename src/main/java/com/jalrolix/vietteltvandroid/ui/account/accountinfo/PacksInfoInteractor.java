/*
 * Loads the pack list for the account screen and switches a pack's auto-renewal on or off,
 * reporting each result to the presenter. fetchPacks runs three remote requests with Single.zip
 * and merges their lists in the combiner. It stores both the purchased list and the merged list in
 * the ServicePacksManager singleton and delivers the merged list on the main thread.
 * toggleRenewPack sends one payment request and reports back a numeric status with a message.
 * Fetch errors go through the base class's handleError, while renew errors return to the presenter
 * as a message.
 */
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

    @Override
    public void fetchPacks() {
        // The same token is used for all three requests; zip emits only when all three succeed,
        // and if any one fails the error consumer runs instead.
        String accessToken = AuthManager.getInstance().getAccesToken();
        Single.zip(
                RemoteRepository.fetchAllServicePacks(accessToken),
                RemoteRepository.fetchAllPurchasedPacks(accessToken),
                RemoteRepository.fetchFullPackages(accessToken),
                (allServicePacks, purchasedServicePacks, fullPackages) -> {
                    // The full packages are appended to the first request's list, so that list is
                    // the one edited and returned.
                    allServicePacks.addAll(fullPackages);
                    ServicePacksManager.getInstance().setPurchasedPacks(purchasedServicePacks);
                    // Size is read once, after appending; each replacement below removes and then
                    // inserts at the same index, so the length never changes and size stays valid.
                    int index, size = allServicePacks.size();
                    // Replace each purchased pack in the full list with its merged version
                    for (ProductDTO purchasedPack : purchasedServicePacks) {
                        // Linear search: with P purchased packs and N listed packs this makes up
                        // to P×N id comparisons; the break means only the first entry with a
                        // matching id is replaced.
                        for (index = 0; index < size; index++) {
                            if (allServicePacks.get(index).getId().equals(purchasedPack.getId())) {
                                // A purchased pack whose id is not in the list is not merged or
                                // added here; it is only kept through setPurchasedPacks above.
                                ProductDTO mixedPack = ProductDTO.mix(allServicePacks.get(index), purchasedPack);
                                // Removing and then re-inserting at the same index keeps the
                                // pack's position, so the order from the requests is kept.
                                allServicePacks.remove(index);
                                allServicePacks.add(index, mixedPack);
                                break;
                            }
                        }
                    }

                    return allServicePacks;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        packDTOS -> {
                            // Caching the merged list lets PacksInfoPresenter.fetchPacks show it
                            // later without another request.
                            ServicePacksManager.getInstance().setPacks(packDTOS);
                            getPresenter().onFetchPacksSuccess(packDTOS);
                        },
                        throwable -> {
                            handleError(throwable);
                        }
                );
    }


    /**
     * On success the presenter gets status 1 with an empty message, and the response value is
     * ignored; on failure it gets status 0 with the text from ErrorHandler.
     */
    @SuppressLint("CheckResult")
    @Override
    public void toggleRenewPack(RenewPackReq request) {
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
