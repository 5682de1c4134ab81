package com.jalrolix.vietteltvandroid.widgets;

import android.graphics.Rect;
import android.view.View;

/**
 * A listener that is called when a parent requests focus for the
 * view (child) that implements this listener.
 * The goal of this listener is to dispatch information about what parent
 * requests focus for its.
 */
public interface OnChildFocusListener {
  /**
   * Returns true if focus was requested for a child
   */
  boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

  /**
   * Makes some work when parent requests focus for its child.
   *
   * @param child the view that requested focus
   */
  void onRequestChildFocus(View parent, View child);
}
