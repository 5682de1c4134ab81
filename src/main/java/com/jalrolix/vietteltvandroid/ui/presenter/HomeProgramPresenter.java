/*
 * Leanback presenter that shows one program cover per card. It inflates item_program into a
 * Holder, then loads the image of each bound ProgramDTO at a fixed size. That pixel size is read
 * from dimension resources once in the constructor and reused for every bind, so all cards request
 * the same width and height.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class HomeProgramPresenter extends AbstractPresenter {

    /**
     * Target pixel size for cover loads, resolved from the program_item dimensions at
     * construction.
     */
    private int mCoverHeight;
    private int mCoverWidth;

    public HomeProgramPresenter(Context context, boolean alignFirstItem) {
        super(context, alignFirstItem);
        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen.program_item_width);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen.program_item_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Holder holder = (Holder) viewHolder;
        // Items of any other type leave the image view untouched.
        if (item instanceof ProgramDTO) {
            ProgramDTO program = (ProgramDTO) item;
            ImageUtils.loadImage(holder.ivChannel, program.getImage(), mCoverWidth, mCoverHeight);
        }
    }

    /**
     * Nothing is released here; the next ProgramDTO bind replaces the image.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds only the cover view; its constructor adds nothing beyond the base holder.
     */
    class Holder extends BasePresenterViewHolder {

        @BindView(R.id.ivChannel) SimpleDraweeView ivChannel;

        public Holder(View v) {
            super(v);
        }
    }
}
