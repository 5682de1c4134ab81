/*
 * Runs a four-step, keyboard-driven flow that resets a password using a phone number and an
 * authentication code. The user enters the phone number, then the code, then a new password, then
 * a confirmation of it. The Next and Previous buttons move mCurrentStep between 1 and 4, swap
 * which input rows are visible, point the on-screen KeyboardFragment at the active field and mark
 * the progress indicators. The presenter checks the number and, at the last step, resets the
 * password, then reports back through goToStep2, onFetchPacksSuccess, switchDeviceCallback,
 * showErrorMessage and resetPasswordSuccess. Depending on device counts and the screen limit, the
 * activity then shows a device-kick dialog, releases other devices, or caches the account and auth
 * data and finishes with RESULT_OK.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.out;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.Device;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.kickdevice.KickDeviceFragment;
import com.jalrolix.vietteltvandroid.ui.kickdevice.KickDevicePresenter;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordWhenOutActivity extends BaseActivity<ChangePasswordWhenOutContract.Presenter> implements ChangePasswordWhenOutContract.View {

    // step flow: 1, 2, 3, 4

    private int mCurrentStep;

    /**
     * Captured from the phone field at step 1 and again in goToStep2, then sent with the reset
     * request.
     */
    private String mPhoneNumber;

    /**
     * Read from tvCurrentPassword when leaving step 2; in this flow that field holds the
     * authentication code, not a current password.
     */
    private String mAuthenticationCode;

    /**
     * Read when leaving step 3; step 4 compares the confirmation against this stored value, not
     * against the field's live text.
     */
    private String mNewPassword;

    @BindView(R.id.viewContainer)
    CustomConstraintLayout viewContainer;

    @BindView(R.id.tvStep)
    TextView tvStep;

    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;

    @BindView(R.id.llPhoneNumber)
    View llPhoneNumber;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(R.id.llCurrentPassword)
    View llCurrentPassword;
    @BindView(R.id.tvCurrentPassword)
    TextView tvCurrentPassword;

    @BindView(R.id.llNewPassword)
    View llNewPassword;
    @BindView(R.id.tvNewPassword)
    TextView tvNewPassword;

    @BindView(R.id.llConfirmPassword)
    View llConfirmPassword;
    @BindView(R.id.tvConfirmPassword)
    TextView tvConfirmPassword;

    @BindView(R.id.keyboardContainer)
    View keyboardContainer;

    @BindView(R.id.btnNext)
    TextView btnNext;

    @BindView(R.id.btnPrevious)
    TextView btnPrevious;

    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Holds the three step indicators in order; step 4 has no indicator of its own, so at step 4
     * all three are selected.
     */
    private List<View> mStepViews;

    private KeyboardFragment mCustomKeyboard;

    /**
     * Set by onFetchPacksSuccess; switchDeviceCallback may replace mAuthInfo, and both fields are
     * what resetPasswordSuccess caches.
     */
    private AccountDTO mLoginAccount;

    private LoginResponseDTO mAuthInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password_when_out;
    }

    @Override
    public ChangePasswordWhenOutContract.Presenter initPresenter() {
        ChangePasswordWhenOutContract.Presenter presenter = new ChangePasswordWhenOutPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the phone-number row is visible at step 1; the other rows appear as the flow
        // advances.
        llCurrentPassword.setVisibility(View.GONE);
        llNewPassword.setVisibility(View.GONE);
        llConfirmPassword.setVisibility(View.GONE);

        ImageUtils.loadImage(ivBackground, R.drawable.bg_menu_home);

        // The list must exist and mCurrentStep must be 1 before initViews, which fills the list
        // and calls highlightStep so only the first indicator is selected.
        mStepViews = new ArrayList<>();
        mCurrentStep = 1;
        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvPhoneNumber.setLetterSpacing(0.1f);
            tvCurrentPassword.setLetterSpacing(0.1f);
            tvNewPassword.setLetterSpacing(0.1f);
            tvConfirmPassword.setLetterSpacing(0.1f);
        }

        // One keyboard fragment serves all four fields from keyboardContainer. It must exist
        // before setEventListeners runs, because the button handlers call showKeyboard on it.
        mCustomKeyboard = new KeyboardFragment();
        mCustomKeyboard.setKeyboardType(3);
        mCustomKeyboard.setArrEditText(new TextView[]{tvPhoneNumber, tvCurrentPassword, tvNewPassword, tvConfirmPassword}, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboardContainer, mCustomKeyboard);
        transaction.commit();

        setEventListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so bus events reach this activity only while
        // it is started; the pair must stay balanced, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        if (event.getType() == 6 && (Boolean) event.getContent()) {
        }
    }

    @Override
    public void onBackPressed() {
        // Every back path, including Previous at step 1, ends the flow with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The presenter calls this once the phone number passes its check. It moves from step 1 to 2,
     * swaps the phone row for the code row, sends keyboard input to the code field and changes the
     * Previous label from close to back.
     */
    @Override
    public void goToStep2() {
        showMessage(R.string.sent_authentication_code);
        tvError.setVisibility(View.GONE);
        mCurrentStep++;
        highlightStep();
        btnPrevious.setText(R.string.back);
        tvStep.setText(R.string.change_password_when_out_step_2);
        mCustomKeyboard.showKeyboard(tvCurrentPassword);

        mPhoneNumber = tvPhoneNumber.getText().toString();
        llPhoneNumber.setVisibility(View.GONE);
        llCurrentPassword.setVisibility(View.VISIBLE);
    }

    /**
     * If the account needs others kicked, the kick dialog always opens, and with maxScreen 0 it is
     * also told to kick all devices. Otherwise, with maxScreen 2, three registered devices open
     * the dialog and two finish at once. With maxScreen 0, more than one registered device leads
     * to switchDevice, and a single device finishes.
     */
    @Override
    public void onFetchPacksSuccess(AccountDTO loginAccount, LoginResponseDTO loginResponseDTO) {
        // Stored before any branch runs, because switchDevice reads mAuthInfo and
        // resetPasswordSuccess caches both fields.
        mLoginAccount = loginAccount;
        mAuthInfo = loginResponseDTO;
        boolean showKickDeviceDialog = false;
        boolean notifyKickAllDevice = false;
        int maxScreen = ServicePacksManager.getInstance().getMaxScreen();
        if (loginAccount.needToKickOthers()) {
            if (maxScreen == 0) {
                notifyKickAllDevice = true;
                showKickDeviceDialog = true;
            } else {
                showKickDeviceDialog = true;
            }
        } else {
            if (ServicePacksManager.getInstance().getMaxScreen() > 0) {
                if (loginAccount.getRegisteredDevices() > maxScreen) {
                    showKickDeviceDialog = true;
                } else {
                    resetPasswordSuccess();
                }
            } else {
                if (loginAccount.getRegisteredDevices() > 1) {
                    switchDevice(loginAccount.getDevices());
                } else {
                    resetPasswordSuccess();
                }
            }
        }
        // The dialog receives the account and auth data under KEY_ACCOUNT and KEY_AUTH, and this
        // activity stays open behind it.
        if (showKickDeviceDialog) {
            KickDevicePresenter kickDevicePresenter = new KickDevicePresenter();
            KickDeviceFragment kickDeviceDialog = (KickDeviceFragment) kickDevicePresenter.getFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_ACCOUNT", loginAccount);
            bundle.putParcelable("KEY_AUTH", loginResponseDTO);
            if (notifyKickAllDevice) {
                bundle.putBoolean("KICK_ALL_DEVICE", true);
            }
            kickDeviceDialog.setArguments(bundle);
            kickDeviceDialog.show(getSupportFragmentManager(), KickDeviceFragment.class.getSimpleName());
        }

    }

    /**
     * Builds a request listing every device id except this device's own, then asks the presenter
     * to release those devices with the current access token. For example, with this device A and
     * another device B, only B is added.
     */
    private void switchDevice(List<Device> devices) {
        if (devices != null && devices.size() != 0) {
            SwitchDeviceRequest switchDeviceRequest = new SwitchDeviceRequest();
            for (Device device : devices) {
                if (!device.getId().equals(DeviceUtils.getDeviceId(this))) {
                    switchDeviceRequest.addDevice(device.getId());
                }
            }
            if (switchDeviceRequest.getDevices() != null) {
                getPresenter().switchDevice(mAuthInfo.getAccessToken(), switchDeviceRequest);
            } else {
                resetPasswordSuccess();
            }
        }
    }

    /**
     * The switch returns fresh auth data, which replaces mAuthInfo before it is cached.
     */
    @Override
    public void switchDeviceCallback(LoginResponseDTO loginResponseDTO) {
        mAuthInfo = loginResponseDTO;
        resetPasswordSuccess();
    }

    /**
     * errorCode is used as the name of the string resource whose text is displayed.
     */
    @Override
    public void showErrorMessage(String errorCode) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(AppUtils.getStringResourceByName(this, errorCode));
    }

    /**
     * Persists the stored account and auth data through CacheHelper, then closes with RESULT_OK.
     */
    @Override
    public void resetPasswordSuccess() {
        CacheHelper.getInstance().saveAccountInfo(mLoginAccount);
        CacheHelper.getInstance().saveAuthInfo(mAuthInfo);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The order added here sets the index that highlightStep compares with mCurrentStep.
     */
    private void initViews() {
        mStepViews.add(findViewById(R.id.tvStep1));
        mStepViews.add(findViewById(R.id.tvStep2));
        mStepViews.add(findViewById(R.id.tvStep3));
        highlightStep();
    }

    /**
     * Wires the confirm-field watcher, the Next and Previous handlers and a focus override. Both
     * handlers branch on mCurrentStep, so every transition must update the step together with row
     * visibility, title and keyboard target.
     */
    private void setEventListeners() {
        tvConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Next reads confirm while the confirmation field has non-blank text and next
            // otherwise, so clearing that field on Previous also resets the label.
            @Override
            public void afterTextChanged(Editable s) {
                if (tvConfirmPassword.getText().toString().trim().length() > 0) {
                    btnNext.setText(getString(R.string.confirm));
                } else {
                    btnNext.setText(getString(R.string.next));
                }
            }
        });

        btnNext.setOnClickListener(v -> {
            // Steps 1 to 3 validate the current field and advance; step 4 falls through to the
            // else branch and submits.
            if (mCurrentStep < 4) {
                if (mCurrentStep == 1) {
                    mPhoneNumber = tvPhoneNumber.getText().toString();
                    if (TextUtils.isEmpty(mPhoneNumber)) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.empty_phone_number);
                    } else {
                        // Step 1 does not advance here; the presenter calls goToStep2 once the
                        // number is accepted.
                        getPresenter().doCheckPhoneNumber(mPhoneNumber);
                    }
                } else if (mCurrentStep == 2) {
                    mAuthenticationCode = tvCurrentPassword.getText().toString();
                    if (TextUtils.isEmpty(mAuthenticationCode)) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.empty_phone_number);
                    } else {
                        mCurrentStep++;
                        highlightStep();
                        tvError.setVisibility(View.GONE);
                        tvStep.setText(R.string.change_password_when_out_step_3);
                        mCustomKeyboard.showKeyboard(tvNewPassword);

                        llCurrentPassword.setVisibility(View.GONE);
                        // Step 3 already shows both the new and confirm rows; moving to step 4
                        // only moves the keyboard to the confirm field.
                        llNewPassword.setVisibility(View.VISIBLE);
                        llConfirmPassword.setVisibility(View.VISIBLE);
                    }
                } else if (mCurrentStep == 3) {
                    mNewPassword = tvNewPassword.getText().toString();
                    if (TextUtils.isEmpty(mNewPassword)) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.need_new_password);
                    } else {
                        mCurrentStep++;
                        highlightStep();
                        tvError.setVisibility(View.GONE);
                        tvStep.setText(R.string.change_password_when_out_step_4);
                        mCustomKeyboard.showKeyboard(tvConfirmPassword);
                    }
                }
            } else {
                String confirmPassword = tvConfirmPassword.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.need_confirm_password);
                } else if (!confirmPassword.equals(mNewPassword)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.wrong_confirm_password);
                } else {
                    tvError.setVisibility(View.GONE);
                    // Sends the three values captured at steps 1 to 3.
                    getPresenter().doResetPassword(mPhoneNumber, mAuthenticationCode, mNewPassword);
                }
            }
        });

        btnPrevious.setOnClickListener(v -> {
            // Going back clears the fields of the step being left, so they must be entered again.
            // From step 1, Previous closes the activity instead.
            if (mCurrentStep > 1) {
                mCurrentStep--;
                highlightStep();
                tvError.setVisibility(View.GONE);
                if (mCurrentStep == 1) {
                    tvStep.setText(R.string.change_password_when_out_step_1);
                    btnPrevious.setText(R.string.close);
                    tvCurrentPassword.setText("");
                    mCustomKeyboard.showKeyboard(tvPhoneNumber);

                    llPhoneNumber.setVisibility(View.VISIBLE);
                    llCurrentPassword.setVisibility(View.GONE);
                } else if (mCurrentStep == 2) {
                    tvStep.setText(R.string.change_password_when_out_step_2);
                    tvNewPassword.setText("");
                    tvConfirmPassword.setText("");
                    mCustomKeyboard.showKeyboard(tvCurrentPassword);

                    llCurrentPassword.setVisibility(View.VISIBLE);
                    llNewPassword.setVisibility(View.GONE);
                    llConfirmPassword.setVisibility(View.GONE);
                } else if (mCurrentStep == 3) {
                    tvStep.setText(R.string.change_password_when_out_step_3);
                    // Going from step 4 back to 3 leaves the confirm field filled, so the label is
                    // reset here explicitly.
                    btnNext.setText(R.string.next);
                    mCustomKeyboard.showKeyboard(tvNewPassword);
                }
            } else {
                onBackPressed();
            }
        });
        // Pressing down from the keyboard's key_layout moves focus to Next; every other search
        // returns null.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            if (direction == View.FOCUS_DOWN && focused.getId() == R.id.key_layout) {
                return btnNext;
            }
            return null;
        });
    }

    /**
     * Selects indicator i when i is below mCurrentStep. For example, at step 2, indices 0 and 1
     * are selected and index 2 is not.
     */
    private void highlightStep() {
        int len = mStepViews.size();
        for (int i = 0; i < len; i++) {
            if (i < mCurrentStep) {
                mStepViews.get(i).setSelected(true);
            } else {
                mStepViews.get(i).setSelected(false);
            }
        }
    }

}
