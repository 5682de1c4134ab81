/*
 * Runs a three-step signup screen. Step 1 checks an account identifier, step 2 verifies an
 * authentication code, and step 3 takes a password and its confirmation. The step field and the
 * visibility of form1 to form4 record where the user is. Next and Previous act on that state, and
 * presenter callbacks through the View contract move the screen forward or close it with a result.
 * A custom keyboard child fragment edits the four input fields, bus events of type 5 append
 * characters to it, and any edit hides the announcement line.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignupFragment extends BaseFragment<SignupContract.Presenter>
        implements SignupContract.View, TextWatcher {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_signup;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the registration balanced, so
        // bus events reach this fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the keyboard and its views are touched from
     * the UI thread. The empty-string concatenation turns any content value into text before
     * appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Type 5: key sent from the remote
        if (event.getType() == 5) {
            customKeyboard.append("" + event.getContent());
        }
    }

    private static SignupFragment instance;

    @BindView(R.id.keyboard_frame)
    FrameLayout keyboardFrame;

    @BindView(R.id.form1)
    LinearLayout form1;
    @BindView(R.id.form2)
    LinearLayout form2;
    @BindView(R.id.form3)
    LinearLayout form3;
    @BindView(R.id.form4)
    LinearLayout form4;

    @BindView(R.id.tvTitle1)
    TextView tvTitle1;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.tvTitle3)
    TextView tvTitle3;
    @BindView(R.id.tvTitle4)
    TextView tvTitle4;

    @BindView(R.id.tvAnnouncement)
    TextView tvAnnouncement;

    @BindView(R.id.etInput1)
    TextView etInput1;
    @BindView(R.id.etInput2)
    TextView etInput2;
    @BindView(R.id.etInput3)
    TextView etInput3;
    @BindView(R.id.etInput4)
    TextView etInput4;

    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.tvPrevious)
    TextView btnPrevious;
    @BindView(R.id.tvNext)
    TextView btnNext;

    @BindView(R.id.tvStep)
    TextView tvStep;

    private KeyboardFragment customKeyboard;
    /**
     * Current step, from 1 to 3. It picks the branch in onClickNext and onClickPrevious, and only
     * the presenter callbacks and onClickPrevious change it.
     */
    private int step = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here and in onViewCreated, so a recreated view always starts on the first form.
        step = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etInput1.setLetterSpacing(0.1f);
            etInput2.setLetterSpacing(0.1f);
            etInput3.setLetterSpacing(0.1f);
        }

        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(3);
        // The keyboard is given the four inputs it may type into, in step order.
        customKeyboard.setArrEditText(new TextView[]{
                etInput1,
                etInput2,
                etInput3,
                etInput4
        }, false);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace rather than add leaves a single keyboard in the frame if this runs again for the
        // same container.
        transaction.replace(R.id.keyboard_frame, customKeyboard);
        transaction.commit();

        // Posting defers the sizing until after layout, when keyboardFrame has a measured width;
        // before layout getWidth would return 0.
        keyboardFrame.post(() -> {
            //set action layout's width is as the same as keyboard which is displaying on screen.
            LinearLayout.LayoutParams btns = (LinearLayout.LayoutParams) llAction.getLayoutParams();
            btns.width = keyboardFrame.getWidth();
            llAction.setLayoutParams(btns);

            //set gap between 2 buttons
            LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            prevParams.weight = 1;
            prevParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.key_horizontal_gap));
            btnPrevious.setLayoutParams(prevParams);

            LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            nextParams.weight = 1;
            btnNext.setLayoutParams(nextParams);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        step = 1;
        // One watcher, this fragment, is shared by all four inputs, so an edit to any of them goes
        // through afterTextChanged.
        setEventListeners();
    }

    @OnClick(R.id.tvNext)
    public void onClickNext() {
        // Steps 1 and 2 only hand the typed text to the presenter; the screen changes later
        // through showAuthenticationArea or moveToStep3.
        if (step == 1) {
            getPresenter().doCheckAccount(etInput1.getText().toString());

        } else if (step == 2) {
            getPresenter().doVerifyAuthenticationCode(etInput2.getText().toString());

        } else if (form3.isSelected()) {

            if (TextUtils.isEmpty(etInput3.getText().toString())) {
                showAnnouncement("Mật khẩu là bắt buộc!");
            } else {
                customKeyboard.showKeyboard(etInput4);
            }

        } else {
            String password = etInput3.getText().toString();
            String confirmedPassword = etInput4.getText().toString();
            getPresenter().doCreateAccount(password, confirmedPassword);
        }
    }

    @OnClick(R.id.tvPrevious)
    public void onClickPrevious() {
        // On step 1 Previous is labelled close and ends the hosting activity without setting a
        // result here.
        if (step == 1) {
            getActivity().finish();

        } else if (step == 2) {
            // Going back to step 1 clears the entered code, so returning to step 2 starts with an
            // empty field.
            step = 1;

            btnPrevious.setText(R.string.close);
            tvStep.setText(R.string.signup_step_1);
            form2.setVisibility(View.GONE);
            form1.setVisibility(View.VISIBLE);
            etInput2.setText("");
            customKeyboard.showKeyboard(etInput1);

        } else if (step == 3) {
            // In step 3 with form3 selected, the screen returns straight to step 1 and clears the
            // code and both passwords. Otherwise Previous only moves the keyboard back to the
            // password field.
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
        etInput1.addTextChangedListener(this);
        etInput2.addTextChangedListener(this);
        etInput3.addTextChangedListener(this);
        etInput4.addTextChangedListener(this);
    }

    @Override
    public void showAuthenticationArea() {
        // Called when step 1 succeeds; the Previous label turns from close to back because step 2
        // can return to step 1.
        tvStep.setText(R.string.signup_step_2);
        btnPrevious.setText(R.string.back);

        step = 2;

        form1.setVisibility(View.GONE);
        form2.setVisibility(View.VISIBLE);
        customKeyboard.showKeyboard(etInput2);
    }

    @Override
    public void showAnnouncement(String message) {
        // The message stays visible until the next text change in any input, which hides it in
        // afterTextChanged.
        tvAnnouncement.setText(message);
        tvAnnouncement.setVisibility(View.VISIBLE);
    }

    @Override
    public void moveToStep3() {
        tvStep.setText(R.string.signup_step_3);
        step = 3;

        // Password and confirmation forms appear together, and the keyboard starts on the password
        // field.
        form2.setVisibility(View.GONE);
        form3.setVisibility(View.VISIBLE);
        form4.setVisibility(View.VISIBLE);
        customKeyboard.showKeyboard(etInput3);
    }

    @Override
    public void loginSuccess() {
        // The result code tells the launching activity whether signup ended logged in; loginFailed
        // reports RESULT_CANCELED the same way.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void loginFailed() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Hides the announcement on any edit, so an error message disappears once the user starts
        // correcting the input.
        if (tvAnnouncement.getVisibility() == View.VISIBLE) {
            tvAnnouncement.setVisibility(View.GONE);
        }
    }
}
