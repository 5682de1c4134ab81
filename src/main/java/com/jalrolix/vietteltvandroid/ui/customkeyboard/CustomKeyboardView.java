/*
 * Shows an Android inputmethodservice Keyboard as a vertical RecyclerView of rows, where each row
 * is a horizontal RecyclerView of key views. loadKeyboard stores the layout type and the key list,
 * and initializeRows sets the row count and the first slice bounds. The outer adapter then calls
 * getRowKeys while binding each row, so the slice cursor is state shared by the two and depends on
 * binding order. switchKeys steps through the pages given to the array overload and rebuilds the
 * adapter. Key clicks go to the listener passed to the constructor, and key focus records the
 * focused row and column so showKeyboard can put focus back on that key.
 */
package com.jalrolix.vietteltvandroid.ui.customkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.Logger;

import java.util.List;

class CustomKeyboardView extends RecyclerView {

    private final String TAG = CustomKeyboardView.class.getSimpleName();

    /**
     * Layout type passed to loadKeyboard. Only 2, 3 and 4 have cases in initializeRows and
     * getRowKeys; any other value leaves ROWS and the slice cursor as they were.
     */
    private int keyboardType;
    /**
     * Row count reported by the outer adapter; only initializeRows sets it.
     */
    private int ROWS;

    private Context mContext;

    private Resources resources;

    private KeyboardAdapter keyboardAdapter;

    /**
     * Keys of the page now shown; each row is a sublist of this list.
     */
    private List<Keyboard.Key> mKeys;

    /**
     * Pages from the array overload, with mKeyPage as the index of the page shown. The array is
     * null while only the single-Keyboard overload has been used, and then switchKeys does
     * nothing.
     */
    private Keyboard[] mKeyboards;
    private int mKeyPage = 0;

    private KeyboardHelper.OnKeyClickListener onKeyClickListener;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Row and column of the key that last gained focus. Both start at 0, so showKeyboard targets
     * the first key of the first row until some key is focused.
     */
    private int focusedParentPos;
    private int focusedChildPos;

    /**
     * Rows stack vertically, and the listener receives every key click that KeyViewHolder reports.
     */
    CustomKeyboardView(Context context, KeyboardHelper.OnKeyClickListener mCallBack) {
        super(context);

        mContext = context;
        resources = getResources();
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        try {
            onKeyClickListener = mCallBack;
        } catch (Exception e) {
            Logger.logException(e);
        }

        setLayoutManager(linearLayoutManager);

    }

    /**
     * Sets the type and keys and computes the rows before a new KeyboardAdapter is set, so rows
     * are bound against the freshly reset slice cursor. Returns this for chaining.
     */
    CustomKeyboardView loadKeyboard(int keyboardType, Keyboard keyboards) {
        this.keyboardType = keyboardType;
        mKeys = keyboards.getKeys();

        initializeRows();

        keyboardAdapter = new KeyboardAdapter(mContext);
        setAdapter(keyboardAdapter);

        return this;
    }

    /**
     * Resets to the first page and shows it, keeping the array so switchKeys can step through the
     * other pages. The array must hold at least one Keyboard.
     */
    CustomKeyboardView loadKeyboard(int keyboardType, Keyboard[] keyboards) {
        mKeyPage = 0;
        mKeyboards = keyboards;

        return loadKeyboard(keyboardType, keyboards[0]);
    }


    /**
     * Puts focus back on the recorded key: finds the row holder at focusedParentPos, then the key
     * holder at focusedChildPos inside that row's RecyclerView. Does nothing if that row holder is
     * not laid out.
     */
    public void showKeyboard() {
        if (findViewHolderForAdapterPosition(focusedParentPos) != null) {
            RecyclerView parentRv = findViewHolderForAdapterPosition(focusedParentPos).itemView.findViewById(R.id.keyboardRow);
            parentRv.findViewHolderForAdapterPosition(focusedChildPos).itemView.requestFocus();
        }
    }

    /**
     * Slice cursor into mKeys. initializeRows sets it for row 0, and each getRowKeys call moves it
     * on by one row, so a slice depends on how many rows were bound since the last initializeRows.
     * Rows are expected to be bound once each, in order.
     */
    private int startIndex;
    private int endIndex;

