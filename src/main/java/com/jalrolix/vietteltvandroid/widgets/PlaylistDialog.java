/*
 * Full-screen dialog listing a fixed set of playlist categories vertically and reporting the one
 * clicked. initViews builds the items and the adapter, and the adapter's click callback passes the
 * category id to the OnCategoryChosen listener and then closes the dialog. Each time the dialog
 * starts, its content slides up from the bottom of the screen. Outside touches and normal
 * cancelling are turned off, so the back key override is the way out without choosing.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.ItemPlaylist;
import com.jalrolix.vietteltvandroid.ui.adapter.PlaylistAdapter;
import com.jalrolix.vietteltvandroid.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDialog extends Dialog {

  private RecyclerView rvPlaylists;
  private PlaylistAdapter mAdapter;

  private ConstraintLayout rootLayout;

  private OnCategoryChosen mListener;

  public PlaylistDialog(@NonNull Context context) {
    super(context);
  }

  public PlaylistDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public void setListener(OnCategoryChosen listener) {
    mListener = listener;
  }

  private void setEventListener() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // With the fullscreen flag, matching the parent makes the dialog cover the whole screen.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    initViews();
    setEventListener();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so showing the dialog again replays the slide.
    goUpAnimation();
  }

  private void initViews() {
    // rootLayout is found here; onCreate runs before onStart, so the animation always has it.
    setContentView(R.layout.dialog_playlist_2);
    rootLayout = (ConstraintLayout) findViewById(R.id.root_view);
    // The four categories are hard-coded and shown in this order.
    List<ItemPlaylist> items = new ArrayList<>();
    ItemPlaylist item1 = new ItemPlaylist("OTHERS");
    ItemPlaylist item2 = new ItemPlaylist("MUSIC");
    ItemPlaylist item3 = new ItemPlaylist("KIDS");
    ItemPlaylist item4 = new ItemPlaylist("CLIP");
    items.add(item1);
    items.add(item2);
    items.add(item3);
    items.add(item4);

    mAdapter = new PlaylistAdapter(getContext(), items, R.layout.item_playlist);
    mAdapter.setListener(new PlaylistAdapter.OnCategoryChosen() {
      // Focus or selection changes are ignored; only clicks act.
      @Override
      public void onItemSelected(int position, String catId) {

      }

      @Override
      public void onItemCLick(String catId) {
        // Without a listener, a click neither reports nor closes the dialog.
        if (mListener != null) {
          mListener.onChosen(catId);
          dismiss();
        }
      }
    });


    rvPlaylists = (RecyclerView) findViewById(R.id.rv_playlists);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    rvPlaylists.setLayoutManager(linearLayoutManager);
    rvPlaylists.setAdapter(mAdapter);
  }

  @Override
  public void onBackPressed() {
    // Dismisses directly, because setCancelable(false) stops the default back handling from
    // closing the dialog.
    dismiss();
  }

  // slides the content up from below the screen
  private void goUpAnimation() {
    // Starts one screen height below its place and eases to 0 over 1000 ms.
    ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY",
        ScreenUtils.getInstance().getScreenHeight(), 0);
    containerAnimator.setDuration(1 * 1000);
    containerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    containerAnimator.start();
  }




  public interface OnCategoryChosen {
    void onChosen(String catId);
  }
}
