/*
 * Connects the home fragment with its interactor. Each request shows a loading dialog and passes
 * the current AuthManager access token to the interactor, and each callback dismisses the dialog
 * before acting. A channel detail result decides whether the channel plays at once or its products
 * are offered for purchase. A schedule request stores the chosen channel so the returned program
 * can be attached to it before the detail view is shown.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

import java.util.ArrayList;

public class HomePresenter extends BaseFragmentPresenter<HomeContract.View, HomeContract.Interactor> implements HomeContract.Presenter {

    /**
     * Channel from the latest getChannelSchedule call; onFetchChannelProgramSuccess reads it, so
     * it must be set before the schedule request starts.
     */
    private ChannelDTO mSelectedChannel;

    @Override
    public HomeContract.View initView() {
        return new HomeFragment();
    }

    @Override
    public HomeContract.Interactor initInteractor() {
        return new HomeInteractor(this);
    }

    @Override
    public void fetchChannelDetail(String channelId) {
        getView().showLoadingDialog();
        getInteractor().fetchChannelDetail(AuthManager.getInstance().getAccesToken(), channelId);
    }

    @Override
    public void onFetchChannelDetailSuccess(ChannelDTO channel) {
        getView().dismissLoadingDialog();
        // Public or already purchased channels play directly; any other channel opens the purchase
        // dialog with a copy of its product list.
        if (channel.isPublic() || channel.isPurchased()) {
            getView().watchChannel(channel);
        } else {
            ArrayList<ProductDTO> products = new ArrayList<>();
            products.addAll(channel.getProducts());
            getView().showPurchaseDialog(products);
        }
    }

    @Override
    public void getChannelSchedule(ChannelDTO channel) {
        getView().showLoadingDialog();
        mSelectedChannel = channel;
        getInteractor().fetchChannelSchedule(AuthManager.getInstance().getAccesToken(), channel.getServiceId(), channel.getId());
    }

    @Override
    public void onFetchChannelProgramSuccess(ChannelProgramDTO channelProgram) {
        getView().dismissLoadingDialog();
        // Sets the program on the stored channel object itself, so any other holder of that
        // reference also sees the new program.
        mSelectedChannel.setCurrentProgram(channelProgram);
        getView().showChannelDetail(mSelectedChannel);
    }

    /**
     * On failure only the dialog is closed; no message or detail is shown.
     */
    @Override
    public void onFetchChannelProgramFailed() {
        getView().dismissLoadingDialog();
    }

    @Override
    public void onError(String message) {
        getView().dismissLoadingDialog();
        getView().showMessage(message);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();
        // After the base unauthorized handling, the user's personal rows are also removed from the
        // view.
        getView().removeExtraContent();
    }
}
