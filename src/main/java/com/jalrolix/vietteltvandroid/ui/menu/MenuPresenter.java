/*
 * Ties the menu screen together: initView creates the MenuFragment and initInteractor a
 * MenuInteractor bound to this presenter.
 */
package com.jalrolix.vietteltvandroid.ui.menu;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;

public class MenuPresenter extends BaseFragmentPresenter<MenuContract.View, MenuContract.Interactor> implements MenuContract.Presenter {

    @Override
    public MenuContract.View initView() {
        return new MenuFragment();
    }

    @Override
    public MenuContract.Interactor initInteractor() {
        return new MenuInteractor(this);
    }
}
