/*
 * Hosts a CustomKeyboardView and turns its key clicks into text for one target TextView out of an
 * array of boxes. The keyboard type and the box array come in through setters. initUI, run from
 * onCreateView, builds the keyboard view through KeyboardHelper and, if the boxes are already set,
 * targets the first one. onKeyClick maps each key's first code to an edit on the current target,
 * while showKeyboard changes the target, updates the boxes' selected state and posts focus back
 * into the keyboard. In type 1 the boxes act as a sequence: a TextWatcher moves the target forward
 * on every text change, and clear and backspace walk the boxes.
 */
package com.jalrolix.vietteltvandroid.ui.customkeyboard;

import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.vietteltvandroid.R;

import java.util.Arrays;

public class KeyboardFragment extends Fragment implements KeyboardHelper.OnKeyClickListener {

    @BindView(R.id.llKeyboard)
    LinearLayout llKeyboard;

    public int keyboardType;
    CustomKeyboardView mKeyboardView;

    /**
     * Current target of key input, set by showKeyboard and, in type 1, by backspace.
     */
    private TextView mEditText;
    /**
     * Boxes the keyboard may write into. showKeyboard iterates this array, so it must be set
     * before any target is chosen.
     */
    private TextView[] mArrEditText;
    /**
     * When false, the next posted focus step leaves focus where it is instead of moving it into
     * the keyboard, then resets this flag to true.
     */
    private boolean mFocusable = true;

    /**
     * The framework needs a public no-argument constructor for fragments; the type and the boxes
     * are supplied through setters.
     */
    public KeyboardFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills llKeyboard, which initUI uses, so binding has to come first.
        View view = inflater.inflate(R.layout.fragment_custom_keyboard, container, false);
        ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initUI() {
        // Read once here, so setKeyboardType must be called before the view is created. Type 1
        // asks for the same key layout as type 2 and differs only in how this fragment walks the
        // boxes.
        switch (keyboardType) {
            case 1:
            case 2:
                mKeyboardView = new KeyboardHelper(getActivity(), this).requestKeyboard(2);
                break;
            case 3:
                mKeyboardView = new KeyboardHelper(getActivity(), this).requestKeyboard(3);
                break;
            case 4:
                mKeyboardView = new KeyboardHelper(getActivity(), this).requestKeyboard(4);
                break;
        }

        llKeyboard.addView(mKeyboardView);

        // If the boxes were set before the view was created, the first box becomes the target now;
        // otherwise a later showKeyboard call chooses it.
        if (mArrEditText != null)
            showKeyboard(mArrEditText[0]);
    }

    public void setKeyboardType(int type) {
        keyboardType = type;
    }

