package com.jalrolix.vietteltvandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;
import com.belretra.viettelottcommons.WindmillConfiguration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against a stub server on 127.0.0.1, started for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "0987654321";
    protected static final String PASSWORD = "123456";
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("vietteltv.baseUrl", server.baseUrl());
    }

    /**
     * A TV has no touch screen: the D-pad moves a focus that every focusable view can take.
     */
    @Before
    public void leaveTouchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Lets what the test left queued run, such as the click guard that Butter Knife turns on again
     * after a click, so the next test starts clean.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where the app's requests deliver their results, until the condition
     * holds; fails after ten seconds.
     */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A step of a test that may wait or throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the steps with Rx's error handler collecting what would end the app on a device (under
     * Robolectric such an error is only printed), and returns what it collected.
     */
    protected static List<Throwable> crashesDuring(Step steps) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.run();
        } finally {
            RxJavaPlugins.reset();
        }
        return crashes;
    }

    /**
     * As crashesDuring, with the app's io requests held during the steps; they answer after them.
     */
    protected static List<Throwable> crashesWhenAnsweredAfter(Step steps) throws Exception {
        TestScheduler network = new TestScheduler();
        return crashesDuring(() -> {
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
            steps.run();
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Signs in as LoginInteractor does and keeps the session and the account in the cache.
     */
    protected static void signIn(String phone, String password) {
        String hash = AsSHA1.getInstance().encryptHmacSHA1(phone + password, password);
        LoginResponseDTO auth = LoginResponseDTO.convert(WebServiceBuilder.getInstance().getAccountService()
                .login(new LoginRequest(phone, hash, WindmillConfiguration.clientId, DeviceUtils.getDeviceObject()))
                .blockingGet());
        CacheHelper.getInstance().saveAuthInfo(auth);
        CacheHelper.getInstance().saveAccountInfo(AccountDTO.convert(WebServiceBuilder.getInstance()
                .getAccountService().getAccountInfo(auth.getAccessToken()).blockingGet()));
    }
}
