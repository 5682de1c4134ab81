/*
 * Runs the app's splash screen: it shows the installed version, makes sure three runtime
 * permissions are granted, starts the connectivity service and then hands control to the
 * presenter. Data loading begins only once the permissions are held, either right away or from the
 * permission result handler. The presenter then calls back into this view. A menu callback asks
 * for home content with the stored access token, and initWindmill configures that library and
 * replaces this screen with HomeActivity.
 */
package com.jalrolix.vietteltvandroid.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.service.ConnectivityService;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import java.util.List;

public class SplashActivity extends BaseActivity<SplashContract.Presenter>
        implements SplashContract.View {

    /**
     * Request code that links onRequestPermissionsResult back to the three-permission request made
     * in requestPermissions.
     */
    private static final int RCP_NEEDED_PERMISSIONS = 824;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashContract.Presenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure reading the package info is logged and only leaves the version label unset;
        // startup carries on below.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // A space is put before the version, so a versionName of 1.2 is inserted into the
            // splash_version format as " 1.2".
            tvVersion.setText(String.format(getString(R.string.splash_version), " " + versionName));
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Either starts data loading at once when every permission is already held, or leaves it
        // to onRequestPermissionsResult.
        requestPermissions();
        startService(new Intent(getApplicationContext(), ConnectivityService.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's request with exactly three results is handled; any other shape,
        // such as empty arrays, is ignored and data loading does not start.
        if(RCP_NEEDED_PERMISSIONS == requestCode
                && permissions.length == 3
                && grantResults.length == 3){
            // The first denied permission stops the check: the dialog lets the user ask again,
            // which repeats the whole request, or quit by finishing the activity.
            for(int result : grantResults){
                if(result != PackageManager.PERMISSION_GRANTED){
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTexts(getString(R.string.notification),
                            getString(R.string.permission_warning),
                            getString(R.string._continue),
                            getString(R.string.quit_app));
                    confirmDialog.setOnConfirmDialogButtonClickedListener(() -> {
                        requestPermissions();
                    });
                    confirmDialog.setmOnNegativeButtonClickedListener(this::finish);
                    confirmDialog.show();
                    return;
                }
            }
            // Reached only when all three permissions came back granted.
            getPresenter().initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 214 restarts data loading; any other result is ignored.
        switch (requestCode) {
            case 214:
                getPresenter().initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before the base class tears the activity down.
        getPresenter().dispose();
        super.onDestroy();
    }
    @Override
    public void getAllMenuCallback(List<MenuDTO> rootMenu, String theme) {
        // The menu arguments are not used here; receiving them triggers the home-content load with
        // the current access token.
        getPresenter().getHomeContent(AuthManager.getInstance().getAccesToken());
    }

    @Override
    public void initWindmill(boolean isReview) {
        // Configuration is initialised with a fixed true whatever isReview holds, then the home
        // screen opens.
        WindmillConfiguration.init(this, true);
        nextActivity();
    }

    @Override
    protected void onRefuseLogin() {
        // A refused login sends the flow back to the start of data loading.
        getPresenter().initData();
    }

    private void nextActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Finishing first keeps the splash off the back stack; the intent still starts because
        // finish only schedules teardown.
        finish();
        startActivity(intent);
    }

    private void requestPermissions(){
        // The checks stop at the first missing permission, and the request then asks for all three
        // again so the result handler always gets three entries.
        if(checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && checkPermission(Manifest.permission.RECORD_AUDIO)){
            getPresenter().initData();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO},
                    RCP_NEEDED_PERMISSIONS);
        }
    }

    private boolean checkPermission(String permission){
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
