/*
 * Extends FrameLayout with two hooks that let an outside object steer focus. One hook can pick the
 * next view during a focus search. The other can take over focus entry into the children and is
 * told whenever a child gains focus. With no listeners set, it behaves as a plain FrameLayout.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context) {
        super(context);
    }

    private OnFocusSearchListener mOnFocusSearchListener;
    private OnChildFocusListener mOnChildFocusListener;

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mOnFocusSearchListener = listener;
    }

    public void setOnChildFocusListener(OnChildFocusListener listener) {
        mOnChildFocusListener = listener;
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When a child-focus listener is set, its result fully replaces the default search for a
        // child to focus.
        if(mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if(mOnFocusSearchListener != null) {
            View v = mOnFocusSearchListener.onFocusSearch(focused,direction);
            // A null answer falls back to the normal search, so the listener only needs to handle
            // the moves it wants to redirect.
            if(v != null) {
                return v;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The parent is updated first, so the listener sees a focus change that is already
        // recorded.
        super.requestChildFocus(child, focused);
        if(mOnChildFocusListener != null) {
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
    }

    public interface OnFocusSearchListener {
        View onFocusSearch(View fromView, int direction);
    }

    public interface OnChildFocusListener {
        boolean onRequestFocusInDescendants(int direction,
                                            Rect previouslyFocusedRect);
        void onRequestChildFocus(View baseView, View focusingChildView);
    }
}
