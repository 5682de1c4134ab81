/*
 * Drives phone-number signup as a chain of steps. It checks that a 10–11 character number is free,
 * then requests an authentication code and verifies a 6-character code. Next it creates the
 * account, logs in with it and caches the account. One CreateAccountRequest is filled in across
 * these steps, so doCheckAccount must run before the code request, and onVerifySuccess before
 * doCreateAccount. Each request carries an HMAC-SHA1 "hash" over its fields, keyed with the
 * configured secret key. Each server reply comes back through an interactor callback here, which
 * starts the next view change or request.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.text.TextUtils;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountRequest;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;

public class SignupPresenter extends BaseFragmentPresenter<SignupContract.View, SignupContract.Interactor>
		implements SignupContract.Presenter {
	/**
	 * JSON key name for the client id; canCreateAccount shadows it with a local variable, so there
	 * it is reached as SignupPresenter.clientId.
	 */
	private static final String clientId = "client_id";
	/**
	 * Collects the signup across steps: phone and client id from the check, the verification
	 * result from onVerifySuccess, device and derived password from doCreateAccount; the login
	 * after creation reuses it.
	 */
	private CreateAccountRequest mCreateAccountRequest;

	public SignupPresenter() {
		mCreateAccountRequest = new CreateAccountRequest();
	}

	@Override public SignupContract.View initView() {
		return new SignupFragment();
	}

	@Override public SignupContract.Interactor initInteractor() {
		return new SignupInteractor(this);
	}

	@Override public void doCheckAccount(String phoneNumber) {
		// Only lengths 10 and 11 pass; an empty or 9-character input shows the invalid-number
		// notice and sends nothing.
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 10 && phoneNumber.length() <= 11) {
			getView().showLoadingDialog();
			mCreateAccountRequest.id = phoneNumber;
			mCreateAccountRequest.phoneNumber = phoneNumber;
			mCreateAccountRequest.clientId = WindmillConfiguration.clientId;

			JsonObject checkAccountJson = new JsonObject();
			checkAccountJson.addProperty("id", phoneNumber);
			checkAccountJson.addProperty(clientId, WindmillConfiguration.clientId);
			// The signature covers the phone number followed by the client id, in that order.
			checkAccountJson.addProperty("hash", AsSHA1.getInstance()
					.encryptHmacSHA1(phoneNumber + WindmillConfiguration.clientId, WindmillConfiguration.secretKey));
			getInteractor().checkAccount(AuthManager.getInstance().getAccesToken(), checkAccountJson);
		} else {
			getView().showAnnouncement(getContext().getString(R.string.invalid_phone_number));
		}
	}

	/**
	 * Opens no loading dialog of its own and relies on the one from doCheckAccount, which
	 * onRequestSuccess or onError closes.
	 */
	@Override public void canCreateAccount() {
		String deviceId = WindmillConfiguration.deviceId;
		String clientId = WindmillConfiguration.clientId;

		JsonObject requestJson = new JsonObject();
		requestJson.addProperty("phone_no", mCreateAccountRequest.phoneNumber);
		requestJson.addProperty("device_udid", deviceId);
		requestJson.addProperty(SignupPresenter.clientId, clientId);
		// Hash order here is client id, device id, then phone, unlike the check request.
		requestJson.addProperty("hash", AsSHA1.getInstance()
				.encryptHmacSHA1(clientId + deviceId + mCreateAccountRequest.phoneNumber, WindmillConfiguration.secretKey));
		getInteractor().requestAuthenticationCode(AuthManager.getInstance().getAccesToken(), requestJson);
	}

	@Override public void accountExisted() {
		getView().dismissLoadingDialog();
		getView().showAnnouncement(getContext().getString(R.string.existed_account));
	}

	@Override public void onRequestSuccess() {
		getView().dismissLoadingDialog();
		getView().showAuthenticationArea();
	}

	@Override public void doVerifyAuthenticationCode(String code) {
		// Codes must be exactly six characters; nothing else about them is checked before sending.
		if (!TextUtils.isEmpty(code) && code.length() == 6) {
			getView().showLoadingDialog();
			String hash = AsSHA1.getInstance()
					.encryptHmacSHA1(mCreateAccountRequest.phoneNumber + code + WindmillConfiguration.clientId,
							WindmillConfiguration.secretKey);

			JsonObject verifyJson = new JsonObject();
			verifyJson.addProperty("phone_no", mCreateAccountRequest.phoneNumber);
			verifyJson.addProperty(clientId, WindmillConfiguration.clientId);
			verifyJson.addProperty("code", code);
			verifyJson.addProperty("hash", hash);

			getInteractor().verifyAuthenticationCode(AuthManager.getInstance().getAccesToken(), verifyJson);
		} else {
			getView().showAnnouncement(getContext().getString(R.string.invalid_code));
		}
	}

	@Override public void onVerifySuccess(String codeToCreate) {
		getView().dismissLoadingDialog();
		// Kept for doCreateAccount, where it becomes part of the final request hash.
		mCreateAccountRequest.codeToCreate = codeToCreate;
		getView().moveToStep3();
	}

	@Override public void doCreateAccount(String password, String confirmedPassword) {
		if (TextUtils.isEmpty(confirmedPassword)) {
			getView().showAnnouncement("Mật khẩu là bắt buộc!");
		} else if (!confirmedPassword.equals(password)) {
			getView().showAnnouncement("Mật khẩu không khớp, vui lòng nhập lại!");
		} else {
			getView().showLoadingDialog();
			DeviceReq device = DeviceUtils.getDeviceObject();
			mCreateAccountRequest.device = device;
			// The password sent is an HMAC of phone plus password keyed by the password itself;
			// the later login uses this derived value, not the typed text.
			mCreateAccountRequest.password = AsSHA1.getInstance()
					.encryptHmacSHA1(mCreateAccountRequest.phoneNumber + password, password);
			// Must follow the password assignment above, since this hash covers the
			// already-derived password together with id, verification code and client id.
			mCreateAccountRequest.hash = AsSHA1.getInstance()
					.encryptHmacSHA1(mCreateAccountRequest.id + mCreateAccountRequest.password + mCreateAccountRequest.codeToCreate
							+ mCreateAccountRequest.clientId, WindmillConfiguration.secretKey);

			getInteractor().createAccount(mCreateAccountRequest);
		}
	}

	/**
	 * The loading dialog from doCreateAccount stays open through login; onLoginFailed or
	 * onFetchAccountInfoSuccess closes it.
	 */
	@Override public void onCreateSuccess() {
		getView().showMessage("Đăng ký thành công");
		getInteractor().login(mCreateAccountRequest.phoneNumber, mCreateAccountRequest.password,
				mCreateAccountRequest.clientId, mCreateAccountRequest.device);
	}

	@Override public void onLoginSuccess(LoginResponseDTO loginResponse) {
		CacheHelper.getInstance().saveAuthInfo(loginResponse);
		// Reads the token after saveAuthInfo so the account fetch uses the credentials just
		// received.
		getInteractor().fetchAccountInfo(AuthManager.getInstance().getAccesToken());
	}

	@Override public void onLoginFailed() {
		getView().dismissLoadingDialog();
		getView().loginFailed();
	}

	@Override public void onFetchAccountInfoSuccess(AccountDTO account) {
		getView().dismissLoadingDialog();
		CacheHelper.getInstance().saveAccountInfo(account);
		getView().loginSuccess();
	}

	@Override public void onError(String errorCode) {
		getView().dismissLoadingDialog();
		// The server's error code is used as a string resource name to find the message shown.
		getView().showAnnouncement(AppUtils.getStringResourceByName(getContext(), errorCode));
	}
}
