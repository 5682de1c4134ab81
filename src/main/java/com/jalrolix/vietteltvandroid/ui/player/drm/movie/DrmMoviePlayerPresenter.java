/*
 * Drives the DRM movie player screen. saveData stores the program and starts fetching its playback
 * resource. onFetchInfoSuccess hands the program and resource to the view and records the
 * wall-clock start time, which pauseVod and finishVod later send when reporting viewing to the
 * server. saveData must run first, because the reporting and favorite methods read mProgram
 * without a null check. The loading dialog shown before a favorite request is dismissed in both
 * doFavoriteSuccess and doFavoriteError.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

public class DrmMoviePlayerPresenter extends BaseActivityPresenter<DrmMoviePlayerContract.View, DrmMoviePlayerContract.Interactor> implements DrmMoviePlayerContract.Presenter {

    private PrepareProgramResourceDTO mPrepareProgramResourceDTO;

    private ProgramDTO mProgram;

    /**
     * Milliseconds since the epoch when playback was handed to the view; it stays 0 until the
     * first successful prepare.
     */
    private long startTime;

    @Override
    public DrmMoviePlayerContract.Interactor initInteractor() {
        return new DrmMoviePlayerInteractor(this);
    }

    @Override
    public void saveData(ProgramDTO mProgram) {
        this.mProgram = mProgram;
        getView().showLoadingDialog();
        // Quality is always requested as "1", and the access token comes from the shared
        // AuthManager.
        getInteractor().fetchPrepareVod(
                AuthManager.getInstance().getAccesToken(),
                this.mProgram.getId(),
                this.mProgram.getInformation().getProductId(),
                "1"
                , this.mProgram.getInformation().isFree());
    }

    @Override
    public void onFetchInfoSuccess(PrepareProgramResourceDTO prepareProgramResourceDTO) {
        getView().dismissLoadingDialog();
        this.mPrepareProgramResourceDTO = prepareProgramResourceDTO;
        getView().playMovie(this.mProgram, this.mPrepareProgramResourceDTO);
        // Recorded after playMovie, so the reported session starts when playback is handed over,
        // not when the request was sent.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(String errorMsg) {
        getView().showErrorToast(errorMsg);
    }

    @Override
    public void pauseVod(long startOffset, long stopOffset) {
        String accessToken = AuthManager.getInstance().getAccesToken();
        String programId = mProgram.getId();
        String name = mProgram.getTitle();
        // A missing single or purchased product becomes an empty string instead of null; for
        // example, a program with no purchased product sends an empty purchase id.
        String productId = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getId() : "";
        String productPid = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getPid() : "";
        String purchasedProductId = mProgram.getPurchasedProduct() != null ? mProgram.getPurchasedProduct().getId() : "";
        String entryPath = "";
        String menuId = "VC_OTT";
        // End time is the moment of this call, so endTime - startTime is the wall-clock span since
        // playback began.
        long endTime = System.currentTimeMillis();
        getInteractor().pauseVod(accessToken, programId, name, productId, productPid, purchasedProductId, entryPath, menuId, startTime, endTime, startOffset, stopOffset);
    }

    @Override
    public void finishVod(long stopOffset) {
        String accessToken = AuthManager.getInstance().getAccesToken();
        String programId = mProgram.getId();
        String name = mProgram.getTitle();
        String productId = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getId() : "";
        String productPid = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getPid() : "";
        String purchasedProductId = mProgram.getPurchasedProduct() != null ? mProgram.getPurchasedProduct().getId() : "";
        String entryPath = "";
        String menuId = "VC_OTT";
        long endTime = System.currentTimeMillis();
        // Builds the same fields as pauseVod, but sends only the stop offset.
        getInteractor().finishVod(accessToken, programId, name, productId, productPid, purchasedProductId, entryPath, menuId, startTime, endTime, stopOffset);
    }

    @Override
    public void doFavorite(boolean isFavorite) {
        getView().showLoadingDialog();
        // isFavorite is the current like state and is passed through unchanged; the interactor
        // decides whether to add or remove.
        getInteractor().fetchFavorite(AuthManager.getInstance().getAccesToken(), mProgram.getId(), isFavorite);
    }

    @Override
    public void doFavoriteSuccess(boolean isProgramBeLiked) {
        getView().dismissLoadingDialog();
        getView().updateView(isProgramBeLiked);
    }

    @Override
    public void doFavoriteError() {
        getView().dismissLoadingDialog();
        // Every favorite failure shows the same generic string resource, whatever the cause.
        getView().showErrorToast(getContext().getString(R.string.error_playing));
    }

    @Override
    public void dispose() {
        getInteractor().dispose();
    }
}
