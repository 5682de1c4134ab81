/*
 * Renders the header entries of a Leanback rows list as a text menu. Each ListRow's header is
 * treated as a MenuItem: its name fills the title, the item is stored as the view's tag, and a
 * focus listener keeps the title selected while focused or while the item is marked chosen. The
 * holder anchors title scaling at the left edge and offers a zoom toggle between full and 80%
 * size.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.MenuItem;

public class LeftMenuPresenter extends RowHeaderPresenter {

    /**
     * Context used to inflate every header view, in place of the parent's context.
     */
    private Context mContext;

    public LeftMenuPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MenuItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_left_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // Runs the base header binding before this view's own title, tag and listener are applied.
        super.onBindViewHolder(holder, item);
        HeaderItem header = ((ListRow) item).getHeaderItem();
        // The header must be a MenuItem; any other HeaderItem throws ClassCastException.
        MenuItem menuItem = (MenuItem) header;
        final MenuItemHolder menuItemHolder = (MenuItemHolder) holder;
        menuItemHolder.tvItemTitle.setText(menuItem.getName());
        // The listener reads the item back from this tag, so it sees whichever item is bound to
        // the view when focus changes.
        menuItemHolder.view.setTag(menuItem);
        menuItemHolder.view.setOnFocusChangeListener((v, b) -> {
            MenuItem data = (MenuItem) v.getTag();
            // Example: a chosen item stays selected when focus leaves (b false); an unchosen one
            // is selected only while it has focus.
            if (data.isChosen) {
                menuItemHolder.tvItemTitle.setSelected(true);
            } else {
                menuItemHolder.tvItemTitle.setSelected(b);
            }
        });
    }

    class MenuItemHolder extends RowHeaderPresenter.ViewHolder {

        @BindView(R.id.tv_item_title) TextView tvItemTitle;

        public MenuItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A pivot x of 0 makes scale animations shrink and grow toward the left edge instead
            // of the centre.
            tvItemTitle.setPivotX(0.0f);
        }

        /**
         * true animates the title to full size and false to 80%, both over 150 ms, with y scaled
         * the same as x.
         */
        public void zoom(boolean zoomIn) {
            if (zoomIn) {
                tvItemTitle.animate()
                        .scaleX(1.00f).scaleY(1.00f)
                        .setDuration(150)
                        .start();
            } else {
                tvItemTitle.animate()
                        .scaleX(0.80f).scaleY(0.80f)
                        .setDuration(150)
                        .start();
            }
        }
    }
}
