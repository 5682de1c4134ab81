package com.jalrolix.vietteltvandroid.widgets;

import android.view.View;

/**
 * Listener for searching a focusable view that will be focused next.
 */
public interface OnFocusSearchListener {
  /**
   * Find a view that is the next focus in the given {@code direction} by this listener.
   *
   * @param focusedView view that currently fires search
   * @param direction   One of {@link View#focusSearch(int)}
   * @return The next focus view
   */
  View onFocusSearch(View focusedView, int direction);
}