    @Override
    public void onKeyClick(Keyboard.Key clickedKey) {
        // Dispatches on the key's first code, and codes without a case are ignored. Every branch
        // writes to mEditText, so a target must already be chosen.
        switch (clickedKey.codes[0]) {
            // Clear all
            case -200:
                // In type 1 every box is cleared. Each setText fires that box's watcher, which
                // moves the target, so the target is set back to the first box at the end.
                mEditText.setText("");
                if (keyboardType == 1) {
                    if (mArrEditText != null) {
                        for (TextView et : mArrEditText) {
                            et.setText("");
                        }
                    }
                    showKeyboard(mArrEditText[0]);
                }
                break;

            // Codes 55 and 56 give a comma and a period, the codes from 1000 up give the symbols
            // below, and both 69 and 1010 give a minus sign.
            case 55:
                mEditText.append(",");
                break;
            case 56:
                mEditText.append(".");
                break;

            case 1005:
                mEditText.append("$");
                break;
            case 1028:
                mEditText.append("\u00A3");
                break;
            case 1029:
                mEditText.append("\u00A5");
                break;
            case 1026:
                mEditText.append("\u00A7");
                break;
            case 1027:
                mEditText.append("\u00BF");
                break;

            case 1008:
                mEditText.append("(");
                break;
            case 1009:
                mEditText.append(")");
                break;
            case 1024:
                mEditText.append("[");
                break;
            case 1025:
                mEditText.append("]");
                break;

            case 1022:
                mEditText.append("{");
                break;
            case 1023:
                mEditText.append("}");
                break;

            case 1019:
                mEditText.append("<");
                break;
            case 1020:
                mEditText.append(">");
                break;

            case 1000:
                mEditText.append("&");
                break;
            case 1015:
                mEditText.append("|");
                break;
            case 1007:
                mEditText.append("^");
                break;
            case 1021:
                mEditText.append("~");
                break;

            case 1012:
                mEditText.append("*");
                break;
            case 1004:
                mEditText.append("!");
                break;
            case 1018:
                mEditText.append("?");
                break;

            case 68:
                mEditText.append("`");
                break;
            case 1016:
                mEditText.append(":");
                break;
            case 1017:
                mEditText.append(";");
                break;

            case 76:
                mEditText.append("/");
                break;
            case 1014:
                mEditText.append("\\");
                break;

            case 1001:
                mEditText.append("'");
                break;
            case 1002:
                mEditText.append("\"");
                break;
            case 1003:
                mEditText.append("_");
                break;

            case 77:
                mEditText.append("@");
                break;
            case 1006:
                mEditText.append("%");
                break;
            case 1011:
                mEditText.append("+");
                break;

            case 69:
            case 1010:
                mEditText.append("-");
                break;

            // Switch to the next key page
            case 1030:
                // The focus request is posted so it runs after this click is handled, giving the
                // new page's adapter a chance to bind its key views. It then finds the page
                // switcher by its Integer tag 1030.
                mKeyboardView.switchKeys();
                mKeyboardView.post(() -> requestFocusView(1030));
                break;


            case 62:
                mEditText.append(" ");
                break;

            // Backspace
            case 67:
                // In type 1, the target becomes the last box in array order that still has text;
                // if every box is empty, the target stays as it was.
                if (keyboardType == 1) {
                    for (TextView et : mArrEditText) {
                        if (et.getText().length() > 0) {
                            mEditText = et;
                        }
                    }
                }
                if (mEditText.getText().toString().length() > 0) {
                    // setText fires the watcher, so in type 1 mEditText moves one box forward;
                    // focus then returns to the box just shortened. With three boxes, deleting
                    // from box 1 ends on box 1; deleting from box 2, the last, ends on box 2.
                    TextView edited = mEditText;
                    mEditText.setText(mEditText.getText().toString().substring(0, mEditText.getText().toString().length() - 1));
                    if (keyboardType == 1) {
                        showKeyboard(edited);
                        break;
                    }
                }
                // Reached in type 1 only when the target was empty, and focus then moves one box
                // back. For example, with three empty boxes and the target at index 2, the target
                // becomes index 1; at index 0 nothing moves.
                if (keyboardType == 1) {
                    int curPos = Arrays.asList(mArrEditText).indexOf(mEditText);
                    if (mArrEditText != null && curPos > 0) {
                        showKeyboard(mArrEditText[curPos - 1]);
                    }
                }
                break;

            // Codes 7 to 16 give the digits 0 to 9, and codes 29 to 54 give the letters a to z, in
            // order.
            case 7:
                mEditText.append("0");
                break;
            case 8:
                mEditText.append("1");
                break;
            case 9:
                mEditText.append("2");
                break;
            case 10:
                mEditText.append("3");
                break;
            case 11:
                mEditText.append("4");
                break;
            case 12:
                mEditText.append("5");
                break;
            case 13:
                mEditText.append("6");
                break;
            case 14:
                mEditText.append("7");
                break;
            case 15:
                mEditText.append("8");
                break;
            case 16:
                mEditText.append("9");
                break;

            case 29:
                mEditText.append("a");
                break;
            case 30:
                mEditText.append("b");
                break;
            case 31:
                mEditText.append("c");
                break;
            case 32:
                mEditText.append("d");
                break;
            case 33:
                mEditText.append("e");
                break;
            case 34:
                mEditText.append("f");
                break;
            case 35:
                mEditText.append("g");
                break;
            case 36:
                mEditText.append("h");
                break;
            case 37:
                mEditText.append("i");
                break;
            case 38:
                mEditText.append("j");
                break;
            case 39:
                mEditText.append("k");
                break;
            case 40:
                mEditText.append("l");
                break;
            case 41:
                mEditText.append("m");
                break;
            case 42:
                mEditText.append("n");
                break;
            case 43:
                mEditText.append("o");
                break;
            case 44:
                mEditText.append("p");
                break;
            case 45:
                mEditText.append("q");
                break;
            case 46:
                mEditText.append("r");
                break;
            case 47:
                mEditText.append("s");
                break;
            case 48:
                mEditText.append("t");
                break;
            case 49:
                mEditText.append("u");
                break;
            case 50:
                mEditText.append("v");
                break;
            case 51:
                mEditText.append("w");
                break;
            case 52:
                mEditText.append("x");
                break;
            case 53:
                mEditText.append("y");
                break;
            case 54:
                mEditText.append("z");
                break;

            // Upper-case letters use the negated lower-case codes
            case -29:
                mEditText.append("A");
                break;
            case -30:
                mEditText.append("B");
                break;
            case -31:
                mEditText.append("C");
                break;
            case -32:
                mEditText.append("D");
                break;
            case -33:
                mEditText.append("E");
                break;
            case -34:
                mEditText.append("F");
                break;
            case -35:
                mEditText.append("G");
                break;
            case -36:
                mEditText.append("H");
                break;
            case -37:
                mEditText.append("I");
                break;
            case -38:
                mEditText.append("J");
                break;
            case -39:
                mEditText.append("K");
                break;
            case -40:
                mEditText.append("L");
                break;
            case -41:
                mEditText.append("M");
                break;
            case -42:
                mEditText.append("N");
                break;
            case -43:
                mEditText.append("O");
                break;
            case -44:
                mEditText.append("P");
                break;
            case -45:
                mEditText.append("Q");
                break;
            case -46:
                mEditText.append("R");
                break;
            case -47:
                mEditText.append("S");
                break;
            case -48:
                mEditText.append("T");
                break;
            case -49:
                mEditText.append("U");
                break;
            case -50:
                mEditText.append("V");
                break;
            case -51:
                mEditText.append("W");
                break;
            case -52:
                mEditText.append("X");
                break;
            case -53:
                mEditText.append("Y");
                break;
            case -54:
                mEditText.append("Z");
                break;

            default:
                break;
        }
    }

