/*
 * Menu interactor with no requests of its own; it only passes the presenter to the shared base.
 */
package com.jalrolix.vietteltvandroid.ui.menu;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;

public class MenuInteractor extends BaseFragmentInteractor<MenuContract.Presenter> implements MenuContract.Interactor {

    public MenuInteractor(MenuContract.Presenter presenter) {
        super(presenter);
    }
}
