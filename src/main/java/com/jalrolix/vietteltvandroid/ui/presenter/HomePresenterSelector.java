/*
 * Chooses a row presenter for each home screen item by its runtime type. Every presenter it
 * creates gets the context and alignment flag this selector was built with.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;

import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.HashMap;

public class HomePresenterSelector extends PresenterSelector {
    private Context mContext;
    private boolean mIsAlignFirstItem;

    private final HashMap<Integer, Presenter> presenters = new HashMap<>();

    public HomePresenterSelector(Context context, boolean isAlignFirstItem) {
        this.mContext = context;
        this.mIsAlignFirstItem = isAlignFirstItem;
    }

    /**
     * ChannelDTO items get a HomeChannelPresenter, and every other item gets a
     * HomeProgramPresenter. Each call builds a new presenter and passes mIsAlignFirstItem for
     * alignment.
     */
    @Override
    public Presenter getPresenter(Object item) {
        // instanceof is false for null, so a null item also ends up with a HomeProgramPresenter.
        return item instanceof ChannelDTO ? new HomeChannelPresenter(mContext, mIsAlignFirstItem) :
                item instanceof ProgramDTO ? new HomeProgramPresenter(mContext, mIsAlignFirstItem) :
                        new HomeProgramPresenter(mContext, mIsAlignFirstItem);
    }
}
