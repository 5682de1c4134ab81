/*
 * Defines the three roles of the account menu screen: the view draws menu items and the sign-out
 * dialog, the presenter owns the menu state and reacts to selection and clicks, and the interactor
 * sends the sign-out request and reports back through onSuccess or onError.
 */
package com.jalrolix.vietteltvandroid.ui.account.menu;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountMenuDTO;

import java.util.List;

public interface AccountMenuContract {
    interface View extends FragmentContract.View<Presenter> {
        void showMenu(List<AccountMenuDTO> accountMenuDTOS);

        void notifyItemChanged(int position);

        void signOutSuccess();

        void showConfirmSignOutDialog();
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void getData();

        void onItemSelected(int position);

        void onItemClicked(int position);

        int getMenuSize();

        void doSignOut();

        void onSuccess();

        void onError(String message);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void signOut();
    }
}
