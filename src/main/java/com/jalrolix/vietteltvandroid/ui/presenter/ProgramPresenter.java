/*
 * Feeds a list of ProgramDTO into the AnhhnBasePresenter row framework as image cells inflated
 * from item_program. The base creates holders via initializeHolder and binds by position. Binding
 * loads each program's image at a size found by resolving the cell width and height resource ids
 * to pixels through the item view's resources. Sizes, spacing and item lookup all come from the
 * overrides here, and the list length is the row size.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.customRowsView.AnhhnBasePresenter;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

import java.util.List;

public class ProgramPresenter extends AnhhnBasePresenter {

    /**
     * Held as given; every position lookup indexes into this list.
     */
    private List<ProgramDTO> mChannels;

    public ProgramPresenter(Context context, String title, List<ProgramDTO> channels) {
        super(context, title);
        this.mChannels = channels;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_program;
    }

    @Override
    public RecyclerView.ViewHolder initializeHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // A null image skips the load, so the view keeps whatever it showed before.
        if (mChannels.get(position).getImage() != null) {
            // getCellWidth and getCellHeight return resource ids, so they are turned into pixels
            // here; program_item_width, for example, becomes its pixel value for the device's
            // density.
            ImageUtils.loadImage(h.ivProgram, mChannels.get(position).getImage(),
                    h.itemView.getResources().getDimensionPixelSize(getCellWidth()),
                    h.itemView.getResources().getDimensionPixelSize(getCellHeight()));
        }
    }

    @Override
    public int getActualSize() {
        return mChannels.size();
    }

    /**
     * Resource ids, not pixels; see the conversion in onBindViewHolder.
     */
    @Override
    public int getCellWidth() {
        return R.dimen.program_item_width;
    }

    @Override
    public int getCellHeight() {
        return R.dimen.program_item_height;
    }

    @Override
    public int getItemHorizontalSpace() {
        return R.dimen.rowsview_item_horizontal_space;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    @Override
    public Object getObjectAtPosition(int programPosition) {
        return mChannels.get(programPosition);
    }

    class Holder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivProgram;

        public Holder(View v) {
            super(v);
            // item_program must hold a SimpleDraweeView under id ivChannel, or this cast fails.
            ivProgram = (SimpleDraweeView) v.findViewById(R.id.ivChannel);
        }
    }
}
