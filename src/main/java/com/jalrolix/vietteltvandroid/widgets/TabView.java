/*
 * Inflates a tab made of a name label and a highlight view, and keeps the two in step through one
 * chosen flag. setChosen marks the label as selected and shows the highlight, or clears both,
 * while isChosen reports the flag back. An integer type is stored alongside for callers and never
 * affects drawing.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class TabView extends ConstraintLayout {
    public static final String TAG = "TabView";
    private TextView mTvTabName;
    private View mHighLightView;
    private boolean mChosen;
    private int mType;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends up in the three-argument one, so init runs once per instance
        // whichever constructor is used.
        this(context, attrs, -1);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.tab_view, this);
        // Wrap-content params give the tab a size even when it is built in code without params
        // from a parent.
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Tagging each tab with TAG lets a parent find tabs with findViewWithTag.
        setTag(TAG);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transaction_tab));
        mTvTabName = (TextView) findViewById(R.id.tv_tab_name);
        mHighLightView = findViewById(R.id.view_high_light);
        // Starts in the unchosen look, which matches mChosen's default of false.
        mTvTabName.setSelected(false);
        mHighLightView.setVisibility(GONE);
    }

    public void setName(String tabName) {
        mTvTabName.setText(tabName);
    }

    public boolean isChosen() {
        return mChosen;
    }

    /**
     * The label's selected state drives any state-based colours, and GONE removes the highlight
     * from layout rather than just hiding it.
     */
    public void setChosen(boolean chosen) {
        this.mChosen = chosen;
        if (mChosen) {
            mTvTabName.setSelected(true);
            mHighLightView.setVisibility(VISIBLE);
        } else {
            mTvTabName.setSelected(false);
            mHighLightView.setVisibility(GONE);
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Only stored; nothing in this class reads it.
     */
    public void setType(int type) {
        this.mType = type;
    }
}
