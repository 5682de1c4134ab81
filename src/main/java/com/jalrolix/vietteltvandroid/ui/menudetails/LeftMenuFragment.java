/*
 * Fills a Leanback headers list with one ListRow per menu in the arguments. Each row has an empty
 * item adapter, so only its header shows: a MenuItem whose id is the menu's index and whose label
 * is its name. A selection moves the isChosen flag from the previous MenuItem to the new one
 * before the listener hears of it. The lambdas read mListener when they fire, so
 * setOnItemSelectedListener may be called before or after onCreate.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.HeadersSupportFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ListRow;

import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.model.MenuItem;
import com.jalrolix.vietteltvandroid.ui.presenter.LeftMenuPresenter;

import java.util.List;

/**
 * The left menu of MenuDetailsActivity: one header per sub-category of the "KEY_MENU" argument.
 * The item under focus is the chosen one, and the listener hears of each selection and click by
 * position.
 */
public class LeftMenuFragment extends HeadersSupportFragment {
    private OnMenuItemSelectedListener mListener;
    /**
     * The one MenuItem with isChosen set, or null before the first selection; kept so its flag can
     * be cleared when another header is selected.
     */
    private MenuItem mChosenItem;

    public void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(ListRow.class, new LeftMenuPresenter(getActivity()));
        setPresenterSelector(presenterSelector);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);
        // Missing arguments or a missing key leave the adapter empty and the list blank.
        List<MenuDTO> menus = getArguments() != null ? getArguments().getParcelableArrayList("KEY_MENU") : null;
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                // The loop index becomes the header id, which both listeners cast back to int; for
                // example, the third menu reports 2.
                adapter.add(new ListRow(new MenuItem(i, menus.get(i).getName()), new ArrayObjectAdapter()));
            }
        }
        setAdapter(adapter);
        setOnHeaderViewSelectedListener((viewHolder, row) -> {
            // A null row carries no header item, so nothing is chosen or reported.
            if (row == null) {
                return;
            }
            MenuItem item = (MenuItem) row.getHeaderItem();
            if (mChosenItem != null) {
                mChosenItem.isChosen = false;
            }
            item.isChosen = true;
            mChosenItem = item;
            if (mListener != null) {
                mListener.onMenuItemSelected((int) item.getId());
            }
        });
        setOnHeaderClickedListener((viewHolder, row) -> {
            if (mListener != null) {
                mListener.onMenuItemClicked((int) row.getHeaderItem().getId());
            }
        });
    }
}
