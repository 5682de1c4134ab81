/*
 * A dialog that either lists the account's devices so the user can pick some to remove, or, in
 * kick-all mode, offers to sign out every device except this one. onCreate reads the account, auth
 * and mode from the arguments and caches them, and initUI chooses which controls show. Clicks
 * build a SwitchDeviceRequest that goes through the presenter, and the result arrives in
 * switchDeviceCallback. The cancel, success and purchase paths all end in finishKickDevice, which
 * posts a BusEvent and dismisses. EventBus registration spans onStart to onStop, so purchase
 * messages are received only while the dialog is started.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVipeDialogFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.Device;
import com.jalrolix.vietteltvandroid.ui.adapter.DeviceListAdapter;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KickDeviceFragment extends BaseVipeDialogFragment<KickDeviceContract.Presenter> implements KickDeviceContract.View {

    @BindView(R.id.rvDevices)
    RecyclerView rvDevices;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llDevices)
    LinearLayout llDevices;
    @BindView(R.id.btnUpgrade)
    TextView btnUpgrade;
    @BindView(R.id.tvGuide)
    TextView tvGuide;

    @BindView(R.id.llDevicesControl)
    LinearLayout llDevicesControl;
    @BindView(R.id.llKickAllControl)
    LinearLayout llKickAllControl;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    private DeviceListAdapter adapter;
    private List<ProductDTO> mUpgradablePacks;
    private AccountDTO mLoginAccount;
    private LoginResponseDTO mAuthInfo;
    /**
     * When true, only the agree and cancel controls show and the device list is not set up.
     */
    private boolean kickAllDevice;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_kick_device;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply arguments under these keys; a missing account or auth leaves the
        // field null, and later calls such as getDevices or getAccessToken depend on it.
        mLoginAccount = getArguments().getParcelable("KEY_ACCOUNT");
        mAuthInfo = getArguments().getParcelable("KEY_AUTH");
        kickAllDevice = getArguments().getBoolean("KICK_ALL_DEVICE", false);
        // The cached account info is cleared again only by onClickCancel.
        CacheHelper.getInstance().saveAccountInfo(mLoginAccount);
        CacheHelper.getInstance().saveAuthInfo(mAuthInfo);
        // Read once here and used both to decide whether the upgrade button shows and as the list
        // handed to the package selection dialog.
        mUpgradablePacks = ServicePacksManager.getInstance().getListUpgradablePacks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so that each start registers exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        // Only state 382 ends the dialog, and it is reported as success; every other state is
        // ignored.
        if (purchaseStateMessage.state == 382) {
            finishKickDevice(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here because it needs both the bound views and the fields read in onCreate.
        initUI();
    }

    @OnClick(R.id.btnUpgrade)
    public void onClickUpgrade() {
        PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PACKS", (ArrayList<? extends Parcelable>) mUpgradablePacks);
        // Opens package selection in upselling mode with the packs loaded in onCreate.
        bundle.putBoolean("IS_UPSELLING", true);
        packageSelectionDialog.setArguments(bundle);
        packageSelectionDialog.show(getFragmentManager(), PackageSelectionFragment.TAG);
    }

    @OnClick(R.id.btnDelete)
    public void onClickDelete() {
        List<String> mSelectedDevices = adapter.getSelectedDevice();
        // With nothing selected, only a warning is shown and no request is sent.
        if (mSelectedDevices.size() == 0) {
            showMessage(getString(R.string.select_device_warning));
            return;
        }
        SwitchDeviceRequest request = new SwitchDeviceRequest();
        for (String id : mSelectedDevices) {
            request.addDevice(id);
        }
        getPresenter().switchDevice(mAuthInfo.getAccessToken(), request);
    }

    @OnClick(R.id.btnCancel)
    public void onClickCancel() {
        CacheHelper.getInstance().clearAccountInfo();
        finishKickDevice(false);
    }

    @OnClick(R.id.btnAgree)
    public void onClickAgree() {
        switchDevice(mLoginAccount.getDevices());
    }

    /**
     * Builds a request with every listed device except this one, matched against
     * DeviceUtils.getDeviceId. For example, devices A, B and this device give a request for A and
     * B. A null or empty list does nothing.
     */
    private void switchDevice(List<Device> devices) {
        if (devices == null || devices.size() == 0)
            return;
        SwitchDeviceRequest request = new SwitchDeviceRequest();
        for (Device device : devices) {
            if (!device.getId().equals(DeviceUtils.getDeviceId(self)))
                request.addDevice(device.getId());
        }
        // A null device list means nothing was added, so the dialog finishes as a failure without
        // calling the service.
        if (request.getDevices() != null) {
            showLoadingDialog();
            getPresenter().switchDevice(mAuthInfo.getAccessToken(), request);
        }else {
            finishKickDevice(false);
        }
    }

    /**
     * The event carries code 6 and the success flag, and it is posted before the dialog is
     * dismissed.
     */
    private void finishKickDevice(boolean success){
        EventBus.getDefault().post(new BusEvent(6, success));
        dismiss();
    }

    private void initUI() {
        tvTitle.setText(kickAllDevice ? getString(R.string.login_device_exceed_limit_title) : getString(R.string.devices_list));
        llDevicesControl.setVisibility(kickAllDevice ? android.view.View.GONE : android.view.View.VISIBLE);
        llKickAllControl.setVisibility(kickAllDevice ? android.view.View.VISIBLE : android.view.View.GONE);
        tvGuide.setText(kickAllDevice ? R.string.login_device_exceed_limit_message : R.string.delete_device_guide);
        // Cancel gets the initial focus in kick-all mode.
        if (kickAllDevice) btnCancel.requestFocus();
        if (!kickAllDevice) {
            // The existing adapter is reused when initUI runs again, so its selection survives.
            if (adapter == null)
                adapter = new DeviceListAdapter(getActivity(), mLoginAccount.getDevices());
            rvDevices.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rvDevices.setAdapter(adapter);
            // The upgrade button stays visible only when there is at least one upgradable pack and
            // some pack has already been bought.
            if (mUpgradablePacks.size() == 0 || !ServicePacksManager.getInstance().isBoughtAnyPack())
                btnUpgrade.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void switchDeviceCallback(LoginResponseDTO loginResponse, String mess) {
        dismissLoadingDialog();
        // A non-null response means the switch succeeded. When it is null, mess holds the error
        // text from the interactor.
        if (loginResponse != null) {
            finishKickDevice(true);
        }else showErrorToast(mess);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
