/*
 * Shows the series' episodes as a single row of the base rows fragment, with the playing episode
 * selected.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;

import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalRowsFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.presenter.EpisodePresenter;

import java.util.List;

public class EpisodesFragment extends BaseNormalRowsFragment {

    public void showData(List<ProgramDTO> itemList, int selectedPosition) {
        // Clearing first makes repeated calls replace the row instead of stacking new ones.
        getRowsAdapter().clear();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new EpisodePresenter(getActivity(), false));
        listRowAdapter.addAll(0, itemList);
        HeaderItem header = new HeaderItem("Chọn tập");
        ListRow listRow = new ListRow(header, listRowAdapter);
        getRowsAdapter().add(listRow);
        // Row 0 is the only row, and selectedPosition picks the item inside it.
        setSelected(0, selectedPosition);
    }

    @Override
    protected int zoomFactor() {
        // Zero and the two false alignment flags are handed to the base fragment for its layout.
        return 0;
    }

    @Override
    protected boolean enableHorizontalAlignment() {
        return false;
    }

    @Override
    protected boolean enableVerticalAlignment() {
        return false;
    }
}
