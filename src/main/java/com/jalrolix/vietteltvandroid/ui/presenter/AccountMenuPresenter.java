/*
 * Renders account menu entries as list rows. onCreateViewHolder inflates item_account_menu into an
 * AccountMenuItemHolder, and onBindViewHolder fills that holder from an AccountMenuDTO, showing
 * the entry's name and styling the row by its selected flag. Items are cast without checks, so
 * every item given to this presenter must be an AccountMenuDTO.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountMenuDTO;

public class AccountMenuPresenter extends AbstractPresenter {

    public AccountMenuPresenter(Context context, boolean isAlignFirstItem) {
        super(context, isAlignFirstItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AccountMenuItemHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.item_account_menu, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        AccountMenuItemHolder itemHolder = (AccountMenuItemHolder) viewHolder;
        AccountMenuDTO accountMenuItem = (AccountMenuDTO) item;

        itemHolder.tvMenu.setText(accountMenuItem.getName());
        // Both branches set the text colour and the background, so a recycled holder never keeps
        // the look of the row it showed before. Selected rows get black text on the selected
        // background, and others get textPrimary on the normal one.
        if (accountMenuItem.isSelected()) {
            itemHolder.tvMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            itemHolder.itemContainer.setBackgroundResource(R.drawable.bg_left_menu_item_selected);
        } else {
            itemHolder.tvMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            itemHolder.itemContainer.setBackgroundResource(R.drawable.bg_left_menu_item_normal);
        }
    }

    /**
     * Nothing is released here; the holder keeps its views and text until it is bound again.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class AccountMenuItemHolder extends BasePresenterViewHolder {

        @BindView(R.id.tvMenu)
        TextView tvMenu;
        @BindView(R.id.itemContainer)
        View itemContainer;

        public AccountMenuItemHolder(View view) {
            super(view);
        }
    }
}
