/*
 * Shows the home screen's horizontal top-level menu and opens the screen each entry leads to.
 * initMenu, run once the activity exists, filters the cached server menu down to single-segment
 * paths and wraps them with local login, search, quit, my-content and schedule entries. It then
 * wires a MenuAdapter whose selection sets the title and background and whose click routes by path
 * id. onResume keeps the first entry's label and the my-content entry in step with the current
 * login state. onActivityResult returns to the home fragment after the login or account screens
 * close.
 */
package com.jalrolix.vietteltvandroid.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.account.AccountActivity;
import com.jalrolix.vietteltvandroid.ui.adapter.MenuAdapter;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.menudetails.MenuDetailsActivity;
import com.jalrolix.vietteltvandroid.ui.mycontent.MyContentActivity;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;
import com.jalrolix.vietteltvandroid.ui.search.SearchActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.utils.managers.MenuManager;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment<MenuContract.Presenter> implements MenuContract.View {
    @BindView(R.id.parentView)
    CustomConstraintLayout parentView;
    @BindView(R.id.rowViews)
    RecyclerView rowsView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;
    @BindView(R.id.ivDownToBottom)
    SimpleDraweeView ivDownToBottom;

    @BindView(R.id.ivHome)
    SimpleDraweeView ivHome;
    /**
     * Stays null when initMenu found no menus, which onResume uses to skip its updates.
     */
    MenuAdapter menuAdapter;
    /**
     * Full flat menu list from MenuManager; clicks search it for an entry's descendants.
     */
    List<MenuDTO> mAllMenus;
    /**
     * Top-level entries handed to MenuAdapter; onResume edits this same list in place.
     */
    List<MenuDTO> mParentMenus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists start empty so they are never null, though initMenu replaces them when menus
        // exist.
        mParentMenus = new ArrayList<>();
        mAllMenus = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMenu();
        ImageUtils.loadGifImage(ivDownToBottom, R.drawable.down_to_bottom);
        List<ProgramDTO> mBanners = CacheHelper.getInstance().getBanners();
        // Expects the cached banner list to hold at least one entry; its first banner is drawn in
        // ivHome.
        ImageUtils.loadImage(ivHome, mBanners.get(0).getBanner());

        // Moving focus down from a LinearLayout inside this layout switches to the home fragment.
        parentView.setOnFocusSearchListener((focused, direction) -> {
            if (focused instanceof LinearLayout && direction == View.FOCUS_DOWN) {
                ((HomeActivity) self).showHomeFragment();
            }
            return null;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // No adapter means initMenu built nothing, so there is no list to update.
        if (menuAdapter == null) {
            return;
        }
        String homeItem;
        if (CacheHelper.getInstance().isLoggedIn()) {
            homeItem = getString(R.string.personal_title);
        } else {
            homeItem = getString(R.string.login);
        }
        // Index 0 is always the local home entry, relabelled because the user may have logged in
        // or out on another screen.
        mParentMenus.get(0).setName(homeItem);
        if (!CacheHelper.getInstance().isLoggedIn()) {
            // Only the first match is removed, since initMenu and the branch below add at most
            // one.
            for (int i = 0; i < mParentMenus.size(); i++) {
                if (mParentMenus.get(i).getPathId().equals("/mycontent/playlist")) {
                    mParentMenus.remove(i); //Remove mycontent menu
                    break;
                }
            }
        } else {
            MenuDTO menuDTO = new MenuDTO(getString(R.string.my_content), "/mycontent/playlist", R.drawable.bg_menu_home);
            // When logged in, my content sits at index 1, so checking that slot keeps repeated
            // resumes from adding it twice.
            if (!mParentMenus.get(1).getPathId().equals(menuDTO.getPathId())) {
                mParentMenus.add(1, menuDTO); //Add mycontent menu
            }
        }
        menuAdapter.notifyDataSetChanged();
        // Posted so it runs after the refreshed row is laid out; before then the selected position
        // may have no view holder to focus.
        rowsView.post(() -> {
            if (rowsView.findViewHolderForAdapterPosition(menuAdapter.getSelectedPosition()) != null) {
                rowsView.findViewHolderForAdapterPosition(menuAdapter.getSelectedPosition()).itemView.requestFocus();
            }
            rowsView.scrollToPosition(menuAdapter.getSelectedPosition());
        });
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 214 is the request code used for the login screen and 215 for the account screen; either
        // way the home fragment is shown on return, with a toast only after a successful login.
        if (requestCode == 214) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(self, "Đăng nhập thành công", Toast.LENGTH_SHORT).show();
            }
            ((HomeActivity) getActivity()).showHomeFragment();
        } else if (requestCode == 215) {
            ((HomeActivity) getActivity()).showHomeFragment();
        }
    }

    /**
     * Spacing for the horizontal row: outer padding before the first item and after the last, item
     * spacing between. With three items, position 0 gets left padding, 1 gets left spacing, 2 gets
     * left spacing and right padding; a single item gets only the left padding.
     */
    class ListPaddingDecoration extends RecyclerView.ItemDecoration {
        private final int itemSpace;
        private final int horizontalPadding;
        private final Context mContext;

        public ListPaddingDecoration(@NonNull Context context, int itemSpace, int horizontalPadding) {
            super();
            mContext = context;
            // Arguments are dimension resource ids, turned into pixel sizes once here.
            this.itemSpace = mContext.getResources().getDimensionPixelSize(itemSpace);
            this.horizontalPadding = mContext.getResources().getDimensionPixelSize(horizontalPadding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // A view with no adapter position gets no offset.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemPosition == 0) {
                outRect.left = horizontalPadding;
            } else if (itemPosition == parent.getLayoutManager().getItemCount() - 1 && parent.getLayoutManager().getItemCount() > 1) {
                outRect.left = itemSpace;
                outRect.right = horizontalPadding;
            } else {
                outRect.left = itemSpace;
            }
        }
    }

    private void initMenu() {
        if (mAllMenus != null) {
            // If MenuManager then returns nothing, this cleared list remains and no adapter is set
            // up.
            mAllMenus.clear();
        }
        List<MenuDTO> menus = MenuManager.getInstance().getMenus();
        if (menus != null && !menus.isEmpty()) {
            mAllMenus = new ArrayList<>();
            mAllMenus.addAll(menus);
            mParentMenus = new ArrayList<>();
            for (MenuDTO menu : mAllMenus) {
                // Keeps paths with exactly one slash and drops hidden entries, the root node,
                // settings and the server's home entry, which the local home entry below replaces.
                if (AppUtils.getCharOccurence("/".charAt(0), menu.getPathId()) == 1
                        && !menu.isHidden()
                        && !"__root".equals(menu.getType())
                        && !menu.getPathId().equals("/STB.SETTING")
                        && !menu.getPathId().equals("/home")) {
                    mParentMenus.add(menu);
                }
            }
            String homeItem;
            if (CacheHelper.getInstance().isLoggedIn()) {
                homeItem = getString(R.string.personal_title);
            } else {
                homeItem = getString(R.string.login);
            }
            // Insertion order fixes the layout. With server entries A, B, C and no login the list
            // becomes home, A, B, schedule, C, search, quit; when logged in, my content goes in at
            // 1 and schedule at 4, giving home, my content, A, B, schedule, C, search, quit, so
            // schedule follows the second server entry either way.
            mParentMenus.add(0, new MenuDTO(homeItem, "/home", R.drawable.bg_menu_home));
            mParentMenus.add(new MenuDTO(getString(R.string.search), "/search", R.drawable.bg_menu_home));
            mParentMenus.add(new MenuDTO(getString(R.string.quit_app), "/quit", R.drawable.bg_menu_home));
            //MY CONTENT
            if (CacheHelper.getInstance().isLoggedIn()) {
                mParentMenus.add(1, new MenuDTO(getString(R.string.my_content), "/mycontent/playlist", R.drawable.bg_menu_home));
            }

            mParentMenus.add(CacheHelper.getInstance().isLoggedIn() ? 4 : 3, new MenuDTO(getString(R.string.broadcast_schedule), "/broadcast_schedule", R.drawable.bg_menu_home));
            menuAdapter = new MenuAdapter(self, mParentMenus);
            rowsView.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
            rowsView.addItemDecoration(new ListPaddingDecoration(self, R.dimen.rowsview_item_horizontal_space, R.dimen.screen_padding_horizontal));
            rowsView.requestFocus();
            menuAdapter.setListener(new MenuAdapter.IMenuAdapter() {
                @Override
                public void onItemSelected(MenuDTO item) {
                    // Selection only updates the title and background; opening happens on click.
                    tvTitle.setText(item.getName());
                    ImageUtils.loadImage(ivBackground, item.getBackgroundResId());
                }

                @Override
                public void onItemClicked(MenuDTO item) {
                    // Logged-out users get the login screen and logged-in users the account
                    // screen, both opened for a result handled in onActivityResult.
                    if (item.getPathId().equals("/home")) {
                        if (!CacheHelper.getInstance().isLoggedIn()) {
                            startActivityForResult(new Intent(self, LoginActivity.class), 214);
                        } else {
                            startActivityForResult(new Intent(self, AccountActivity.class), 215);
                        }
                    } else if (item.getPathId().equals("/WEB_HOME")) {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).showHomeFragment();
                        }
                    } else if (item.getPathId().equals("/quit")) {
                        getActivity().onBackPressed();
                    } else if (item.getPathId().equals("/mycontent/playlist")) {
                        // Opens only if the user is logged in at click time.
                        if (CacheHelper.getInstance().isLoggedIn()) {
                            startActivity(new Intent(self, MyContentActivity.class));
                        }
                    } else if (item.getPathId().equals("/broadcast_schedule")) {
                        startActivity(new Intent(self, DrmLiveStreamPlayerActivity.class));
                    } else if (item.getPathId().equals("/search")) {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    } else {
                        // Any other entry opens a detail screen listing every visible descendant
                        // at any depth; the trailing slash in the prefix keeps a path such as
                        // /movies from matching /movie.
                        List<MenuDTO> mChildMenus = new ArrayList<>();
                        for (MenuDTO menu : mAllMenus) {
                            if (menu.getPathId().startsWith(item.getPathId() + "/") && !menu.getPathId().equals(item.getPathId()) && !menu.isHidden()) {
                                mChildMenus.add(menu);
                            }
                        }
                        // The channel menu also lists channel categories and marks the detail
                        // screen as a channel view.
                        if (item.getPathId().equals("/channel_menu")) {
                            mChildMenus.addAll(ChannelManager.getInstance().getChannelCategories());
                        }
                        Intent intent = new Intent(getActivity(), MenuDetailsActivity.class);
                        intent.putExtra("KEY_TITLE", item.getName());
                        intent.putExtra("KEY_IMAGE", item.getBackgroundResId());
                        if (item.getPathId().equals("/channel_menu")) {
                            intent.putExtra("KEY_IS_CHANNEL", true);
                        }
                        // The cast holds because mChildMenus was created as an ArrayList.
                        intent.putParcelableArrayListExtra("KEY_MENU", (ArrayList<MenuDTO>) mChildMenus);
                        startActivity(intent);
                    }
                }
            });
            rowsView.setAdapter(menuAdapter);
        }
    }
}
