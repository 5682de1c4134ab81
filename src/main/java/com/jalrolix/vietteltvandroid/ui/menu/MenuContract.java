/*
 * Declares the menu screen's view, interactor and presenter types, adding no methods to the shared
 * fragment contract.
 */
package com.jalrolix.vietteltvandroid.ui.menu;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

public interface MenuContract {

    interface View extends FragmentContract.View<MenuContract.Presenter> {

    }

    interface Interactor extends FragmentContract.Interactor<MenuContract.Presenter> {

    }

    interface Presenter extends FragmentContract.Presenter<MenuContract.View, MenuContract.Interactor> {

    }
}
