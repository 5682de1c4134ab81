/*
 * Shows a leanback grid that holds either programs and series in eight columns or channels in
 * five, depending on the KEY_IS_CHANNEL argument. The presenter is asked for data in onViewCreated
 * and answers through the view callbacks (refreshData, showMoreData, showSeries, showMoreSeries,
 * showChannels), which all fill one shared adapter. Moving the selection can page in more programs
 * once the focused row passes a threshold, and it schedules a 300 ms debounced detail request
 * whose result the hosting MenuDetailsActivity displays. Menu events of type 3 arrive over
 * EventBus between onStart and onStop and switch the category or channel path. Login results then
 * either reload the list or retry the channel choice.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.BaseGridView;
import android.view.View;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;
import com.jalrolix.vietteltvandroid.ui.presenter.ItemChannelGridPresenter;
import com.jalrolix.vietteltvandroid.ui.presenter.ProgramGridPresenter;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramGridFragment extends BaseVerticalGridFragment<MenuDetailsContract.Presenter>
        implements MenuDetailsContract.View {

    /**
     * Set true by any grid click and reset to false on view creation and on a menu change. It
     * decides whether a login outcome reloads the list or retries the chosen channel.
     */
    private boolean mIsChoosingDetail;

    private static final int NUMBER_COLUMN_PROGRAM = 8;
    private static final int NUMBER_COLUMN_CHANNEL = 5;
    private boolean isChannel;
    private ArrayObjectAdapter itemsAdapter;
    private Object mSelectedItem;

    // row index from which the next page of programs is requested
    private int mRowThreshold = 0;

    private Handler mHandler = new Handler();

    MenuDetailsPresenter mPresenter;

    private String mPathId = "";

    @Override
    public int numberOfColumns() {
        // isChannel is assigned only here, so every other check of the flag sees the value stored
        // by the most recent call.
        isChannel = getArguments().getBoolean("KEY_IS_CHANNEL", false);
        return isChannel ? NUMBER_COLUMN_CHANNEL : NUMBER_COLUMN_PROGRAM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Programs and series use the program card presenter, and channels use the channel card
        // presenter.
        itemsAdapter = new ArrayObjectAdapter(!isChannel
                ? new ProgramGridPresenter(getActivity(), false)
                : new ItemChannelGridPresenter(getActivity(), false));

        setAdapter(itemsAdapter);

        // A channel click is handed to the presenter by id. Program and series clicks open
        // MovieDetailActivity directly, with their ids in a bundle under "BUNDLE".
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            mIsChoosingDetail = true;
            if (item instanceof ChannelDTO) {
                getPresenter().onChannelChosen(((ChannelDTO) item).getId());
            } else if (item instanceof ProgramDTO) {
                ProgramDTO program = (ProgramDTO) item;
                Bundle data = new Bundle();
                data.putString("PROGRAM_ID", program.getId());
                data.putBoolean("IS_SERIES", program.isSeries());
                data.putBoolean("IS_SERIES_CATEGORY",
                        program.isSeriesCategory());
                // SERIES_ID is added only for series programs, so a non-series bundle has no such
                // key.
                if(program.isSeries()) {
                    data.putString("SERIES_ID", program.getSeriesId());
                }

                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("BUNDLE", data);
                startActivity(intent);
            } else if (item instanceof MenuSeriesDTO) {
                Bundle data = new Bundle();

                // A series grid entry is always marked as both a series and a series category.
                data.putString("PROGRAM_ID", ((MenuSeriesDTO) item).getId());
                data.putBoolean("IS_SERIES", true);
                data.putBoolean("IS_SERIES_CATEGORY", true);
                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("BUNDLE", data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same percentage as windowAlignmentOffsetPercent: 14 for channels, 20 for
        // programs.
        getVerticalGridView().setWindowAlignmentOffsetPercent(windowAlignmentOffsetPercent());

        mPresenter = (MenuDetailsPresenter) getPresenter();
        mIsChoosingDetail = false;
        // Program mode needs the CATEGORY_ID and IS_SERIES arguments set on the presenter before
        // fetchData runs.
        if (!isChannel) {
            mPresenter.setCategoryId(getArguments().getString("CATEGORY_ID"),
                    getArguments().getBoolean("IS_SERIES"));
            mPresenter.fetchData();
        } else { // show list channels
            // A logged-in user starts on the "/favorite" path. Otherwise mPathId keeps its initial
            // value.
            if (CacheHelper.getInstance().isLoggedIn()) {
                mPathId = "/favorite";
            }
            getPresenter().getChannels(mPathId);
        }
    }

    @Override
    protected int horizontalPadding() {
        return getResources().getDimensionPixelSize(isChannel
                ? R.dimen.channel_grid_padding
                : R.dimen.program_grid_padding);
    }

    @Override
    protected int verticalPadding() {
        return 0;
    }

    @Override
    protected int horizontalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen.rowsview_item_horizontal_space);
    }

    @Override
    protected int verticalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen.rowsview_item_vertical_space);
    }

    @Override
    protected int zoomFactor() {
        return 0;
    }

    @Override
    protected int windowAlignment() {
        return BaseGridView.WINDOW_ALIGN_BOTH_EDGE;
    }

    @Override
    protected int itemAlignmentOffsetPercent() {
        return 100;
    }

    @Override
    protected int windowAlignmentOffsetPercent() {
        return isChannel ? 14 : 20;
    }

    @Override
    protected boolean matchParent() {
        return true;
    }

    public int getNumberOfRows() {
        // Rounds the division up. For example, 17 items in 8 columns gives 17 % 8 = 1, so 17 / 8 +
        // 1 = 3 rows, while 16 items gives exactly 2.
        return itemsAdapter.size() % numberOfColumns() == 0
                ? itemsAdapter.size() / numberOfColumns()
                : itemsAdapter.size() / numberOfColumns() + 1;
    }

    public int getNumberOfLastRowItems() {
        // Gives 0 when the last row is full. For example, 16 programs gives 0 and 17 gives 1.
        return (isChannel ? itemsAdapter.size() % NUMBER_COLUMN_CHANNEL
                : itemsAdapter.size() % NUMBER_COLUMN_PROGRAM);
    }

    public int getSize() {
        return itemsAdapter.size();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the check lets onStart
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Drops any pending debounced detail request so that it cannot fire after the fragment has
        // stopped.
        mHandler.removeCallbacks(mGetProgramDetailsTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // login flow
        if (requestCode == 214 || requestCode == 221) {
            if (resultCode == Activity.RESULT_OK) {
                if (!mIsChoosingDetail) {
                    if (!isChannel) {
                        getPresenter().fetchData();
                    } else {
                        getPresenter().getChannels(mPathId);
                    }
                } else {
                    getPresenter().reChooseChannel();
                }
            } else {
                onRefuseLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent busEvent) {
        // A type-3 event carries a MenuDTO. Program mode reloads the new category, and channel
        // mode switches to the menu's path.
        if (busEvent.getType() == 3) {
            mIsChoosingDetail = false;
            if (!isChannel) {
                MenuDTO menu = (MenuDTO) busEvent.getContent();
                mPresenter.setCategoryId(menu.getCategoryId(), menu.isSeries());
                mPresenter.fetchData();
            } else {
                mPathId = ((MenuDTO) busEvent.getContent()).getPathId();
                // The favorite list comes from ChannelManager's local copy, with no presenter
                // request.
                if(mPathId.equals("/favorite")) {
                    List<ChannelDTO> mFavoriteChannels = ChannelManager.getInstance().getFavoriteChannels();
                    showChannels(mFavoriteChannels);
                } else {
                    getPresenter().getChannels(mPathId);
                }
            }
        }
    }

    @Override
    protected void onListItemSelected(Object item) {
        super.onListItemSelected(item);
        // Paging runs only in program mode, once the focused row reaches mRowThreshold. While the
        // threshold is still 0, every selection asks for more.
        if (getCurrentRow() >= mRowThreshold && !isChannel) {
            getPresenter().loadMore();
        }
        if (item != null) {
            mSelectedItem = item;
            // debounce detail loading while the selection moves
            mHandler.removeCallbacks(mGetProgramDetailsTask);
            mHandler.postDelayed(mGetProgramDetailsTask, 300);
        }
    }

    private Runnable mGetProgramDetailsTask = new Runnable() {
        @Override
        public void run() {
            // Selecting a channel schedules nothing here, because only programs and series have
            // detail requests.
            if (mSelectedItem instanceof ProgramDTO) {
                ProgramDTO program = (ProgramDTO) mSelectedItem;
                getPresenter().getProgramDetails(program.getId(),
                        AuthManager.getInstance().getAccesToken());
            } else if (mSelectedItem instanceof MenuSeriesDTO) {
                getPresenter().getSeriesDetail(((MenuSeriesDTO) mSelectedItem).getId());
            }
        }
    };

    @Override
    public void getProgramDetailsCallback(ProgramDTO program, String message) {
        // The result can arrive after the fragment is detached, so it is bound only while the
        // fragment is added. The cast assumes the host activity is MenuDetailsActivity.
        if(isAdded()) {
            if (program != null) {
                ((MenuDetailsActivity) getActivity()).bindProgramDetails(program);
            }
        }
    }

    @Override
    public void showMoreData(List<ProgramDTO> programs) {
        // Sets the threshold to half the full rows after appending. For example, 40 existing plus
        // 24 new programs gives 64 / 8 = 8 rows, so the threshold is 4. A partial row is dropped
        // by the integer division.
        int currentTotalRows = (itemsAdapter.size() + programs.size()) / NUMBER_COLUMN_PROGRAM;
        if (itemsAdapter.size() == 0) {
            mRowThreshold = 0;
        } else {
            mRowThreshold = currentTotalRows / 2;
        }
        int startPosition = itemsAdapter.size();
        // Appends after the existing items, so the current selection position stays valid.
        itemsAdapter.addAll(startPosition, programs);
    }

    @Override
    public void refreshData(List<ProgramDTO> programs) {
        dismissLoadingDialog();
        itemsAdapter.clear();
        // Uses the same halving rule. For example, 20 programs gives 2 full rows and a threshold
        // of 1.
        int currentTotalRows = (programs.size()) / NUMBER_COLUMN_PROGRAM;
        mRowThreshold = currentTotalRows / 2;
        itemsAdapter.addAll(0, programs);
    }

    @Override
    public void showSeries(List<MenuSeriesDTO> menuSeriesList) {
        itemsAdapter.clear();
        itemsAdapter.addAll(0, menuSeriesList);
        // Series use the program column count for their threshold, because they are shown in the
        // program grid.
        int currentTotalRows = (menuSeriesList.size()) / NUMBER_COLUMN_PROGRAM;
        mRowThreshold = currentTotalRows / 2;
    }

    @Override
    public void showMoreSeries(List<MenuSeriesDTO> menuSeriesList) {
        // Counts the existing items plus the new batch before halving, in the same way as
        // showMoreData.
        int currentTotalRows = (itemsAdapter.size() + menuSeriesList.size()) / NUMBER_COLUMN_PROGRAM;
        mRowThreshold = currentTotalRows / 2;
        int startPosition = itemsAdapter.size();
        itemsAdapter.addAll(startPosition, menuSeriesList);
    }

    @Override
    public void onError(String message) {
        // The presenter's error text is shown to the user as a toast.
        showErrorToast(message);
    }

    @Override
    public void watchChannel(ChannelDTO channel) {
        Intent intent = new Intent(getActivity(), DrmLiveStreamPlayerActivity.class);
        // Only the channel id is passed to the player, under "CHANNEL".
        intent.putExtra("CHANNEL", channel.getId());
        startActivity(intent);
    }

    @Override
    public void showPurchaseDialog(ArrayList<ProductDTO> packs) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("PACKS", packs);
        PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
        packageSelectionDialog.setArguments(data);
        // The offered packs go to the selection dialog as a parcelable list under "PACKS".
        packageSelectionDialog.show(getFragmentManager(), PackageSelectionFragment.TAG);
    }

    @Override
    public void moveToDetailScreen(ProgramDTO program) {
        Bundle data = new Bundle();
        // The whole program is passed as a parcelable under KEY_PROGRAM, whereas the click path
        // passes only ids.
        data.putParcelable("KEY_PROGRAM", program);
        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra("BUNDLE", data);
        startActivity(intent);
    }

    @Override
    public void moveToLoginScreen() {
        // Request code 214 matches the check in onActivityResult, which is what makes the
        // post-login reload or retry run.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 214);
    }

    @Override
    public void showChannels(List<ChannelDTO> channels) {
        // A new channel list replaces the old one, and the paging threshold is left alone because
        // loadMore never runs in channel mode.
        itemsAdapter.clear();
        itemsAdapter.addAll(0, channels);
    }

    @Override
    public void fetchChannelsFailed() {
        showMessage(R.string.default_error);
    }

    @Override
    protected void onRefuseLogin() {
        // A refused login after a click does nothing further. A refusal during list loading still
        // reloads the list without logging in.
        if(!mIsChoosingDetail) {
            if (!isChannel) {
                getPresenter().fetchData();
            } else {
                getPresenter().getChannels(mPathId);
            }
        }
    }
}
