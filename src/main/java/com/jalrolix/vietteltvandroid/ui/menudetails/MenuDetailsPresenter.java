/*
 * Drives the menu details grid: it picks series paging or program paging, tracks paging state and
 * routes channel choices through login and purchase checks. setCategoryId must run before
 * fetchData, because it sets the category and mode and resets paging. Pages are 24 items, and a
 * result of a full 24 enables loadMore for the next page. Interactor results come back through the
 * callbacks here, which forward them to the view.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailsPresenter
        extends BaseFragmentPresenter<MenuDetailsContract.View, MenuDetailsContract.Interactor>
        implements MenuDetailsContract.Presenter {

    private String categoryId;
    /**
     * Start index of the latest page request, raised by 24 in loadMore and reset to 0 by
     * setCategoryId.
     */
    private int offset = 0;
    private boolean mIsSeries;
    /**
     * True only after the last page returned a full 24 items.
     */
    private boolean mCanLoadMore;
    /**
     * Kept so reChooseChannel can fetch the same channel again.
     */
    private String mChosenChannelId;

    /**
     * Holds the list from the last successful channel fetch.
     */
    public List<ChannelDTO> mChannels;

    /**
     * Resetting offset and mCanLoadMore makes the next fetchData load the first page and blocks
     * loadMore until a full page arrives.
     */
    public void setCategoryId(String categoryId, boolean isSeries) {
        this.categoryId = categoryId;
        this.mIsSeries = isSeries;
        this.offset = 0;
        this.mCanLoadMore = false;
    }

    @Override
    public MenuDetailsContract.View initView() {
        return new ProgramGridFragment();
    }

    @Override
    public MenuDetailsContract.Interactor initInteractor() {
        return new MenuDetailsInteractor(this);
    }

    @Override
    public void fetchData() {
        getView().showLoadingDialog();
        if (mIsSeries) {
            getInteractor().fetchSeries(AuthManager.getInstance().getAccesToken(),
                    categoryId,
                    24,
                    offset);
        } else {
            getInteractor().fetchData(
                    AuthManager.getInstance().getAccesToken(),
                    categoryId,
                    24,
                    offset);
        }
    }

    @Override
    public void loadMore() {
        // Example: after a full first page, offset moves from 0 to 24 and the second page is
        // requested.
        if (mCanLoadMore) {
            offset = offset + 24;
            if (mIsSeries) {
                getInteractor().fetchSeries(
                        AuthManager.getInstance().getAccesToken(),
                        categoryId,
                        24,
                        offset);
            } else {
                getInteractor().fetchData(
                        AuthManager.getInstance().getAccesToken(),
                        categoryId,
                        24,
                        offset);
            }
        }
    }

    @Override
    public void getChannels(String pathId) {
        getView().showLoadingDialog();
        getInteractor().fetchChannels(AuthManager.getInstance().getAccesToken(), pathId);
    }

    @Override
    public void onChannelChosen(String id) {
        mChosenChannelId = id;
        // Details are fetched only for logged-in users; others are sent to the login screen.
        if (CacheHelper.getInstance().isLoggedIn()) {
            getView().showLoadingDialog();
            getInteractor().fetchChannelDetail(AuthManager.getInstance().getAccesToken(), id);
        } else {
            getView().moveToLoginScreen();
        }
    }

    @Override
    public void onFetchChannelDetailSuccess(ChannelDTO channel) {
        getView().dismissLoadingDialog();
        // A public or purchased channel opens at once; otherwise the view offers that channel's
        // products for purchase.
        if (channel.isPublic() || channel.isPurchased()) {
            getView().watchChannel(channel);
        } else {
            ArrayList<ProductDTO> products = new ArrayList<>();
            products.addAll(channel.getProducts());
            getView().showPurchaseDialog(products);
        }
    }

    @Override
    public void reChooseChannel() {
        getView().showLoadingDialog();
        getInteractor().fetchChannelDetail(AuthManager.getInstance().getAccesToken(), mChosenChannelId);
    }

    @Override
    public void onFetchProgramDetailSuccess(ProgramDTO program) {
        getView().dismissLoadingDialog();
        getView().moveToDetailScreen(program);
    }

    @Override
    public void fetchSuccess(List<ProgramDTO> results) {
        // Offset 0 means a first page, which replaces the grid; later pages are appended.
        if (offset == 0) {
            getView().refreshData(results);
        } else {
            getView().showMoreData(results);
        }
        // Example: 24 results allow another load and 10 stop paging; an exact 24 on the last page
        // costs one extra request.
        mCanLoadMore = results.size() >= 24;
    }

    @Override
    public void onFetchMenuSeriesSuccess(List<MenuSeriesDTO> response) {
        if (offset == 0) {
            // Only the first page dismisses the dialog, since loadMore never shows one.
            getView().dismissLoadingDialog();
            getView().showSeries(response);
        } else {
            getView().showMoreSeries(response);
        }
        mCanLoadMore = response.size() >= 24;
    }

    @Override
    public void onFetchChannelsSuccess(List<ChannelDTO> channels) {
        getView().dismissLoadingDialog();
        mChannels = channels;
        getView().showChannels(channels);
    }

    @Override
    public void onFetchChannelsFailed() {
        getView().dismissLoadingDialog();
        getView().fetchChannelsFailed();
    }

    @Override
    public void onError(String error) {
        getView().dismissLoadingDialog();
        getView().onError(error);
    }

    @Override
    public void getProgramDetails(String programId, String accessToken) {
        getInteractor().getProgramDetails(programId, accessToken);
    }

    @Override
    public void getProgramDetailsCallback(ProgramDTO program, String error) {
        // Passed through unchanged; an empty error means success.
        getView().getProgramDetailsCallback(program, error);
    }

    @Override
    public void getSeriesDetail(String id) {
        // Uses the stored access token, whereas getProgramDetails takes the token from its caller.
        getInteractor().fetchSeriesDetail(id, AuthManager.getInstance().getAccesToken());
    }

}
