/*
 * Adds two optional hooks to ConstraintLayout's focus handling: an OnFocusSearchListener asked
 * first in focusSearch, and an OnChildFocusListener that replaces onRequestFocusInDescendants and
 * is told after each requestChildFocus. Each hook is a single slot: setting a listener replaces
 * the previous one, and setting null brings back ConstraintLayout's own behaviour.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * ConstraintLayout that lets listeners override focus search and the choice of which child gets
 * focus, as CustomFrameLayout does.
 */
public class CustomConstraintLayout extends ConstraintLayout {
    /**
     * Asked before the default search; a null answer from it falls through to super.
     */
    private OnFocusSearchListener mOnFocusSearchListener;
    /**
     * Serves two calls: it decides focus entry into the children, and it hears about each child
     * focus change.
     */
    private OnChildFocusListener mOnChildFocusListener;

    public CustomConstraintLayout(Context context) {
        super(context);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mOnFocusSearchListener = listener;
    }

    public void setOnChildFocusListener(OnChildFocusListener listener) {
        mOnChildFocusListener = listener;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When set, the listener's answer stands: the default search of the descendants does not
        // run, so no child gets focus unless the listener gives it.
        if (mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * The listener gets the first choice; null from it falls back to the normal search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (mOnFocusSearchListener != null) {
            View view = mOnFocusSearchListener.onFocusSearch(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // super runs first, so the listener is told only after the child has taken focus.
        super.requestChildFocus(child, focused);
        if (mOnChildFocusListener != null) {
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
    }
}
