/*
 * Leanback adapter that serves rows from its own list instead of the parent's storage: size and
 * get read mItems, refreshAdapter swaps the contents and notifies observers, and findChannel looks
 * up a channel's row by id.
 */
package com.jalrolix.vietteltvandroid.base.list;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;

import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;

import java.util.ArrayList;
import java.util.List;

public class TvArrayObjectAdapter<E> extends ArrayObjectAdapter {
    private List<E> mItems;

    public TvArrayObjectAdapter(Presenter presenter) {
        super(presenter);
        mItems = new ArrayList<>();
    }

    @Override
    public int size() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object get(int position) {
        return mItems.get(position);
    }

    public void refreshAdapter(List<E> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyChanged();
    }

    public E getItem(int position) {
        // Returns null only when the list is empty; a position out of range on a non-empty list
        // still throws.
        return mItems != null && !mItems.isEmpty() ? mItems.get(position) : null;
    }

    public int findChannel(String channelId) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            // Assumes every item is a ChannelDTO; for any other item type the cast throws.
            ChannelDTO channel = (ChannelDTO) mItems.get(i);
            if (channel.getId().equals(channelId)) {
                return i;
            }
        }

        // An id that matches no item also yields 0, the same as a match in the first row.
        return 0;
    }
}
