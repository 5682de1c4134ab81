/*
 * Shows the home screen as rows of infinite-scrolling lists: a most-viewed channels row, one row
 * per content box, and up to four personal rows for a logged-in user. onActivityCreated asks the
 * presenter for data, which arrives in showData. onResume compares the access token and rebuilds
 * or drops the personal rows when it has changed. Clicked and selected items are posted on the
 * EventBus with codes 2 and 1. After each rebuild, reorderRows scrolls every row to its adapter's
 * start position and restores the selected row, shifted by the number of personal rows inserted
 * above it.
 */
package com.jalrolix.vietteltvandroid.ui.home.homecontent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.FocusHighlight;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseInfiniteRowsFragment;
import com.jalrolix.vietteltvandroid.base.list.InfiniteArrayObjectAdapter;
import com.jalrolix.vietteltvandroid.pojo.model.Box;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.ui.home.HomeFragment;
import com.jalrolix.vietteltvandroid.ui.presenter.HomePresenterSelector;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.managers.MenuManager;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class HomeContentFragment extends BaseInfiniteRowsFragment<HomeContentContract.Presenter> implements HomeContentContract.View {

    private HomeContent mHomeContent;
    /**
     * Row references are kept so removeExtraContent can find and remove exactly these rows later.
     */
    private ListRow recommendChannelsContent;
    private ListRow watchedContent;
    private ListRow topicForYouContent;
    private ListRow topRecommendContent;
    private ListRow bottomRecommendContent;
    /**
     * Token seen at the last check; a different current token means the account has changed.
     */
    private String mAccessToken;
    /**
     * Causes the first non-null selection event after creation to be skipped rather than posted.
     */
    private boolean mFirstTime = true;
    /**
     * Number of personal rows inserted directly after index 0 during the last bindExtraContent,
     * used to shift the restored selection.
     */
    private int extraStartPosition;
    /**
     * Row index that was selected before the latest rebuild.
     */
    private int currentSelectedPosition;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHomeContent = new HomeContent();
        mAccessToken = AuthManager.getInstance().getAccesToken();
        getVerticalGridView().setPadding(0, 0, 0, 0);
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                // Clicks are posted with code 2, and each one is posted.
                EventBus.getDefault().post(new BusEvent(2, item));
            }
        });
        setOnItemViewSelectedListener(((itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                // Selections are posted with code 1; only the first one is swallowed.
                if (!mFirstTime) {
                    EventBus.getDefault().post(new BusEvent(1, item));
                } else {
                    mFirstTime = false;
                }
            }
        }));
        // Data is fetched only if a presenter is attached.
        if (getPresenter() != null) {
            getPresenter().fetchData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the presenter release its interactor when the fragment leaves its host.
        getPresenter().dispose();
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkForAccountChanged();
    }

    private void checkForAccountChanged() {
        if (!AuthManager.getInstance().getAccesToken().equals(mAccessToken)) {
            mAccessToken = AuthManager.getInstance().getAccesToken();
            // A logged-in user gets the cached home content and freshly built personal rows; after
            // a logout those rows are removed.
            if(CacheHelper.getInstance().isLoggedIn()) {
                mHomeContent = CacheHelper.getInstance().getHomeContent();
                bindExtraContent();
            } else {
                removeExtraContent();
            }
        }
    }

    /**
     * Each personal row is removed only if it is currently in the adapter, so this also works when
     * none are shown or showData has already cleared them.
     */
    public void removeExtraContent() {
        if (getInfiniteRowsAdapter().indexOf(watchedContent) != -1) {
            getInfiniteRowsAdapter().remove(watchedContent);
        }
        if (getInfiniteRowsAdapter().indexOf(topicForYouContent) != -1) {
            getInfiniteRowsAdapter().remove(topicForYouContent);
        }
        if (getInfiniteRowsAdapter().indexOf(topRecommendContent) != -1) {
            getInfiniteRowsAdapter().remove(topRecommendContent);
        }
        if (getInfiniteRowsAdapter().indexOf(bottomRecommendContent) != -1) {
            getInfiniteRowsAdapter().remove(bottomRecommendContent);
        }
        watchedContent = null;
        topicForYouContent = null;
        topRecommendContent = null;
        bottomRecommendContent = null;
    }

    public void bindExtraContent() {
        // Old personal rows are removed first, so a second bind does not duplicate them.
        removeExtraContent();
        Box watchedBox = mHomeContent.getWatchedBox();
        Box topicForYouBox = mHomeContent.getTopicForYouBox();
        Box topRelatedBox = mHomeContent.getTopRelatedBox();
        Box bottomRelatedBox = mHomeContent.getBottomRelatedBox();

        extraStartPosition = 0;
        // The selection is read before any insertion, because each insertion at index 1 or later
        // moves the rows below it.
        currentSelectedPosition = getSelectedPosition();

        // The watched row appears only when the menu setting enables it.
        if(MenuManager.getInstance().isWatchedListShowed()) {
            if (watchedBox.getPrograms() != null && !watchedBox.getPrograms().isEmpty()) {
                // Personal rows go in at indexes 1, 2 and 3 in turn, after the channel row at
                // index 0. With all three present, extraStartPosition ends at 3 and every box row
                // moves down three places.
                extraStartPosition++;
                watchedContent = prepareRow(extraStartPosition, watchedBox.getName(), watchedBox.getPrograms());
                getInfiniteRowsAdapter().add(extraStartPosition, watchedContent);
            }
        }

        if (topicForYouBox.getPrograms() != null && !topicForYouBox.getPrograms().isEmpty()) {
            extraStartPosition++;
            topicForYouContent = prepareRow(extraStartPosition, topicForYouBox.getName(), topicForYouBox.getPrograms());
            getInfiniteRowsAdapter().add(extraStartPosition, topicForYouContent);
        }
        if (topRelatedBox.getPrograms() != null && !topRelatedBox.getPrograms().isEmpty()) {
            extraStartPosition++;
            topRecommendContent = prepareRow(extraStartPosition, topRelatedBox.getName(), topRelatedBox.getPrograms());
            getInfiniteRowsAdapter().add(extraStartPosition, topRecommendContent);
        }
        if (bottomRelatedBox.getPrograms() != null && !bottomRelatedBox.getPrograms().isEmpty()) {
            // The bottom row is appended after all box rows and does not raise extraStartPosition,
            // because it moves no row above the selection.
            bottomRecommendContent = prepareRow(extraStartPosition, bottomRelatedBox.getName(), bottomRelatedBox.getPrograms());
            getInfiniteRowsAdapter().add(bottomRecommendContent);
        }
        reorderRows();
    }

    @Override
    public void showData(HomeContent homeContent) {
        mHomeContent = homeContent;
        if (isAdded() && getParentFragment() != null) {
            // The whole adapter is rebuilt, personal rows included; the old row fields then refer
            // to rows that are no longer in the adapter.
            getInfiniteRowsAdapter().clear();
            if (getHomeFragment().loadingProgress != null) {
                getHomeFragment().loadingProgress.setVisibility(android.view.View.GONE);
            }
            // The channel row takes index 0 only when there are channels, so header id 0 is
            // reserved for it.
            if (!mHomeContent.getRecommendChannels().isEmpty()) {
                recommendChannelsContent = prepareRow(0, getString(R.string.most_view_channel_title), mHomeContent.getRecommendChannels());
                getInfiniteRowsAdapter().add(0, recommendChannelsContent);
            }
            int size = mHomeContent.getBoxes().size();
            for (int i = 0; i < size; i++) {
                Box box = mHomeContent.getBoxes().get(i);
                // A box with null programs is skipped; later boxes are still added.
                if (box.getPrograms() == null) {
                    continue;
                }
                // Box rows use header ids i + 1, which keeps them clear of the channel row's id 0.
                getInfiniteRowsAdapter().add(prepareRow(i + 1, box.getName(), box.getPrograms()));
            }

            // When logged in, bindExtraContent calls reorderRows itself; otherwise the rows are
            // reordered here.
            if(CacheHelper.getInstance().isLoggedIn()) {
                bindExtraContent();
            } else {
                reorderRows();
            }
        }
    }

    /**
     * Each row gets its own InfiniteArrayObjectAdapter and presenter selector, and the id becomes
     * the header id.
     */
    private ListRow prepareRow(int id, String headerTitle, Collection items) {
        InfiniteArrayObjectAdapter itemsAdapter = new InfiniteArrayObjectAdapter(new HomePresenterSelector(getActivity(), true));
        itemsAdapter.addAll(0, items);
        HeaderItem header = new HeaderItem(id, headerTitle);
        return new ListRow(header, itemsAdapter);
    }

    private void reorderRows() {
        // Each row except the saved one is selected and scrolled to its adapter's start position;
        // the saved row is reselected last so it ends up focused.
        for (int i = 0; i < getInfiniteRowsAdapter().size(); i++) {
            if (i != currentSelectedPosition) {
                ListRow listRow = (ListRow) getInfiniteRowsAdapter().get(i);
                InfiniteArrayObjectAdapter adapter = (InfiniteArrayObjectAdapter) listRow.getAdapter();
                scrollAndSelectPosition(adapter, i);
            }
        }

        // A negative value means nothing was selected, so row 0 is used.
        if (currentSelectedPosition < 0) {
            currentSelectedPosition = 0;
        }

        // Row 0 stays in place because insertions start at index 1. Example: a saved row 2 with
        // three inserted personal rows becomes row 5.
        if(currentSelectedPosition > 0) {
            currentSelectedPosition = currentSelectedPosition + extraStartPosition;
        }

        ListRow listRow = (ListRow) getInfiniteRowsAdapter().get(currentSelectedPosition);
        InfiniteArrayObjectAdapter adapter = (InfiniteArrayObjectAdapter) listRow.getAdapter();
        scrollAndSelectPosition(adapter, currentSelectedPosition);
    }

    private void scrollAndSelectPosition(InfiniteArrayObjectAdapter itemsAdapter, int row) {
        // Selects the item at the adapter's start position inside the row, without smooth
        // scrolling.
        ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(itemsAdapter.getStartPosition());
        task.setSmoothScroll(false);
        // Jumps to the row without animation, then runs the task on that row's view holder.
        setSelectedPosition(row, false, task);
    }

    private HomeFragment getHomeFragment() {
        // Cast holds only while the parent is a HomeFragment; showData checks only that a parent
        // exists.
        return (HomeFragment) getParentFragment();
    }

    /**
     * Settings for the base infinite-rows fragment: no shadow, dimmed unselected rows, no zoom,
     * and spacing and alignment taken from resources.
     */
    @Override
    protected boolean infiniteEnableShadow() {
        return false;
    }

    @Override
    protected boolean infiniteDimUnselectedRows() {
        return true;
    }

    @Override
    protected int infiniteRowItemHorizontalSpace() {
        return getResources().getDimensionPixelSize(R.dimen.rowsview_item_horizontal_space);
    }

    @Override
    protected int infiniteRowItemVerticalSpace() {
        return getResources().getDimensionPixelSize(R.dimen.rowsview_item_vertical_space);
    }

    @Override
    protected int infiniteZoomFactor() {
        return FocusHighlight.ZOOM_FACTOR_NONE;
    }

    @Override
    protected float infiniteVerticalItemAlignmentOffsetPercent() {
        // The integer resource is used as a percentage offset.
        return getResources().getInteger(R.integer.rowsview_vertical_offset_percent);
    }

    @Override
    protected float infiniteHorizontalWindowAlignmentOffsetPercent() {
        return getResources().getInteger(R.integer.rowsview_horizontal_offset_percent);
    }

    @Override
    protected boolean infiniteEnableHorizontalAlignment() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is closed before the view is destroyed, so it does not outlive the
        // view.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