    /**
     * Stores the boxes and adds a watcher to each one, and each call adds further watchers. In
     * type 1, any text change in a box that is not the last moves the target to the next box. For
     * example, with four boxes, typing into box 0 targets box 1, while typing into box 3 keeps the
     * target.
     */
    public void setArrEditText(TextView[] arr) {
        this.mArrEditText = arr;

        if (mArrEditText != null) {
            for (int i = 0; i < mArrEditText.length; i++) {
                final int position = i;

                TextView editText = mArrEditText[i];
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (keyboardType == 1) {
                            if (position < mArrEditText.length - 1)
                                showKeyboard(mArrEditText[position + 1]);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
    }

    /**
     * Same as the single-argument form, except that false stops the next showKeyboard from moving
     * focus into the keyboard.
     */
    public void setArrEditText(TextView[] mArrEditText, boolean isFocusable) {
        mFocusable = isFocusable;
        setArrEditText(mArrEditText);
    }

    /**
     * Adds text to the current target, and does nothing before a target is chosen.
     */
    public void append(String str) {
        if (mEditText != null) {
            mEditText.append(str);
        }
    }

    /**
     * Targets the box after the current one, and at the last box nothing happens. If the target is
     * not in the array, indexOf gives -1, so the first box is targeted.
     */
    public void next() {
        int curPos = Arrays.asList(mArrEditText).indexOf(mEditText);
        if (curPos < mArrEditText.length - 1) {
            showKeyboard(mArrEditText[curPos + 1]);
        }
    }

    /**
     * Targets the box before the current one. At the first box, or when the target is not in the
     * array (index -1), nothing happens.
     */
    public void previous() {
        int curPos = Arrays.asList(mArrEditText).indexOf(mEditText);
        if (curPos > 0) {
            showKeyboard(mArrEditText[curPos - 1]);
        }
    }

    /**
     * Acts only when there is no target yet, the target changes, or the keyboard container is not
     * visible, so repeated calls for the same visible target do nothing. It marks the new target
     * selected and clears that mark on every other box.
     */
    public void showKeyboard(TextView editText) {
        if (mEditText == null || mEditText != editText || llKeyboard.getVisibility() != View.VISIBLE) {
            mEditText = editText;

            if (mEditText != null)
                mEditText.setSelected(true);

            // In type 3 the selected mark also goes on the box's parent view, and it is cleared on
            // the other boxes' parents.
            if (keyboardType == 3 && mEditText != null) {
                View tvParentLayout = (View) mEditText.getParent();
                tvParentLayout.setSelected(true);
            }

            for (TextView et : mArrEditText) {
                if (et != mEditText) {
                    et.setSelected(false);

                    if (keyboardType == 3)
                        ((View) et.getParent()).setSelected(false);
                }
            }

            // Posted so it runs after the current message, when the keyboard's row views can be
            // looked up. Unless mFocusable was cleared, focus returns to the last focused key.
            if (mKeyboardView != null)
                mKeyboardView.post(() -> {
                    if (mFocusable) {
                        mKeyboardView.showKeyboard();
                    } else {
                        mFocusable = true;
                    }
                });

            // The container is shown last; while it is hidden, every call repeats the steps above
            // even for the same target.
            if (llKeyboard != null) {
                llKeyboard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the key view whose tag equals the code boxed as an Integer, as KeyAdapter sets it, and
     * gives it focus. If there is no match, nothing changes.
     */
    public void requestFocusView(int keycode) {
        if (mKeyboardView.findViewWithTag(keycode) != null) {
            View target = mKeyboardView.findViewWithTag(keycode);
            target.requestFocus();
        }
    }
}
