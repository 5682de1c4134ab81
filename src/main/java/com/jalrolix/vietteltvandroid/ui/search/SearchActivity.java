/*
 * Runs the search screen: a custom keyboard types into tvSearch, a suggestions fragment lists
 * completions, and a results fragment shows a grid under three tabs (0 movies, 1 VOD, 2 channels).
 * Each pause in typing sends the text to the presenter as both a search and a suggestion fetch.
 * The presenter answers through showData, showMore, showSuggestions and the other View callbacks.
 * mCurrentSelectedTab ties the pieces together: it picks which list loads more pages and where
 * focus lands, and it is -1 when the last search found nothing. A container focus listener keeps
 * three flags naming the focused pane, which onKeyDown and the focus-search hook read to move
 * D-pad focus between panes.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.RxSearchObservable;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.OnChildFocusListener;
import com.jalrolix.vietteltvandroid.widgets.TransactionTabView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity<SearchContract.Presenter>
    implements SearchContract.View {

  /**
   * Debounce window in milliseconds: a query is sent only after typing has paused this long.
   */
  private static final int SEARCH_INTERVAL = 1000;

  @BindView(R.id.viewContainer)
  CustomConstraintLayout viewContainer;

  @BindView(R.id.tvSearch) TextView tvSearch;

  @BindView(R.id.btnBack) View btnBack;

  @BindView(R.id.keyboardContainer) View keyboardContainer;

  @BindView(R.id.tvNoData) TextView tvNoData;

  @BindView(R.id.ivBackground) SimpleDraweeView ivBackground;

  private List<TransactionTabView> mTabViews;

  private KeyboardFragment mCustomKeyboard;

  private SearchResultsFragment mSearchResultsFragment;

  private SearchSuggestionsFragment mSearchSuggestionsFragment;

  /**
   * Index into mTabViews of the highlighted tab, or -1 when no tab has results.
   */
  private int mCurrentSelectedTab;

  private boolean mIsKeyboardFocused;

  private boolean mIsSearchResultFocused;

  private boolean mIsSearchSuggestionFocused;

  /**
   * Set when a suggestion is chosen, so that the debounced text change it causes is not searched a
   * second time.
   */
  private boolean mChooseSuggestion;

  @Override
  public SearchContract.Presenter initPresenter() {
    return new SearchPresenter();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCustomKeyboard = new KeyboardFragment();
    mCustomKeyboard.setKeyboardType(4);
    // The keyboard writes its keys into tvSearch, which feeds the debounced search stream.
    TextView[] arrEditText = { tvSearch };
    mCustomKeyboard.setArrEditText(arrEditText);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.keyboardContainer, mCustomKeyboard)
        .commit();

    mSearchResultsFragment = new SearchResultsFragment();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.searchResultContainer, mSearchResultsFragment)
        .commit();

    mSearchSuggestionsFragment = new SearchSuggestionsFragment();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.searchSuggestionsContainer, mSearchSuggestionsFragment)
        .commit();
    ImageUtils.loadImage(ivBackground, R.drawable.bg_menu_home);
    // initViews must run before setEventListeners, because setEventListeners attaches a focus
    // listener to each tab in mTabViews.
    initViews();
    setEventListeners();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      // Up from the top row of results moves to the selected tab, and up from the top suggestion
      // returns to the keyboard. Returning true consumes the key so the default focus search does
      // not also run.
      if (mSearchResultsFragment.getCurrentRow() == 0
          && mCurrentSelectedTab != -1
          && mIsSearchResultFocused) {
        mTabViews.get(mCurrentSelectedTab).requestFocus();
        return true;
      } else if (mSearchSuggestionsFragment.getCurrentRow() == 0 && mIsSearchSuggestionFocused) {
        keyboardContainer.requestFocus();
        return true;
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      // Down from the second-last row, in a column that the shorter last row lacks, jumps to the
      // last item. Example: with 12 items in three rows and 2 items in the last row, pressing down
      // at row 1, column 3 gives 3 > 1, so item 11 is selected.
      if (mIsSearchResultFocused
          && mSearchResultsFragment.getCurrentRow() == mSearchResultsFragment.getNumberOfRows() - 2
          && mSearchResultsFragment.getCurrentColumn()
          > mSearchResultsFragment.getLastRowItemsSize() - 1) {
        mSearchResultsFragment.setSelectedPosition(mSearchResultsFragment.getItemSize() - 1);
        return true;
      } else if (mCurrentSelectedTab != -1
          && mTabViews.size() > mCurrentSelectedTab
          && mTabViews.get(mCurrentSelectedTab).isFocused()) {
        // Down from the focused tab enters the grid at the start of the current row. With rows of
        // five, row * 5 is the first index of that row, so row 2 maps to item 10.
        mSearchResultsFragment.getVerticalGridView().requestFocus();
        mSearchResultsFragment.setSelectedPosition(
            mSearchResultsFragment.getCurrentRow() * 5);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 214 is the code moveToLoginScreen uses, and 221 is handled the same way. After a successful
    // login the channel choice is retried through the presenter; any other result goes to
    // onRefuseLogin.
    if (requestCode == 214 || requestCode == 221) {
      if (resultCode == RESULT_OK) {
        getPresenter().reChooseChannel();
      } else {
        onRefuseLogin();
      }
    }
  }

  @Override
  public void showData(SearchResponseDTO searchResponse) {
    // Tabs are checked in the order movie, VOD, channel, and the first one with results is
    // selected and loaded. Later tabs with results are only shown and labelled; their lists load
    // when they gain focus, through onTabSelected. Example: 0 movies, 4 VODs and 2 channels
    // selects tab 1 and shows the VOD programs.
    if (mCurrentSelectedTab != -1) {
      mTabViews.get(mCurrentSelectedTab).setSelected(false);
    }
    // Resetting to -1 lets the checks below tell whether an earlier tab has already claimed the
    // selection.
    mCurrentSelectedTab = -1;
    if (searchResponse.getMovies().getTotal() > 0) {
      mTabViews.get(0).setVisibility(View.VISIBLE);
      mTabViews.get(0).setSelected(true);
      mCurrentSelectedTab = 0;
      mSearchResultsFragment.refreshPrograms(searchResponse.getMovies().getPrograms());
      mTabViews.get(0).setTabName(
          getString(R.string.search_tab_movie, searchResponse.getMovies().getTotal()));
    } else {
      mTabViews.get(0).setVisibility(View.GONE);
    }
    if (searchResponse.getVods().getTotal() > 0) {
      mTabViews.get(1).setVisibility(View.VISIBLE);
      if (mCurrentSelectedTab == -1) {
        mTabViews.get(1).setSelected(true);
        mCurrentSelectedTab = 1;
        mSearchResultsFragment.refreshPrograms(searchResponse.getVods().getPrograms());
      }
      mTabViews.get(1).setTabName(
          getString(R.string.search_tab_vod, searchResponse.getVods().getTotal()));
    } else {
      mTabViews.get(1).setVisibility(View.GONE);
    }
    if (searchResponse.getChannels().getTotal() > 0) {
      mTabViews.get(2).setVisibility(View.VISIBLE);
      if (mCurrentSelectedTab == -1) {
        mTabViews.get(2).setSelected(true);
        mCurrentSelectedTab = 2;
        mSearchResultsFragment.refreshChannels(searchResponse.getChannels().getChannels());
      }
      mTabViews.get(2).setTabName(
          getString(R.string.search_tab_channel, searchResponse.getChannels().getTotal()));
    } else {
      mTabViews.get(2).setVisibility(View.GONE);
    }
    // A value still at -1 means all three totals were zero, so the grid is hidden and the
    // no-result text is shown.
    if (mCurrentSelectedTab == -1) {
      getSupportFragmentManager().beginTransaction()
          .hide(mSearchResultsFragment)
          .commit();
      tvNoData.setText(R.string.no_result);
      tvNoData.setVisibility(View.VISIBLE);
    } else {
      getSupportFragmentManager().beginTransaction()
          .show(mSearchResultsFragment)
          .commit();
      tvNoData.setVisibility(View.GONE);
    }
  }

  @Override
  public void showMore(SearchResponseDTO searchResponse) {
    // Appends the next page of the selected tab's type; any other value, including -1, falls to
    // the channel list.
    switch (mCurrentSelectedTab) {
      case 0:
        mSearchResultsFragment.addPrograms(searchResponse.getMovies().getPrograms());
        break;
      case 1:
        mSearchResultsFragment.addPrograms(searchResponse.getVods().getPrograms());
        break;
      default:
        mSearchResultsFragment.addChannels(searchResponse.getChannels().getChannels());
        break;
    }
  }

  @Override
  public void moveToLoginScreen() {
    // The result comes back in onActivityResult under code 214.
    startActivityForResult(new Intent(this, LoginActivity.class), 214);
  }

  @Override
  public void refreshPrograms(List<ProgramDTO> programs) {
    mSearchResultsFragment.refreshPrograms(programs);
  }

  @Override
  public void refreshChannels(List<ChannelDTO> channels) {
    mSearchResultsFragment.refreshChannels(channels);
  }

  @Override
  public boolean canLoadMore(int total) {
    return mSearchResultsFragment.canLoadMore(total);
  }

  @Override
  public void watchChannel(ChannelDTO channel) {
    Intent intent = new Intent(this, DrmLiveStreamPlayerActivity.class);
    // The player receives only the channel id, under "CHANNEL".
    intent.putExtra("CHANNEL", channel.getId());
    startActivity(intent);
  }

  @Override
  public void showPurchaseDialog(ArrayList<ProductDTO> packs) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("PACKS", packs);
    PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
    packageSelectionDialog.setArguments(bundle);
    packageSelectionDialog.show(getSupportFragmentManager(), PackageSelectionFragment.TAG);
  }

  @Override
  public void showSuggestions(List<SearchSuggestionDTO> searchSuggestions) {
    // A null list leaves the previous suggestions on screen; an empty one clears them.
    if (searchSuggestions == null) {
      return;
    }
    mSearchSuggestionsFragment.refreshData(searchSuggestions);
  }

  public void loadMore() {
    // Requests the next page for whichever tab is selected, and passes -1 when none is.
    getPresenter().doLoadMore(mCurrentSelectedTab);
  }

  private void initViews() {
    mTabViews = new ArrayList<>();
    mTabViews.add((TransactionTabView) findViewById(R.id.tabMovie));
    mTabViews.add((TransactionTabView) findViewById(R.id.tabVod));
    mTabViews.add((TransactionTabView) findViewById(R.id.tabChannel));
    // Starts on tab 0, but every tab stays hidden until showData reveals the ones with results.
    // Each tag holds the tab's index, which the focus listener reads back.
    mCurrentSelectedTab = 0;
    mTabViews.get(0).setSelected(true);
    mTabViews.get(0).setTag(0);
    mTabViews.get(0).setVisibility(View.GONE);
    mTabViews.get(1).setSelected(false);
    mTabViews.get(1).setTag(1);
    mTabViews.get(1).setVisibility(View.GONE);
    mTabViews.get(2).setSelected(false);
    mTabViews.get(2).setTag(2);
    mTabViews.get(2).setVisibility(View.GONE);
  }

  @SuppressLint("CheckResult") private void setEventListeners() {
    viewContainer.setOnChildFocusListener(new OnChildFocusListener() {
      @Override
      public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return false;
      }

      @Override
      public void onRequestChildFocus(View child, View focused) {
        // Each flag is true only when the focused child is that container, so at most one is set,
        // and all three clear when focus moves to any other child.
        mIsKeyboardFocused = child.getId() == R.id.keyboardContainer;
        mIsSearchResultFocused = child.getId() == R.id.searchResultContainer;
        mIsSearchSuggestionFocused = child.getId() == R.id.searchSuggestionsContainer;
      }
    });

    viewContainer.setOnFocusSearchListener((focused, direction) -> {
      // Right from the keyboard jumps straight to the selected tab instead of the nearest view,
      // and is skipped when no tab has results.
      if (direction == View.FOCUS_RIGHT && mIsKeyboardFocused && mCurrentSelectedTab != -1) {
        return mTabViews.get(mCurrentSelectedTab);
      }
      return null;
    });

    for (TransactionTabView tab : mTabViews) {
      tab.setOnFocusChangeListener((view, b) -> {
        // Focusing a different tab moves the highlight and asks the presenter for that tab's data;
        // refocusing the current tab does nothing. Every tab is hidden while the index is -1, so
        // the old index read here is a real tab.
        if (b) {
          int position = (int) view.getTag();
          if (mCurrentSelectedTab != position) {
            mTabViews.get(mCurrentSelectedTab).setSelected(false);
            mCurrentSelectedTab = position;
            mTabViews.get(mCurrentSelectedTab).setSelected(true);
            getPresenter().onTabSelected(mCurrentSelectedTab);
          }
        }
      });
    }

    // Only non-empty text that has stood unchanged for a full second is sent, and each emission
    // starts both a search and a suggestion fetch. The error handler ignores failures, and an Rx
    // stream emits nothing after an error, so typing stops triggering searches once one has
    // occurred.
    RxSearchObservable.fromTextView(tvSearch)
        .debounce(SEARCH_INTERVAL, TimeUnit.MILLISECONDS)
        .filter(query -> !TextUtils.isEmpty(query))
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(query -> {
          // Text set by a chosen suggestion was already searched in the click handler, so its
          // emission only clears the flag.
          if (!mChooseSuggestion) {
            getPresenter().doSearch(query);
            getPresenter().getSuggestion(query);
          } else {
            mChooseSuggestion = false;
          }
        }, throwable -> {});

    mSearchResultsFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
      // Programs open the detail screen with the same "BUNDLE" extras the recommendation cards
      // use, and SERIES_ID is added only for series. Channels are not opened here; their service
      // id goes to the presenter instead.
      if (item instanceof ProgramDTO) {
        ProgramDTO program = (ProgramDTO) item;
        Bundle bundle = new Bundle();
        bundle.putString("PROGRAM_ID", program.getId());
        bundle.putBoolean("IS_SERIES", program.isSeries());
        bundle.putBoolean("IS_SERIES_CATEGORY", program.isSeriesCategory());
        if (program.isSeries()) {
          bundle.putString("SERIES_ID", program.getSeriesId());
        }
        Intent intent = new Intent(SearchActivity.this, MovieDetailActivity.class);
        intent.putExtra("BUNDLE", bundle);
        startActivity(intent);
      } else if (item instanceof ChannelDTO) {
        getPresenter().chooseChannel(((ChannelDTO) item).getServiceId());
      }
    });

    btnBack.setOnClickListener(view -> onBackPressed());

    mSearchSuggestionsFragment.setOnItemViewClickedListener(
        (itemViewHolder, item, rowViewHolder, row) -> {
          // The cast assumes the suggestions fragment holds only SearchSuggestionDTO items.
          SearchSuggestionDTO searchSuggestion = (SearchSuggestionDTO) item;
          // The flag is raised before setText, so an emission caused by that setText is skipped.
          // The search then runs at once instead of after the one-second wait, and no new
          // suggestions are fetched for it.
          mChooseSuggestion = true;
          tvSearch.setText(searchSuggestion.getSuggestion());
          getPresenter().doSearch(searchSuggestion.getSuggestion());
        });
  }
}
