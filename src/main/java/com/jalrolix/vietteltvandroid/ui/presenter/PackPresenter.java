/*
 * Leanback presenter for product pack cards. It inflates item_pack into a PackItemHolder and hands
 * each ProductDTO to the card's PackView, together with one clickability flag fixed at
 * construction. That flag is applied twice: once as the PackView's clickable state when a holder
 * is built, and again in every setPack call.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.widgets.PackView;

public class PackPresenter extends AbstractPresenter {

    /**
     * Read by each new holder's constructor and passed on every bind.
     */
    private boolean isPackClickable;

    public PackPresenter(Context context, boolean alignFirstItem, boolean mIsPackClickable) {
        super(context, alignFirstItem);
        this.isPackClickable = mIsPackClickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PackItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object item) {
        // Items must be ProductDTO; any other type throws ClassCastException.
        ProductDTO packDTO = (ProductDTO) item;
        PackItemHolder itemHolder = (PackItemHolder) viewHolder;
        // Focusability is applied again on every bind, so the card can take focus both with key
        // navigation and in touch mode.
        itemHolder.view.setFocusable(true);
        itemHolder.view.setFocusableInTouchMode(true);
        itemHolder.packView.setPack(packDTO, isPackClickable);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class PackItemHolder extends BasePresenterViewHolder {

        @BindView(R.id.itemPack) PackView packView;

        public PackItemHolder(View view) {
            super(view);
            // Reads packView right after super(view), so it must already be bound by then or this
            // throws NullPointerException.
            packView.setClickable(isPackClickable);
        }
    }
}
