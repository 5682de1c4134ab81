/*
 * Runs a three-step password reset on a TV-style screen: the account name in form1, a verification
 * code in form2, and the new password with its repeat in form3 and form4. The step field chooses
 * what the Next and Previous buttons do. Next passes the current input to the presenter, which
 * moves the screen forward by calling showAuthenticationArea, moveToStep3 or resetPassSuccess, or
 * reports problems through showAnnouncement. Text reaches the four inputs through the
 * KeyboardFragment, through hardware digit keys and through EventBus messages. On success the
 * phone number and password go back to the caller as the activity result.
 */
package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseActivity;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPassActivity extends BaseActivity<ForgetPassContract.Presenter>
        implements ForgetPassContract.View, TextWatcher {

    @BindView(R.id.keyboard_frame)
    FrameLayout keyboardFrame;

    @BindView(R.id.form1)
    LinearLayout form1;

    @BindView(R.id.form2)
    LinearLayout form2;

    @BindView(R.id.tvTitle1)
    TextView tvTitle1;

    @BindView(R.id.tvTitle2)
    TextView tvTitle2;

    @BindView(R.id.etInput1)
    TextView etInput1;

    @BindView(R.id.etInput2)
    TextView etInput2;

    @BindView(R.id.llAction)
    LinearLayout llAction;

    @BindView(R.id.tvPrevious)
    TextView btnPrevious;

    @BindView(R.id.tvNext)
    TextView btnNext;

    @BindView(R.id.tvStep)
    TextView tvStep;

    @BindView(R.id.form3)
    LinearLayout form3;

    @BindView(R.id.tvTitle3)
    TextView tvTitle3;

    @BindView(R.id.etInput3)
    TextView etInput3;

    @BindView(R.id.form4)
    LinearLayout form4;

    @BindView(R.id.tvTitle4)
    TextView tvTitle4;

    @BindView(R.id.etInput4)
    TextView etInput4;

    @BindView(R.id.tvAnnouncement)
    TextView tvAnnouncement;

    /**
     * Current step. 1 is the account form, 2 is the code form and 3 is the password forms. Only
     * onClickPrevious, showAuthenticationArea and moveToStep3 change it.
     */
    private int step = 1;
    private KeyboardFragment customKeyboard;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets step back to 1 on every creation, because the field is not restored from
        // savedInstanceState, so the flow always starts again at the account form.
        step = 1;
        // setLetterSpacing is available only from API 21 (Lollipop); older devices keep the
        // default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etInput1.setLetterSpacing(0.1f);
            etInput2.setLetterSpacing(0.1f);
            etInput3.setLetterSpacing(0.1f);
            etInput4.setLetterSpacing(0.1f);
        }

        // The keyboard gets all four inputs up front; later showKeyboard calls choose which one it
        // types into.
        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(3);
        customKeyboard.setArrEditText(new TextView[]{etInput1, etInput2, etInput3, etInput4});
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in keyboard_frame, so the frame holds only this
        // keyboard.
        fragmentTransaction.replace(R.id.keyboard_frame, customKeyboard);
        fragmentTransaction.commit();

        // Size the action row to the keyboard width once it has been laid out
        keyboardFrame.post(() -> {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llAction.getLayoutParams();
            params1.width = keyboardFrame.getWidth();
            llAction.setLayoutParams(params1);

            // Both buttons get zero width and weight 1, so they split the row evenly. Only
            // Previous gets the key gap as an end margin, which leaves one gap between the two
            // buttons.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params2.weight = 1.f;
            params2.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.key_horizontal_gap));
            btnPrevious.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params3.weight = 1.f;
            btnNext.setLayoutParams(params3);
        });

        setEventListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop keep the pair balanced. EventBus throws if
        // the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ForgetPassContract.Presenter initPresenter() {
        return new ForgetPassPresenter();
    }

    /**
     * MAIN delivery is needed because appending changes views. Only type 5 events are handled, and
     * their content is turned into a string by concatenation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BusEvent event) {
        if (event.getType() == 5) {
            customKeyboard.append("" + event.getContent());
        }
    }

    /**
     * Step 1 sends the account text and step 2 sends the code. Any other step takes the password
     * branch: while form3 is selected, Next moves the keyboard on to the repeat field, or warns if
     * the first password is empty; otherwise both passwords go to the presenter.
     */
    @OnClick(R.id.tvNext)
    public void onClickNext() {
        if (step == 1) {
            getPresenter().doCheckAccount(etInput1.getText().toString());
        } else if (step == 2) {
            getPresenter().doVerifyAuthenticationCode(etInput2.getText().toString());
        } else {
            if (form3.isSelected()) {
                if (TextUtils.isEmpty(etInput3.getText().toString())) {
                    showAnnouncement("Quý khách vui lòng nhập mật khẩu!");
                } else {
                    customKeyboard.showKeyboard(etInput4);
                }
            } else {
                String password = etInput3.getText().toString();
                String rePassword = etInput4.getText().toString();
                getPresenter().resetPassword(password, rePassword);
            }

        }
    }

    /**
     * Step 1 closes the screen without calling setResult, so the caller gets RESULT_CANCELED.
     */
    @OnClick(R.id.tvPrevious)
    public void onClickPrevious() {
        if (step == 1) {
            finish();
        } else if (step == 2) {
            step = 1;
            btnPrevious.setText(R.string.close);
            tvStep.setText(R.string.signup_step_1);
            form2.setVisibility(View.GONE);
            form1.setVisibility(View.VISIBLE);
            // Clears the code so that returning to step 2 shows an empty field.
            etInput2.setText("");

            customKeyboard.showKeyboard(etInput1);
        } else if (step == 3) {
            // While form3 is selected, Previous jumps straight back to step 1 and clears the code
            // and both passwords. Otherwise it only moves the keyboard from the repeat field back
            // to the first password.
            if (form3.isSelected()) {
                tvStep.setText(R.string.signup_step_1);
                btnPrevious.setText(R.string.close);
                step = 1;
                form1.setVisibility(View.VISIBLE);
                etInput2.setText("");
                customKeyboard.showKeyboard(etInput1);

                form3.setVisibility(View.GONE);
                form4.setVisibility(View.GONE);
                etInput3.setText("");
                etInput4.setText("");
            } else {
                customKeyboard.showKeyboard(etInput3);
            }
        }
    }

    private void setEventListeners() {
        // One watcher serves all four inputs, so editing any of them hides a visible announcement.
        etInput1.addTextChangedListener(this);
        etInput2.addTextChangedListener(this);
        etInput3.addTextChangedListener(this);
        etInput4.addTextChangedListener(this);
    }

    @Override
    public void showAuthenticationArea() {
        tvStep.setText(R.string.signup_step_2);
        btnPrevious.setText(R.string.back);
        step = 2;
        form1.setVisibility(View.GONE);
        form2.setVisibility(View.VISIBLE);
        customKeyboard.showKeyboard(etInput2);
    }

    @Override
    public void showAnnouncement(String mess) {
        tvAnnouncement.setText(mess);
        tvAnnouncement.setVisibility(View.VISIBLE);
    }

    @Override
    public void moveToStep3() {
        tvStep.setText(R.string.signup_step_3);
        step = 3;
        form2.setVisibility(View.GONE);
        form3.setVisibility(View.VISIBLE);
        form4.setVisibility(View.VISIBLE);
        customKeyboard.showKeyboard(etInput3);
    }

    @Override
    public void resetPassSuccess(String phoneNumber, String password) {
        // Returns the phone number and password under KEY_PHONE_NUMBER and KEY_PASSWORD, so the
        // caller can use them without asking again.
        Intent mIntent = new Intent();
        mIntent.putExtra("KEY_PHONE_NUMBER", phoneNumber);
        mIntent.putExtra("KEY_PASSWORD", password);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit after a message hides the message, so it only shows until the user types again.
        if (tvAnnouncement.getVisibility() == View.VISIBLE) {
            tvAnnouncement.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Maps only KEYCODE_0 to KEYCODE_9 to digits; for example, KEYCODE_7 appends "7" and
        // returns true.
        String text = null;

        if (keyCode == KeyEvent.KEYCODE_0) {
            text = "0";
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            text = "1";
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            text = "2";
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            text = "3";
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            text = "4";
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            text = "5";
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            text = "6";
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            text = "7";
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            text = "8";
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            text = "9";
        }

        // Digit keys are consumed here. Other keys, back included, keep their default handling
        // through super.
        if (text != null) {
            customKeyboard.append(text);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
