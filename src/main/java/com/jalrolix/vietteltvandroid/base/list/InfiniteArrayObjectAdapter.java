/*
 * Leanback array adapter that, once it holds more than four items, reports Integer.MAX_VALUE rows
 * and wraps each index back onto the real items, giving an endless carousel; getStartPosition
 * picks a middle row that maps to the first item.
 */
package com.jalrolix.vietteltvandroid.base.list;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;

public class InfiniteArrayObjectAdapter extends ArrayObjectAdapter {

    public InfiniteArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public InfiniteArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    public InfiniteArrayObjectAdapter() {
        super();
    }

    @Override
    public int size() {
        return super.size() > 4 ? Integer.MAX_VALUE : super.size();
    }

    @Override
    public Object get(int index) {
        return super.get(index % getActualSize());
    }

    public int getActualSize() {
        return super.size();
    }

    public int getStartPosition() {
        if (getActualSize() == 0) {
            return 0;
        }
        // With three items, size() is 3 and this gives 1/3*3 = 0; with five items, half of
        // MAX_VALUE is cut down to the multiple of five 1073741820, which get maps to item 0.
        return Math.round(size() / 2) / getActualSize() * getActualSize();
    }
}
