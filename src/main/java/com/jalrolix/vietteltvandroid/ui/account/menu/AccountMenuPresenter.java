/*
 * Builds the account menu from a string array resource and tracks which item is selected. The
 * Viettel-subscriber array is chosen when the cached account info says so. The view reports focus
 * and clicks by position, and clicking the last item leads to the confirm dialog, then the loading
 * dialog, then the interactor's sign-out, then onSuccess back to the view.
 */
package com.jalrolix.vietteltvandroid.ui.account.menu;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountMenuDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountMenuPresenter extends BaseFragmentPresenter<AccountMenuContract.View, AccountMenuContract.Interactor> implements AccountMenuContract.Presenter {
    private List<AccountMenuDTO> accountMenuItems;
    /**
     * Index of the item whose selected flag is true; getData resets it to 0.
     */
    private int mCurrentPosition;

    public AccountMenuPresenter() {
        accountMenuItems = new ArrayList<>();
    }

    @Override
    public AccountMenuContract.View initView() {
        return new AccountMenuFragment();
    }

    @Override
    public AccountMenuContract.Interactor initInteractor() {
        return new AccountMenuInteractor(this);
    }

    @Override
    public void getData() {
        String[] menuItem;

        if (CacheHelper.getInstance().getAccountInfo().isViettelSubscriber()) {
            menuItem = getContext().getResources().getStringArray(R.array.viettel_account_menu_items);
        } else {
            menuItem = getContext().getResources().getStringArray(R.array.account_menu_items);
        }

        accountMenuItems.clear();
        mCurrentPosition = 0;
        int size = menuItem.length;
        for (int i = 0; i < size; i++) {
            AccountMenuDTO accountMenuDTO = new AccountMenuDTO(menuItem[i]);
            // Position equals the list index, which onItemClicked and the fragment's handlers rely
            // on.
            accountMenuDTO.setPosition(i);
            accountMenuItems.add(accountMenuDTO);
        }
        // Index 0 is selected by default, so the chosen array must have at least one entry.
        accountMenuItems.get(0).setSelected(true);
        getView().showMenu(accountMenuItems);
    }

    @Override
    public void onItemSelected(int position) {
        // Moving from 0 to 2 clears item 0 and redraws it, then sets item 2 and redraws it. A
        // repeat of the current position changes nothing.
        if (mCurrentPosition != position) {
            accountMenuItems.get(mCurrentPosition).setSelected(false);
            getView().notifyItemChanged(mCurrentPosition);

            mCurrentPosition = position;
            accountMenuItems.get(mCurrentPosition).setSelected(true);
            getView().notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public void onItemClicked(int position) {
        final int size = accountMenuItems.size();
        // Only the last entry acts on a click, as the sign-out item. In a five-item menu that is
        // position 4.
        if (position == size - 1) {
            getView().showConfirmSignOutDialog();
        }
    }

    @Override
    public void doSignOut() {
        getView().showLoadingDialog();
        getInteractor().signOut();
    }

    @Override
    public int getMenuSize() {
        return accountMenuItems.size();
    }

    @Override
    public void onSuccess() {
        getView().dismissLoadingDialog();
        getView().signOutSuccess();
    }

    @Override
    public void onError(String message) {
        getView().dismissLoadingDialog();
        // message is treated as a resource name and resolved through AppUtils before it is shown.
        getView().showMessage(AppUtils.getStringResourceByName(getContext(), message));
    }
}
