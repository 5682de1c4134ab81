/*
 * Builds a TV screen with four fixed playlist categories on the left, the programs of the selected
 * category on the right, a detail panel for the focused program, and a bar of watch, watch-all,
 * repeat and delete buttons. Selecting a category posts a loadData request to the presenter.
 * updateData then replaces the program list and toggles the empty notice and button bar. Focusing
 * a program schedules bindMovieDetail after a short delay. Play buttons first check login, then
 * confirm in a dialog and call the presenter's checkToken; goToMoviePlayer later reads mFlag, set
 * by the last button pressed, to choose what goes to DrmPlaylistActivity.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent.playlist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.ItemPlaylist;
import com.jalrolix.vietteltvandroid.ui.adapter.MyContentAdapter;
import com.jalrolix.vietteltvandroid.ui.adapter.PlaylistAdapter;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.player.drm.playlist.DrmPlaylistActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.ScreenUtils;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.GemBoldTextView;
import com.jalrolix.vietteltvandroid.widgets.GemItalicTextView;
import com.jalrolix.vietteltvandroid.widgets.GemLightTextView;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistFragment extends BaseFragment<MyPlaylistContract.Presenter>
    implements MyPlaylistContract.View {

  @BindView(R.id.rv_category)
  RecyclerView rvCategory;
  @BindView(R.id.rv_content)
  RecyclerView rvContent;
  @BindView(R.id.container)
  RelativeLayout container;
  @BindView(R.id.tv_view_all)
  GemLightTextView tvWatchAll;
  @BindView(R.id.iv_view_all)
  ImageView ivWatchAll;
  @BindView(R.id.btn_watch_all)
  LinearLayout btnWatchAll;
  @BindView(R.id.tv_watch)
  GemLightTextView tvWatch;
  @BindView(R.id.iv_watch)
  ImageView ivWatch;
  @BindView(R.id.btn_watch)
  LinearLayout btnWatch;
  @BindView(R.id.tv_delete)
  GemLightTextView tvDelete;
  @BindView(R.id.iv_round_delete)
  ImageView ivDelete;
  @BindView(R.id.btn_delete)
  LinearLayout btnDelete;
  @BindView(R.id.cstr_button_bar)
  ConstraintLayout cstrButtonBar;
  @BindView(R.id.iv_background)
  SimpleDraweeView ivBackground;
  @BindView(R.id.iv_repeate)
  ImageView ivRepeate;
  @BindView(R.id.tv_repeate)
  GemLightTextView tvRepeate;
  @BindView(R.id.btn_repeat)
  LinearLayout btnRepeat;
  @BindView(R.id.iv_content_image)
  SimpleDraweeView ivImage;
  @BindView(R.id.tv_content_title)
  GemBoldTextView tvTitle;
  @BindView(R.id.tv_content_directors)
  GemItalicTextView tvDirectors;
  @BindView(R.id.tv_content_actors)
  GemItalicTextView tvActors;
  @BindView(R.id.tvQuality)
  GemBoldTextView tvQuality;
  @BindView(R.id.tvDuration)
  GemLightTextView tvDurations;
  @BindView(R.id.tvGenres)
  GemLightTextView tvGenres;
  @BindView(R.id.genreStrokeLine)
  View genreStrokeLine;
  @BindView(R.id.tvYear)
  GemLightTextView tvYear;
  @BindView(R.id.tvLikes)
  GemLightTextView tvLikes;
  @BindView(R.id.iv_star)
  ImageView ivStar;
  @BindView(R.id.likesStrokeLine)
  View likeStrokeLine;
  @BindView(R.id.cstr_movie_detail)
  ConstraintLayout cstrMovieDetailArea;
  @BindView(R.id.tv_no_content)
  GemItalicTextView tvNoContent;
  @BindView(R.id.frame)
  CustomConstraintLayout cstrFrame;

  /**
   * Adapter index of the program row last reported as selected, or -1 before any selection. Focus
   * handling, the delayed detail bind and removal all read it.
   */
  private int mContentSelectedPosition = -1;
  /**
   * Adapter index of the selected category, -1 until the category list reports a selection. Moving
   * focus left out of the program list returns to this row.
   */
  private int mCategorySelectedPotition = -1;

  /**
   * Programs of the current category, indexed by mContentSelectedPosition for the detail panel.
   * updateUIAfterRemove removes from it by the adapter's index, so it has to stay in the same
   * order as the adapter's list.
   */
  private List<ProgramDTO> mChosenPlaylist;
  private MyContentAdapter mContentAdapter;
  private PlaylistAdapter mPlaylistAdapter;

  /**
   * Category last reported by the category list. It is sent to loadData and sent again after a
   * successful sign-in; it stays null until some category is selected.
   */
  private String mChosenPlaylistType;

  /**
   * Which button started the current action, one of the FLAG_ constants. goToMoviePlayer switches
   * on it; FLAG_DELETE and the initial 0 start no player there.
   */
  private int mFlag = 0;

  private ConfirmDialog mConfirmDialog;

  /**
   * Stays true until the first non-null updateData. Only that first call may move focus to the
   * watch-all button.
   */
  private boolean mIsFirst = true;

  private static final int FLAG_REPEAT = 1;
  private static final int FLAG_WATCH = 2;
  private static final int FLAG_WATCH_ALL = 3;
  private static final int FLAG_DELETE = 4;

  /**
   * Request code for the login screen; onActivityResult ignores results carrying any other code.
   */
  private static final int REQUEST_SIGN_IN = 214;

  /**
   * Posted through mHandler so that only the latest category selection triggers a load.
   */
  private Runnable mGetPlaylistSchedule = () -> getPresenter().loadData(mChosenPlaylistType);

  /**
   * Reads mContentSelectedPosition when it runs, not when it is posted, so it binds whichever row
   * is selected at that moment.
   */
  private Runnable mGetContentInfoSchedule = () -> {
    bindMovieDetail(mChosenPlaylist.get(mContentSelectedPosition));
  };

  /**
   * The no-argument Handler uses the looper of the thread that creates the fragment. Both
   * runnables go through it so removeCallbacks can cancel a pending one.
   */
  private Handler mHandler = new Handler();

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_mycontent_playlist;
  }

  @Override
  public void onDestroyView() {
    // Ends the pending requests, whose answers would reach the views unbound below.
    getPresenter().dispose();
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The detail panel and button bar start hidden. A focused program or a non-empty list makes
    // them visible.
    cstrMovieDetailArea.setVisibility(android.view.View.GONE);
    cstrButtonBar.setVisibility(android.view.View.GONE);

    // initViews has to run before setEventListener, because the listeners are set on the adapters
    // that initViews creates.
    initViews();
    setEventListener();
    goUpAnimation();
  }

  /**
   * Resets mChosenPlaylist to an empty list and builds both lists. The four category entries and
   * their order are fixed here rather than loaded.
   */
  public void initViews() {
    mChosenPlaylist = new ArrayList<>();
    ImageUtils.loadBlurImage(ivBackground, R.drawable.bg_menu_home, 25);

    List<ItemPlaylist> list = new ArrayList<>();
    ItemPlaylist itemOthers = new ItemPlaylist("OTHERS");
    ItemPlaylist itemMusic = new ItemPlaylist("MUSIC");
    ItemPlaylist itemKids = new ItemPlaylist("KIDS");
    ItemPlaylist itemClip = new ItemPlaylist("CLIP");
    list.add(itemOthers);
    list.add(itemMusic);
    list.add(itemKids);
    list.add(itemClip);
    mPlaylistAdapter = new PlaylistAdapter(getContext(), list, R.layout.item_playlist_2);
    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    rvCategory.setLayoutManager(categoryLayoutManager);
    rvCategory.setAdapter(mPlaylistAdapter);

    mContentAdapter = new MyContentAdapter(getContext());
    LinearLayoutManager contentLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    rvContent.setLayoutManager(contentLayoutManger);
    rvContent.setAdapter(mContentAdapter);
  }

  private void setEventListener() {
    // Picks the next focus target from the focused view's id and the direction. nextView stays
    // null for every combination not handled below.
    cstrFrame.setOnFocusSearchListener((focused, direction) -> {
      View nextView = null;
      switch (focused.getId()) {
        case R.id.item_playlist:
          // Right from a category goes to the first program row. If that row has no view holder,
          // for example because the list is empty, focus stays on the category.
          if (direction == View.FOCUS_RIGHT) {
            nextView = focused;
            if (rvContent.findViewHolderForAdapterPosition(0) != null) {
              nextView = rvContent.findViewHolderForAdapterPosition(0).itemView;
            }
          }
          break;
        case R.id.item_my_playlist:
          if (direction == View.FOCUS_LEFT) {
            // Leaving the program list to the left cancels a pending detail bind and hides the
            // panel before focus goes back to the selected category. Nothing is forced before any
            // category has been selected.
            if (mCategorySelectedPotition != -1) {
              mHandler.removeCallbacks(mGetContentInfoSchedule);
              cstrMovieDetailArea.setVisibility(android.view.View.GONE);
              nextView = rvCategory.findViewHolderForAdapterPosition(mCategorySelectedPotition).itemView;
            }
          } else if (direction == View.FOCUS_DOWN) {
            // Down from the last program row keeps focus on that row instead of letting it leave
            // the list.
            if (mContentSelectedPosition == mContentAdapter.getItemCount() - 1) {
              nextView = rvContent.findViewHolderForAdapterPosition(mContentSelectedPosition).itemView;
            }
          }
          break;
        // Up from watch-all, watch or delete keeps focus on the same button.
        case R.id.btn_watch_all:
          if (direction == View.FOCUS_UP) {
            nextView = focused;
          }
          break;
        case R.id.btn_watch:
          if (direction == View.FOCUS_UP) {
            nextView = focused;
          }
          break;
        case R.id.btn_delete:
          if (direction == View.FOCUS_UP) {
            nextView = focused;
          }
          break;
        case R.id.btn_repeat:
          // Left from repeat goes to the selected program row if there is one. Otherwise it goes
          // to the selected category when the list is empty, or else to the first row.
          if (direction == View.FOCUS_LEFT) {
            if (mContentSelectedPosition != -1) {
              nextView = rvContent.findViewHolderForAdapterPosition(mContentSelectedPosition).itemView;
            } else {
              if (mContentAdapter.getContents().isEmpty()) {
                nextView = rvCategory.findViewHolderForAdapterPosition(mCategorySelectedPotition).itemView;
              } else {
                nextView = rvContent.findViewHolderForAdapterPosition(0).itemView;
              }
            }
          } else if (direction == View.FOCUS_UP) {
            // Up from repeat goes to the last visible program row, or stays on repeat when the
            // list has no programs.
            if (!mContentAdapter.getContents().isEmpty()) {
              nextView = rvContent.findViewHolderForAdapterPosition(((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition()).itemView;
            } else {
              nextView = focused;
            }
          }
          break;
        default:
          break;
      }
      return nextView;
    });

    mPlaylistAdapter.setListener(new PlaylistAdapter.OnCategoryChosen() {
      @Override
      public void onItemCLick(String category) {

      }

      @Override
      public void onItemSelected(int position, String category) {
        // The category is stored first because the posted runnable reads it. Removing any pending
        // runnable before posting means quick repeated selections send a single loadData for the
        // latest category.
        mChosenPlaylistType = category;
        mHandler.removeCallbacks(mGetPlaylistSchedule);
        mHandler.post(mGetPlaylistSchedule);
        mCategorySelectedPotition = position;
      }
    });

    // Each selection cancels the pending bind and restarts the 40 ms delay, so scrolling quickly
    // through rows binds only the row where focus stops.
    mContentAdapter.setListener(position -> {
      mHandler.removeCallbacks(mGetContentInfoSchedule);
      mHandler.postDelayed(mGetContentInfoSchedule, 40L);
      mContentSelectedPosition = position;
    });

    // Watch plays the checked programs. A logged-out user is sent to login; with nothing checked a
    // notice is shown; otherwise a confirm dialog appears.
    btnWatch.setOnClickListener(view -> {
      mFlag = FLAG_WATCH;
      if (CacheHelper.getInstance().isLoggedIn()) {
        NotifyDialog alertDialog = new NotifyDialog(getContext());
        if (mContentAdapter.getChosenList().isEmpty()) {
          alertDialog.setTexts(getString(R.string.no_content_selected));
          alertDialog.show();
        } else {
          playPlaylist();
        }
      } else {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SIGN_IN);
      }
    });

    btnDelete.setOnClickListener(view -> {
      mFlag = FLAG_DELETE;
      if (CacheHelper.getInstance().isLoggedIn()) {
        NotifyDialog alertDialog = new NotifyDialog(getContext());
        if (mContentAdapter.getChosenList().isEmpty()) {
          alertDialog.setTexts(getString(R.string.no_content_selected));
          alertDialog.show();
        } else {
          // Delete handles exactly one checked program. When more than one is checked, a notice is
          // shown and nothing is removed.
          if (mContentAdapter.getChosenList().size() == 1) {
            getPresenter().removeFromPlaylist(mContentAdapter.getChosenList().get(0).getId());
          } else {
            alertDialog.setTexts(getString(R.string.too_much_content_selected_1));
            alertDialog.show();
          }
        }
      } else {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SIGN_IN);
      }
    });

    btnRepeat.setOnClickListener(view -> {
      mFlag = FLAG_REPEAT;
      if (CacheHelper.getInstance().isLoggedIn()) {
        NotifyDialog alertDialog = new NotifyDialog(getContext());
        if (mContentAdapter.getChosenList().isEmpty()) {
          alertDialog.setTexts(getString(R.string.no_content_selected));
          alertDialog.show();
        } else {
          repeatPlaylist();
        }
      } else {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SIGN_IN);
      }
    });

    // Watch all needs no checked programs. After confirmation, goToMoviePlayer sends the adapter's
    // whole list.
    btnWatchAll.setOnClickListener(view -> {
      mFlag = FLAG_WATCH_ALL;
      if (CacheHelper.getInstance().isLoggedIn()) {
        mConfirmDialog = new ConfirmDialog(getContext());
        mConfirmDialog.setTexts(getString(R.string.notification),
            getString(R.string.watch_all_content),
            getString(R.string.agree),
            getString(R.string.no));
        // Confirming does not open the player here. It only calls checkToken on the presenter;
        // goToMoviePlayer is the method that starts playback.
        mConfirmDialog.setOnConfirmDialogButtonClickedListener(() -> getPresenter().checkToken());
        mConfirmDialog.setmOnNegativeButtonClickedListener(() -> mConfirmDialog.dismiss());
        mConfirmDialog.show();
      } else {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SIGN_IN);
      }
    });
  }

  /**
   * Uses the same confirm-then-checkToken path as playPlaylist, with the repeat message. The
   * caller has already set mFlag to FLAG_REPEAT.
   */
  private void repeatPlaylist() {
    mConfirmDialog = new ConfirmDialog(getContext());
    mConfirmDialog.setTexts(getString(R.string.notification),
        getString(R.string.watch_repeat_many_contents),
        getString(R.string.agree),
        getString(R.string.no));
    mConfirmDialog.setOnConfirmDialogButtonClickedListener(() -> getPresenter().checkToken());
    mConfirmDialog.setmOnNegativeButtonClickedListener(() -> mConfirmDialog.dismiss());
    mConfirmDialog.show();
  }

  /**
   * Confirms playing the checked programs. The caller has already set mFlag to FLAG_WATCH, which
   * goToMoviePlayer relies on.
   */
  private void playPlaylist() {
    mConfirmDialog = new ConfirmDialog(getContext());
    mConfirmDialog.setTexts(getString(R.string.notification),
        getString(R.string.watch_many_contents),
        getString(R.string.agree),
        getString(R.string.no));
    mConfirmDialog.setOnConfirmDialogButtonClickedListener(() -> getPresenter().checkToken());
    mConfirmDialog.setmOnNegativeButtonClickedListener(() -> mConfirmDialog.dismiss());
    mConfirmDialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful sign-in reloads the current category, and a cancelled sign-in closes the host
    // activity. Any other result code does nothing. The pending button action is not resumed; the
    // user has to press it again.
    if (requestCode == REQUEST_SIGN_IN) {
      if (resultCode == Activity.RESULT_OK) {
        getPresenter().loadData(mChosenPlaylistType);
      } else if (resultCode == Activity.RESULT_CANCELED) {
        getActivity().finish();
      }
    }
  }

  @Override
  public void updateData(List<ProgramDTO> programDTOS) {
    // The given list reference is kept as the fragment's list. A null list is ignored entirely, so
    // the previous programs, bar and notice stay as they were.
    mChosenPlaylist = programDTOS;
    if (mChosenPlaylist != null) {
      if (mIsFirst) {
        mIsFirst = false;
        if (!mChosenPlaylist.isEmpty()) {
          // Focus moves only on the first load that has content. The 50 ms delay lets the button
          // bar, made visible further down in this call, be laid out before it takes focus.
          rvContent.postDelayed(() -> btnWatchAll.requestFocus(), 50);
        }
      }
      mContentAdapter.refreshList(programDTOS);
      mContentAdapter.refreshChosenList();
      if (mChosenPlaylist.isEmpty()) {
        tvNoContent.setVisibility(android.view.View.VISIBLE);
        cstrButtonBar.setVisibility(android.view.View.GONE);
      } else {
        tvNoContent.setVisibility(android.view.View.GONE);
        cstrButtonBar.setVisibility(android.view.View.VISIBLE);
      }
    }
  }

  /**
   * Fills the detail panel from one program and shows the panel last. Each empty field is hidden,
   * except directors and actors, which fall back to an updating text. getInformation() is used
   * without a check, so each program must carry it.
   */
  public void bindMovieDetail(ProgramDTO programDTO) {
    if (!TextUtils.isEmpty(programDTO.getImage())) {
      ivImage.setVisibility(android.view.View.VISIBLE);
      ImageUtils.loadImage(ivImage, programDTO.getImage());
    } else {
      ivImage.setVisibility(android.view.View.GONE);
    }

    if (!TextUtils.isEmpty(programDTO.getTitle())) {
      tvTitle.setVisibility(android.view.View.VISIBLE);
      tvTitle.setText(programDTO.getTitle());
    } else {
      tvTitle.setVisibility(android.view.View.GONE);
    }

    if (!TextUtils.isEmpty(programDTO.getDirectors())) {
      tvDirectors.setText(programDTO.getDirectors());
    } else {
      tvDirectors.setText(getString(R.string.updating));
    }

    if (!TextUtils.isEmpty(programDTO.getActors())) {
      tvActors.setText(programDTO.getActors());
    } else {
      tvActors.setText(getString(R.string.updating));
    }

    if (!TextUtils.isEmpty(programDTO.getInformation().getFormat())) {
      tvQuality.setVisibility(android.view.View.VISIBLE);
      tvQuality.setText(programDTO.getInformation().getFormat());
    } else {
      tvQuality.setVisibility(android.view.View.GONE);
    }

    if (!TextUtils.isEmpty(programDTO.getRunningTime())) {
      tvDurations.setVisibility(android.view.View.VISIBLE);
      tvDurations.setText(DateTimeUtils.getVideoDuration(programDTO.getRunningTime()));
    } else {
      tvDurations.setVisibility(android.view.View.GONE);
    }

    if (!TextUtils.isEmpty(programDTO.getGenres())) {
      tvGenres.setVisibility(android.view.View.VISIBLE);
      genreStrokeLine.setVisibility(android.view.View.VISIBLE);
      tvGenres.setText(programDTO.getGenres());
    } else {
      tvGenres.setVisibility(android.view.View.GONE);
      genreStrokeLine.setVisibility(android.view.View.GONE);
    }

    if (!TextUtils.isEmpty(programDTO.getProductionDate())) {
      tvYear.setVisibility(android.view.View.VISIBLE);
      // Shows only the first four characters of the production date. A non-empty value shorter
      // than four characters throws StringIndexOutOfBoundsException.
      tvYear.setText(programDTO.getProductionDate().substring(0, 4));
    } else {
      tvYear.setVisibility(android.view.View.GONE);
    }

    // A likes count of zero or less hides the count, the star and the divider together.
    if (programDTO.getLikes() > 0) {
      tvLikes.setVisibility(android.view.View.VISIBLE);
      ivStar.setVisibility(android.view.View.VISIBLE);
      likeStrokeLine.setVisibility(android.view.View.VISIBLE);
      tvLikes.setText(programDTO.getLikes() + "");
    } else {
      tvLikes.setVisibility(android.view.View.GONE);
      ivStar.setVisibility(android.view.View.GONE);
      likeStrokeLine.setVisibility(android.view.View.GONE);
    }

    cstrMovieDetailArea.setVisibility(android.view.View.VISIBLE);
  }

  @Override
  public void updateUIAfterRemove(String id) {
    // The panel is hidden because the program it shows may be the one removed.
    cstrMovieDetailArea.setVisibility(android.view.View.GONE);
    int deleteIndex = findDeleteElement(id);
    // When the selected row is the last one, the selection moves back one. E.g. with 5 rows and
    // index 4 selected, 4 rows remain after removal.
    if (mContentSelectedPosition == mContentAdapter.getContents().size() - 1) {
      mContentSelectedPosition--;
    }
    // The adapter's index is applied to mChosenPlaylist as well, which relies on both lists
    // holding the programs in the same order. An id not found gives -1, and remove(-1) throws.
    mChosenPlaylist.remove(deleteIndex);
    mContentAdapter.removeElementFromList(deleteIndex);
    // Only an emptied list changes the bar and notice; a non-empty list keeps the bar as it was.
    if (mContentAdapter.getContents().isEmpty()) {
      tvNoContent.setVisibility(android.view.View.VISIBLE);
      cstrButtonBar.setVisibility(android.view.View.GONE);
    }
    showMessage(getString(R.string.remove_from_playlist_success));
  }

  @Override
  public void goToMoviePlayer() {
    // Repeat and watch send the checked programs, and repeat also adds IS_REPEAT set to true.
    // Watch-all sends every listed program. Any other flag starts nothing.
    switch (mFlag) {
      case FLAG_REPEAT:
        Intent repeatIntent = new Intent(getActivity(), DrmPlaylistActivity.class);
        // The cast requires getChosenList to return an ArrayList; any other List type fails with
        // ClassCastException.
        repeatIntent.putParcelableArrayListExtra("PLAYLIST_EXTRA", (ArrayList<? extends Parcelable>) mContentAdapter.getChosenList());
        repeatIntent.putExtra("IS_REPEAT", true);
        startActivity(repeatIntent);
        break;
      case FLAG_WATCH:
        Intent watchIntent = new Intent(getActivity(), DrmPlaylistActivity.class);
        watchIntent.putParcelableArrayListExtra("PLAYLIST_EXTRA", (ArrayList<? extends Parcelable>) mContentAdapter.getChosenList());
        startActivity(watchIntent);
        break;
      case FLAG_WATCH_ALL:
        Intent intent = new Intent(getActivity(), DrmPlaylistActivity.class);
        intent.putParcelableArrayListExtra("PLAYLIST_EXTRA", (ArrayList<? extends Parcelable>) mContentAdapter.getContents());
        startActivity(intent);
        break;
    }

  }

  @Override
  public void openLoginActivity() {
    // Passes the unauthorized case to the presenter rather than starting LoginActivity itself.
    getPresenter().onUnauthorized();
  }

  @Override
  protected void onRefuseLogin() {
    // Declining login closes the host activity, the same outcome as a cancelled sign-in in
    // onActivityResult.
    getActivity().finish();
  }

  /**
   * Slides the container up from one screen height below its place to its resting position over
   * 1000 ms, easing in and out.
   */
  private void goUpAnimation() {
    ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(container, "translationY",
        new float[]{ScreenUtils.getInstance().getScreenHeight(), 0});
    leftAnimator.setDuration(1000);
    leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    leftAnimator.start();
  }

  /**
   * Searches the adapter's list by id and returns the index of the first match, or -1 if none
   * matches. Each program needs a non-null id, since equals is called on it.
   */
  private int findDeleteElement(String id) {
    for (int i = 0; i < mContentAdapter.getContents().size(); i++) {
      ProgramDTO program = mContentAdapter.getContents().get(i);
      if (program.getId().equals(id)) {
        return i;
      }
    }
    return -1;
  }

}
