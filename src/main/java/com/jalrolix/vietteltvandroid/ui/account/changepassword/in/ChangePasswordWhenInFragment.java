/*
 * Three-step change password form driven by a custom on-screen keyboard: step 1 is the current
 * password, step 2 the new one, step 3 the confirmation. mCurrentStep drives both buttons and the
 * step label. The KeyboardFragment child receives key presses from EventBus events while the
 * fragment is started. On step 3 the fields are checked and passed to the presenter; once the
 * presenter reports the re-login, the form either resets or the activity finishes.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.in;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordWhenInFragment extends BaseFragment<ChangePasswordWhenInContract.Presenter> implements ChangePasswordWhenInContract.View {

    @BindView(R.id.viewContainer)
    CustomConstraintLayout viewContainer;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvCurrentPassword)
    TextView tvCurrentPassword;
    @BindView(R.id.tvNewPassword)
    TextView tvNewPassword;
    @BindView(R.id.tvConfirmPassword)
    TextView tvConfirmPassword;

    @BindView(R.id.keyboardContainer)
    View keyboardContainer;
    @BindView(R.id.btnNext)
    TextView btnNext;
    @BindView(R.id.btnPrevious)
    View btnPrevious;
    /**
     * Ranges from 1 to 3; set to 1 in onViewCreated and loginSuccess, raised by Next and lowered
     * by Previous.
     */
    private int mCurrentStep;
    private KeyboardFragment mCustomKeyboard;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setLetterSpacing exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvCurrentPassword.setLetterSpacing(0.1f);
            tvNewPassword.setLetterSpacing(0.1f);
            tvConfirmPassword.setLetterSpacing(0.1f);
        }

        mCustomKeyboard = new KeyboardFragment();
        mCustomKeyboard.setKeyboardType(3);
        // Fields are passed in step order (current, new, confirm), matching mCurrentStep values 1
        // to 3.
        mCustomKeyboard.setArrEditText(new TextView[]{
                tvCurrentPassword, tvNewPassword, tvConfirmPassword
        }, false);

        // The keyboard becomes a child fragment inside keyboardContainer; replace keeps only one
        // keyboard there if this runs again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboardContainer, mCustomKeyboard);
        transaction.commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEventListeners();

        tvStep.setText(R.string.change_password_step_1);
        mCurrentStep = 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so key events reach the keyboard only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Only events of type 5 are used; concatenating with "" turns the content into its string
        // form.
        if (event.getType() == 5) {
            mCustomKeyboard.append(event.getContent() + "");
        }
    }

    private void setEventListeners() {

        tvConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text keeps the Next label; any other text shows
                // Confirm.
                if (tvConfirmPassword.getText().toString().trim().length() > 0)
                    btnNext.setText(getString(R.string.confirm));
                else
                    btnNext.setText(getString(R.string.next));
            }
        });

        btnNext.setOnClickListener(v -> {
            // Steps 1 and 2 only move the keyboard to the next field; nothing is checked until
            // step 3.
            if (mCurrentStep == 1) {
                mCustomKeyboard.showKeyboard(tvNewPassword);
                tvStep.setText(R.string.change_password_step_2);
                mCurrentStep++;
            } else if (mCurrentStep == 2) {
                mCustomKeyboard.showKeyboard(tvConfirmPassword);
                tvStep.setText(R.string.change_password_step_3);
                mCurrentStep++;
            } else {
                // Fields are checked in order and only the first empty one is reported; after
                // that, new and confirm must match exactly, including case and spaces.
                if (TextUtils.isEmpty(tvCurrentPassword.getText())) {
                    showMessage(R.string.need_current_password);
                } else if (TextUtils.isEmpty(tvNewPassword.getText())) {
                    showMessage(R.string.need_new_password);
                } else if (TextUtils.isEmpty(tvConfirmPassword.getText())) {
                    showMessage(R.string.need_confirm_password);
                } else {
                    String newPass = tvNewPassword.getText().toString();
                    String confirmPass = tvConfirmPassword.getText().toString();
                    if (newPass.equals(confirmPass))
                        getPresenter().onChangePassword(
                                tvCurrentPassword.getText().toString(),
                                tvNewPassword.getText().toString(),
                                tvConfirmPassword.getText().toString());
                    else
                        showMessage(R.string.wrong_confirm_password);
                }
            }
        });

        btnPrevious.setOnClickListener(v -> {
            // Leaving step 3 also puts back the Next label, because the confirm field is no longer
            // active.
            if (mCurrentStep == 3) {
                mCustomKeyboard.previous();
                tvStep.setText(getString(R.string.change_password_step_2));
                mCurrentStep--;
                btnNext.setText(getString(R.string.next));
            } else if (mCurrentStep == 2) {
                mCustomKeyboard.previous();
                tvStep.setText(getString(R.string.change_password_step_1));
                mCurrentStep--;
            } else
                getActivity().onBackPressed();
        });

        // Moving focus down from the keyboard's key layout lands on btnNext; returning null keeps
        // the default focus search.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            if (direction == View.FOCUS_DOWN && focused.getId() == R.id.key_layout) {
                return btnNext;
            }
            return null;
        });
    }

    @Override
    public void loginSuccess() {
        // After a successful re-login the form is cleared and returned to step 1, ready for
        // another change.
        mCurrentStep = 1;
        tvStep.setText(getString(R.string.change_password_step_1));
        tvConfirmPassword.setText("");
        tvNewPassword.setText("");
        tvCurrentPassword.setText("");
        mCustomKeyboard.showKeyboard(tvCurrentPassword);
        btnNext.setText(getString(R.string.next));
    }

    @Override
    public void loginFailed() {
        // Reached when the re-login after a successful change fails; the presenter has already
        // cleared the cached account info.
        getActivity().finish();
    }

    @Override
    protected void onRefuseLogin() {
        getActivity().finish();
    }
}