    // Row layout per keyboard type: 10 keys per row in 2 rows, 8 keys per row, or 6 keys per row.
    private void initializeRows() {
        // For types 3 and 4, ROWS is the key count divided by the row width, rounded up. For
        // example, 26 keys in type 3 gives 26/8 = 3 remainder 2, so 4 rows; 14 keys in type 4
        // gives 14/6 = 2 remainder 2, so 3 rows.
        switch (keyboardType) {
            case 2:
                startIndex = 0;
                endIndex = 10;
                // Type 2 always has two rows whatever the key count, and the second row takes
                // every key after the first ten.
                ROWS = 2;
                break;
            case 3:
                startIndex = 0;
                endIndex = 8;
                ROWS = mKeys.size() % endIndex == 0 ? mKeys.size() / endIndex : mKeys.size() / endIndex + 1;
                break;
            case 4:
                startIndex = 0;
                endIndex = 6;
                ROWS = mKeys.size() % endIndex == 0 ? mKeys.size() / endIndex : mKeys.size() / endIndex + 1;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the slice for one row and advances the cursor. The position only decides whether the
     * slice runs to the end of the list (types 2 and 3) or whether the first slice is cut at two
     * keys (type 4).
     */
    private List<Keyboard.Key> getRowKeys(int position) {
        List<Keyboard.Key> rowKeys = null;
        switch (keyboardType) {
            case 2:
                // With 12 keys, row 0 gets keys 0 to 9 and row 1, the last, gets keys 10 and 11.
                if (position < ROWS - 1) {
                    rowKeys = mKeys.subList(startIndex, endIndex);
                } else {
                    rowKeys = mKeys.subList(startIndex, mKeys.size());
                }
                startIndex = endIndex;
                endIndex += 10;
                break;
            case 3:
                // The last row takes whatever remains, so 26 keys over 4 rows gives rows of 8, 8,
                // 8 and 2 keys.
                if (position < ROWS - 1) {
                    rowKeys = mKeys.subList(startIndex, endIndex);
                } else {
                    rowKeys = mKeys.subList(startIndex, mKeys.size());
                }
                startIndex = endIndex;
                endIndex += 8;
                break;
            case 4:
                // The first row holds only two keys.
                if (position == 0) {
                    endIndex = 2;
                }
                // With 14 keys this yields rows of keys 0-1, 2-7 and 8-13. Here every slice, the
                // last one included, ends at endIndex rather than at the list size.
                rowKeys = mKeys.subList(startIndex, endIndex);
                startIndex = endIndex;
                endIndex += 6;
                break;
            default:
                break;
        }

        return rowKeys;
    }

    /**
     * Advances to the next page and wraps after the last, so with three pages the index goes 0, 1,
     * 2, 0. Rows are recomputed and a new adapter is set as in loadKeyboard, while the recorded
     * focus row and column are kept as they were.
     */
    public void switchKeys() {
        if (mKeyboards == null || mKeyboards.length == 0)
            return;

        mKeyPage++;
        if (mKeyPage == mKeyboards.length)
            mKeyPage = 0;

        mKeys = mKeyboards[mKeyPage].getKeys();
        initializeRows();

        keyboardAdapter = new KeyboardAdapter(mContext);
        setAdapter(keyboardAdapter);
   }

    /**
     * Outer adapter with one item per row. It reads ROWS at each call, so the count follows the
     * current page.
     */
    private class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;

        KeyboardAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return ROWS;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            KeyboardViewHolder keyboardHolder = (KeyboardViewHolder) holder;

            // Each binding makes a new KeyAdapter carrying its row slice and row index. Because
            // getRowKeys is called here, binding a row is what moves the slice cursor.
            final KeyAdapter keyAdapter = new KeyAdapter(getRowKeys(position), position);
            keyboardHolder.keyboardRow.setAdapter(keyAdapter);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_keyboard_row, parent, false);
            return new KeyboardViewHolder(v);
        }

        class KeyboardViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView keyboardRow;

