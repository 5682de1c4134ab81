package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;

/**
 * The row presenter of the rows screens: the spacing, alignment and header styling of
 * InfiniteListRowPresenter.
 */
public class CustomListRowPresenter extends InfiniteListRowPresenter {
    public CustomListRowPresenter(Context context, int focusZoomFactor) {
        super(context, focusZoomFactor);
    }
}
