/*
 * Inflates a tab with a name label and a highlight view, taking the name from the first XML
 * attribute of its styleable or from setTabName. Its look follows the view's own selected state,
 * because setSelected is overridden to pass the flag to the label and to show or hide the
 * highlight. A position integer is kept for callers, and a nested listener interface defines a
 * callback that receives the selected state.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class TransactionTabView extends ConstraintLayout {

    private View mTabHighlight;
    private TextView mTvTabName;
    private int mPosition;

    public TransactionTabView(@NonNull Context context) {
        super(context);
        // No attributes here, so the label starts empty.
        initView(context, null);
    }

    public TransactionTabView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TransactionTabView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }

    private void initView(@NonNull Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_transaction_tab, this);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transaction_tab));
        // Must run before the label text is set, otherwise mTvTabName is still null.
        findViews();

        // Empty unless the attribute is present and non-null, so a tab without the attribute shows
        // no name.
        CharSequence tabName = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TransactionTabView);
            if (typedArray != null) {
                // first attribute of the styleable holds the tab name
                CharSequence text = typedArray.getText(0);
                if (text != null) {
                    tabName = text;
                }
                // Recycle only after the text has been read, because the TypedArray may not be
                // used once it is recycled.
                typedArray.recycle();
            }
        }
        // toString drops any styled spans that the resource text carried.
        mTvTabName.setText(tabName.toString());
    }

    private void findViews() {
        mTvTabName = (TextView) findViewById(R.id.tvTabName);
        mTabHighlight = findViewById(R.id.tabHighlight);
    }

    @Override
    public void setSelected(boolean selected) {
        // The call to super comes first so the view's own drawable state updates, then the label
        // and highlight follow the same flag.
        super.setSelected(selected);
        mTvTabName.setSelected(selected);
        mTabHighlight.setVisibility(selected ? VISIBLE : GONE);
    }

    public void setTabName(@NonNull String name) {
        mTvTabName.setText(name);
    }

    public interface OnTabStateChangedListener {

        void onTabStateChanged(boolean selected);
    }
}
