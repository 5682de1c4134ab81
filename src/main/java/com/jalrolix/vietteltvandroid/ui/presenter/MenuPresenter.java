/*
 * Supplies a row of text menu cells to the AnhhnBasePresenter row framework from a fixed list of
 * MenuDTO. The base asks for the item layout, cell size and spacing as dimension resource ids,
 * creates holders through initializeHolder and binds by position. Each position indexes straight
 * into the list, and getActualSize reports its length.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.ui.customRowsView.AnhhnBasePresenter;

import java.util.List;

public class MenuPresenter extends AnhhnBasePresenter {

    private LayoutInflater mInflater;
    /**
     * Stored as passed in; the row reads positions from this same list.
     */
    private List<MenuDTO> mMenus;

    public MenuPresenter(Context context, String title, List<MenuDTO> menus) {
        super(context, title);
        this.mContext = context;
        this.mMenus = menus;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_menu;
    }

    /**
     * Returns a dimension resource id, not a pixel size; ProgramPresenter turns such ids into
     * pixels with getDimensionPixelSize.
     */
    @Override
    public int getCellWidth() {
        return R.dimen.menu_item_width;
    }

    @Override
    public int getCellHeight() {
        return R.dimen.menu_item_height;
    }

    @Override
    public int getItemHorizontalSpace() {
        return R.dimen.rowsview_item_horizontal_space;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    @Override
    public Object getObjectAtPosition(int menuPosition) {
        return mMenus.get(menuPosition);
    }

    @Override
    public RecyclerView.ViewHolder initializeHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        h.tvContent.setText(mMenus.get(position).getName());
    }

    @Override
    public int getActualSize() {
        return mMenus.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public Holder(View v) {
            super(v);
            // Plain findViewById lookup, done once per holder so that binds only set text.
            tvContent = (TextView) v.findViewById(R.id.tvContent);
        }
    }
}
