/*
 * Runs a two-step sign-in: step 1 takes the phone number and step 2 the password, both typed on a
 * child keyboard fragment that digit keys from the activity also feed through the event bus. A
 * submit starts a chain of presenter calls and view callbacks: login, then account info, then
 * service packs, then a device check that may open a kick-device dialog or send a switch-device
 * request, then caching and extra content. mAuthInfo and mLoginAccount carry state between these
 * steps, so each callback depends on the one before it having stored its result. The screen ends
 * by returning RESULT_OK to a calling activity or by opening the home screen.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.Device;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.forgetpassword.ForgetPassActivity;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.kickdevice.KickDeviceFragment;
import com.jalrolix.vietteltvandroid.ui.kickdevice.KickDevicePresenter;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment<LoginContract.Presenter> implements LoginContract.View {

    private static LoginFragment instance;

    /**
     * Builds and returns a new fragment on every call and keeps the newest one in instance.
     */
    public static synchronized LoginFragment getInstance() {
        instance = new LoginFragment();
        return instance;
    }

    @BindView(R.id.tvPhoneNumber)
    TextView etPhoneNumber;
    @BindView(R.id.tvPassword)
    TextView etPassword;
    @BindView(R.id.keyboard_frame)
    FrameLayout keyboardFrame;
    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.tvPrevious)
    TextView btnPrevious;
    @BindView(R.id.tvNext)
    TextView btnNext;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.llForgetPass)
    LinearLayout llForgetPass;
    @BindView(R.id.tvForgetPass)
    TextView btnForgetPass;
    @BindView(R.id.tvShowPass)
    TextView btnShowPass;

    private KeyboardFragment customKeyboard;
    /**
     * 1 means the phone-number step and 2 the password step; onClickNext and onClickPrevious move
     * between them.
     */
    private int mCurrentStep = 1;
    /**
     * The text watchers keep these two fields current, and onActivityCreated writes them back into
     * the fields, so typed text survives a rebuilt view while the fragment instance lives on.
     */
    private String mPhoneNumber = "";
    private String mPassword = "";
    /**
     * Set by loginCallback and replaced by switchDeviceCallback; its access token authorises the
     * later requests and is cached in loginSuccess.
     */
    private LoginResponseDTO mAuthInfo;
    /**
     * Stored before fetchPacks is requested, because onFetchPacksSuccess reads it without a null
     * check.
     */
    private AccountDTO mLoginAccount;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onDestroyView() {
        // Ends the pending requests, whose answers would go on with the sign-in after the user left.
        getPresenter().dispose();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so keys forwarded while the fragment is not
        // started do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // A type 5 event carries a digit, which is appended to the keyboard's current field; a
        // type 6 event must carry a Boolean, and true submits the login.
        if (event.getType() == 5) {
            customKeyboard.append(event.getContent() + "");
        } else if (event.getType() == 6) {
            boolean isDone = (boolean) event.getContent();
            if (isDone) {
                doLogin();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every new view starts again at the phone-number step.
        mCurrentStep = 1;

        //show keyboard
        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(3);
        // Phone first and password second, which is the order that next() and previous() follow
        // when onClickNext and onClickPrevious change step.
        customKeyboard.setArrEditText(new TextView[]{etPhoneNumber, etPassword}, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboard_frame, customKeyboard);
        transaction.commit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etPhoneNumber.setLetterSpacing(0.1f);
            etPassword.setLetterSpacing(0.1f);
        }
        etPhoneNumber.setText(mPhoneNumber);
        etPassword.setText(mPassword);

        // Posted so that it runs after layout, when keyboardFrame has a measured width; both
        // button rows are made as wide as the keyboard, and each is split into two equal halves by
        // width 0 and weight 1, with the key gap after the left button.
        keyboardFrame.post(() -> {
            LinearLayout.LayoutParams actionParam = (LinearLayout.LayoutParams) llAction.getLayoutParams();
            actionParam.width = keyboardFrame.getWidth();
            llAction.setLayoutParams(actionParam);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            param1.weight = 1;
            param1.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.key_horizontal_gap));
            btnPrevious.setLayoutParams(param1);
            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            param3.weight = 1;
            btnNext.setLayoutParams(param3);
            /* forget password and show password */
            LinearLayout.LayoutParams forgetPassAction = (LinearLayout.LayoutParams) llForgetPass.getLayoutParams();
            forgetPassAction.width = keyboardFrame.getWidth();
            llForgetPass.setLayoutParams(forgetPassAction);
            LinearLayout.LayoutParams parameter1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            parameter1.weight = 1;
            parameter1.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.key_horizontal_gap));
            btnForgetPass.setLayoutParams(parameter1);
            LinearLayout.LayoutParams parameter2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            parameter2.weight = 1;
            btnShowPass.setLayoutParams(parameter2);
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPhoneNumber = editable.toString();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPassword = editable.toString();
            }
        });

    }

    @OnClick(2131362178)
    public void onClickPhoneNumberWrapper() {
        customKeyboard.showKeyboard(etPhoneNumber);
    }

    @OnClick(2131362177)
    public void onClickPasswordWrapper() {
        customKeyboard.showKeyboard(etPassword);
    }

    @OnClick(R.id.tvNext)
    public void onClickNext() {
        // At step 2 this submits; at step 1 it moves on only if the phone number is not blank, so
        // "  " trims to length 0 and shows the alert instead.
        if (mCurrentStep == 2) {
            doLogin();
        } else {
            if (etPhoneNumber.getText().toString().trim().length() == 0) {
                showMessage(R.string.phone_number_alert);
            } else {
                mCurrentStep += 1;
                customKeyboard.next();
                btnPrevious.setText(R.string.back);
                tvStep.setText(getString(R.string.login_step_2));
                btnNext.setText(getString(R.string.login));
            }
        }

    }

    @OnClick(R.id.tvPrevious)
    public void onClickPrevious() {
        // Previous at step 1 closes the whole activity; at step 2 it goes back to the phone step
        // and restores the step-1 labels.
        if (mCurrentStep == 1) {
            getActivity().finish();
        } else {
            mCurrentStep -= 1;
            customKeyboard.previous();
            btnPrevious.setText(R.string.close);
            tvStep.setText(getString(R.string.login_step_1));
            btnNext.setText(getString(R.string._continue));
        }
    }

    @OnClick(R.id.tvForgetPass)
    public void onClickForgePass() {
        // Request code 216 is matched in onActivityResult.
        startActivityForResult(new Intent(self, ForgetPassActivity.class), 216);
    }

    @OnClick(R.id.tvShowPass)
    public void onClickShowPass() {
        // A null transformation means the password is visible, so masking is turned on and the
        // button then offers to show it; otherwise masking is removed.
        if (etPassword.getTransformationMethod() == null) {
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
            btnShowPass.setText(getString(R.string.show_password));
        } else {
            etPassword.setTransformationMethod(null);
            btnShowPass.setText(getString(R.string.hide_password));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the fields are filled from the returned extras and the login is sent at once,
        // so the result intent is expected to carry both keys.
        if (requestCode == 216 && resultCode == Activity.RESULT_OK) {
            etPhoneNumber.setText(data.getStringExtra("KEY_PHONE_NUMBER"));
            etPassword.setText(data.getStringExtra("KEY_PASSWORD"));
            doLogin();
        }

    }

    /**
     * The trimmed phone number and password are sent with the configured client id and a device
     * description; the answer arrives in loginCallback.
     */
    private void doLogin() {
        if (validateLogin()) {
            String phoneNum = etPhoneNumber.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            String clientId = WindmillConfiguration.clientId;
            DeviceReq deviceReq = DeviceUtils.getDeviceObject();
            getPresenter().doLogin(phoneNum, password, clientId, deviceReq);
        }
    }

    /**
     * The phone number is checked before the password, so only the first failing check shows its
     * message.
     */
    private boolean validateLogin() {
        if (etPhoneNumber.getText().toString().trim().length() == 0) {
            showMessage(R.string.phone_number_alert);
            return false;
        }

        if (etPassword.getText().toString().trim().length() == 0) {
            showMessage(R.string.password_alert);
            return false;
        }

        return true;
    }


    @Override
    public void loginCallback(LoginResponseDTO authInfo, String messasge) {
        // A non-null response is kept and its access token is used to request the account; a null
        // response shows the message it came with.
        if (authInfo != null) {
            mAuthInfo = authInfo;
            getPresenter().getAccountInfo(mAuthInfo.getAccessToken());
        } else {
            showErrorToast(messasge);
        }
    }

    @Override
    public void getAccountInfoCallback(AccountDTO account, String message) {
        // The account is stored before the packs request, because the next step reads both it and
        // mAuthInfo.
        if(account != null) {
            mLoginAccount = account;
            getPresenter().fetchPacks(mAuthInfo.getAccessToken());
        }
    }

    /**
     * Picks the next step from the account and the pack's screen limit. If the account must kick
     * others, a limit of 0 opens the dialog in kick-all mode and any other limit opens the plain
     * dialog. Otherwise, with a limit of 2, three registered devices open the dialog and two
     * complete the login. With a limit of 0 or less, more than one registered device leads to
     * switchDevice.
     */
    @Override
    public void onFetchPacksSuccess() {
        boolean isLimited = false;
        boolean isKickAllDevice = false;
        int maxScreen = ServicePacksManager.getInstance().getMaxScreen();
        if (mLoginAccount.needToKickOthers()) {
            if (maxScreen == 0) {
                isLimited = true;
                isKickAllDevice = true;
            } else {
                isLimited = true;
            }
        } else {
            if (ServicePacksManager.getInstance().getMaxScreen() > 0) {
                if (mLoginAccount.getRegisteredDevices() > maxScreen) {
                    isLimited = true;
                } else {
                    loginSuccess();
                }
            } else {
                if (mLoginAccount.getRegisteredDevices() > 1) {
                    switchDevice(mLoginAccount.getDevices());
                } else {
                    loginSuccess();
                }
            }
        }
        // The dialog receives the account and the auth info as parcelables; this path does not
        // call loginSuccess itself.
        if (isLimited) {
            KickDevicePresenter kickDevicePresenter = new KickDevicePresenter();
            KickDeviceFragment kickDeviceDialog = (KickDeviceFragment) kickDevicePresenter.getFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_ACCOUNT", mLoginAccount);
            bundle.putParcelable("KEY_AUTH", mAuthInfo);
            if (isKickAllDevice) {
                bundle.putBoolean("KICK_ALL_DEVICE", true);
            }
            kickDeviceDialog.setArguments(bundle);
            kickDeviceDialog.show(getFragmentManager(), KickDeviceFragment.class.getSimpleName());
        }
    }

    private void switchDevice(List<Device> devices) {
        // With a null or empty device list it returns without sending a request or completing the
        // login.
        if (devices == null || devices.size() == 0) {
            return;
        }
        SwitchDeviceRequest switchDeviceReq = new SwitchDeviceRequest();
        // Collects the id of every device except this one, comparing each against
        // DeviceUtils.getDeviceId.
        for (Device device : devices) {
            if (!device.getId().equals(DeviceUtils.getDeviceId(self))) {
                switchDeviceReq.addDevice(device.getId());
            }
        }
        // When the request's device list is non-null, the switch is sent with the current token;
        // otherwise the login completes straight away.
        if (switchDeviceReq.getDevices() != null) {
            getPresenter().switchDevice(mAuthInfo.getAccessToken(), switchDeviceReq);
        } else {
            loginSuccess();
        }
    }

    @Override
    public void switchDeviceCallback(LoginResponseDTO loginInfo, String message) {
        // The switch response replaces the stored auth info, so the token cached in loginSuccess
        // is the one from this call.
        if (loginInfo != null) {
            mAuthInfo = loginInfo;
            loginSuccess();
        } else {
            showErrorToast(message);
        }
    }

    /**
     * The account and auth are cached before the extra content is fetched;
     * fetchExtraContentSuccess then ends the flow.
     */
    private void loginSuccess() {
        CacheHelper.getInstance().saveAccountInfo(mLoginAccount);
        CacheHelper.getInstance().saveAuthInfo(mAuthInfo);
        getPresenter().fetchExtraContents();
    }

    @Override
    public void fetchExtraContentSuccess() {
        // If the activity was started for a result, it returns RESULT_OK and closes; otherwise the
        // home screen opens with the task cleared, so back does not return to sign-in.
        if (self.getCallingActivity() != null) {
            self.setResult(Activity.RESULT_OK);
            self.finish();
        } else {
            Intent intent = new Intent(self, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