            KeyboardViewHolder(View itemView) {
                super(itemView);
                // Each row view holds its own horizontal RecyclerView for that row's keys.
                keyboardRow = itemView.findViewById(R.id.keyboardRow);
                keyboardRow.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    /**
     * Adapter for one row. It shows the row's keys, gives each key view an id, a tag and focus
     * links, and reports clicks and focus back to the enclosing view.
     */
    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Keyboard.Key> rowKeys;
        private int parentPosition;

        private RecyclerView mRecyclerView;

        KeyAdapter(List<Keyboard.Key> rowKeys, int parentPosition) {
            this.rowKeys = rowKeys;
            this.parentPosition = parentPosition;
        }

        @Override
        public int getItemCount() {
            return rowKeys.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            mRecyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final KeyViewHolder keyHolder = (KeyViewHolder) holder;
            // Clear-all (-200), backspace (67) and space (62) keys get a smaller label except on
            // type 3.
            keyHolder.itemView.setVisibility(VISIBLE);

            Keyboard.Key mKey = rowKeys.get(position);
            // The first key code becomes the view's tag as an Integer, and
            // KeyboardFragment.requestFocusView finds a key by this tag.
            keyHolder.itemView.setTag(Integer.valueOf(mKey.codes[0]));

            // A key with an icon shows only the icon; otherwise the label text is set and the icon
            // is hidden.
            if (mKey.icon != null) {
                keyHolder.keyIcon.setImageDrawable(mKey.icon);
                keyHolder.keyIcon.setVisibility(VISIBLE);
                keyHolder.keyLabel.setVisibility(GONE);
            } else {
                keyHolder.keyLabel.setText(mKey.label);
                keyHolder.keyIcon.setVisibility(GONE);
            }

            if (keyboardType != 3)
                if (mKey.codes[0] == -200
                        || mKey.codes[0] == 67 || mKey.codes[0] == 62)
                    keyHolder.keyLabel.setTextSize(16);

            // Key width, height and gap come from the Keyboard's key definition, and the gap is
            // applied as an equal margin on all four sides.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mKey.width, mKey.height);
            layoutParams.setMargins(mKey.gap, mKey.gap, mKey.gap, mKey.gap);
            keyHolder.key_layout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            keyHolder.keyLabel.setLayoutParams(textLayoutParams);
            keyHolder.keyLabel.setGravity(Gravity.CENTER);
            keyHolder.keyIcon.setLayoutParams(textLayoutParams);

            // Type 3 picks a background from the key label by checking the cases in this order;
            // the first match wins, and the fallback is the full-key background.
            if (keyboardType == 3) {
                if (KeyboardHelper.isNumberKey(mKey.label.toString())) {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_number);
                } else if (KeyboardHelper.isSwitcherKey(mKey.label.toString())) {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_switcher);
                } else if (mKey.label.toString().equalsIgnoreCase(mContext.getString(R.string.key_clear_all))) {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_clear_all);
                } else if (mKey.label.toString().equalsIgnoreCase(mContext.getString(R.string.key_backspace))) {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_clear);
                } else if (KeyboardHelper.isSymbolKey(mKey.label.toString())) {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_symbol);
                } else {
                    keyHolder.itemView.setBackgroundResource(R.drawable.bg_keyboard_key_full);
                }
            }

            // Ids per key let left/right focus wrap around within a row.
            keyHolder.itemView.setId(parentPosition + 2131362110 + position);
            // Example: in row 1 with 6 keys, the ids run from the constant plus 1 to the constant
            // plus 6. The last key's right neighbour is the constant plus 1, which is the first
            // key, and the first key's left neighbour is the constant plus 6.
            if (position == rowKeys.size() - 1) {
                keyHolder.itemView.setNextFocusRightId(parentPosition + 2131362110 + 0);
            }
            if (position == 0) {
                keyHolder.itemView.setNextFocusLeftId(parentPosition + 2131362110 + rowKeys.size() - 1);
            }

            // Key holders are not recycled to other positions, so the id, tag and focus links set
            // above stay with their key.
            holder.setIsRecyclable(false);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 2 and 4 inflate the number-key layout, and every other type uses the full-key
            // layout.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(keyboardType == 2 || keyboardType == 4 ? R.layout.layout_key_number : R.layout.layout_key_full, parent, false);
            return new KeyViewHolder(v);
        }

        class KeyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout key_layout;
            private AppCompatImageView keyIcon;
            private TextView keyLabel;

            KeyViewHolder(View itemView) {
                super(itemView);

                key_layout = itemView.findViewById(R.id.key_layout);
                keyIcon = itemView.findViewById(R.id.keyIcon);
                keyLabel = itemView.findViewById(R.id.keyLabel);

                // Looks up the key at the holder's adapter position at click time and passes it to
                // the listener given to the constructor.
                itemView.setOnClickListener(view -> {
                    Keyboard.Key clickedKey = rowKeys.get(getAdapterPosition());
                    onKeyClickListener.onKeyClick(clickedKey);
                });

                // When a key gains focus, its row and column are recorded for showKeyboard and its
                // icon and label are marked selected; losing focus clears the mark.
                itemView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        focusedParentPos = parentPosition;
                        focusedChildPos = getAdapterPosition();
                        keyIcon.setSelected(true);
                        keyLabel.setSelected(true);
                    } else {
                        keyIcon.setSelected(false);
                        keyLabel.setSelected(false);
                    }
                });

                // Keys in the last row send down focus to the view with id btnPositive.
                if (parentPosition == ROWS - 1) {
                    itemView.setNextFocusDownId(R.id.btnPositive);
                }
            }
        }
    }
}
