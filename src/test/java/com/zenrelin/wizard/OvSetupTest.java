/*
 * Drives the OV camera setup. It starts from ActivitySetting's add-device screen, passes through
 * FirstGuideOnActivity and NewSetupCameraActivity, and ends on GuideStorageActivity or, when the
 * home password is wrong, on SetupCameraFailActivity. setUp starts a StandInServer on a
 * system-chosen port, publishes that address in the camera.ap.address property, and starts a
 * camera that knows HomeNet with homepass1. setupWithHomeWifi walks the steps the two tests share
 * and switches the shadow WifiManager's SSID as the phone moves between networks. advanceUntil
 * moves simulated time forward while the camera and HTTP threads run in real time.
 */
package com.zenrelin.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.ActivityMain;
import com.velvalia.main.ActivitySetting;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInCamera;
import standin.StandInServer;

/** The OV camera setup from ActivitySetting's skip-wizard "Setup", with a stand-in camera on its AP. */
@RunWith(RobolectricTestRunner.class)
public class OvSetupTest {
    private static final String DID = "DDVA-000001-AAAAA";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Started anew in each setUp and stopped in each tearDown.
     */
    private StandInServer cameraAp;
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        // the camera's web setup on its own access point
        cameraAp = StandInServer.start(0);
        // Port 0 lets the system pick a free port, so the property carries the port that was
        // actually bound.
        System.setProperty("camera.ap.address", "127.0.0.1:" + cameraAp.getPort());
        // The camera starts with a null password and holds the home network it will accept. The
        // failure test's "wrongpass" does not match homepass1.
        camera = StandInCamera.start(DID, null, "OV-100");
        camera.setHomeNetwork("HomeNet", "homepass1");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps this test's server address out of later tests.
        System.clearProperty("camera.ap.address");
        cameraAp.stop();
        StandInCamera.stopAll();
        // The successful setup adds to the static ActivityMain.devices list, so it is emptied
        // between tests.
        ActivityMain.devices.clear();
    }

    /** Runs the main looper (and its clock) until the condition holds; camera and HTTP threads run meanwhile. */
    private static void advanceUntil(BooleanSupplier condition) {
        // Up to 1500 rounds, each advancing the looper clock 200 ms and sleeping 5 ms. That is at
        // most 1500 × 200 ms = 300 s of simulated time and about 7.5 s of sleep before the test
        // fails.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("condition not reached");
    }

    private void phoneJoins(String ssid) throws Exception {
        // The shadow's factory builds a WifiInfo whose SSID and address the test can set.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the next started intent; the test fails if there is none or if it targets
        // another class.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // Builds the target activity from that exact intent and takes it through its setup
        // lifecycle.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static void clickRight() {
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the camera in ActivitySetting, takes "Setup", and enters the home Wi-Fi for it on the camera's AP. */
    private NewSetupCameraActivity setupWithHomeWifi(String password) throws Exception {
        // The "add_device" action extra opens ActivitySetting in add mode.
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class,
                new Intent(ctx, ActivitySetting.class).putExtra("action", "add_device")).setup().get();
        ((EditText) setting.findViewById(R.id.cam_name)).setText("Door");
        ((EditText) setting.findViewById(R.id.dev_id1)).setText(DID);
        EditText viewPassword = setting.findViewById(R.id.view_pwd);
        viewPassword.setText("123456");
        // the user typed in it last
        shadowOf(setting).setCurrentFocus(viewPassword);
        setting.findViewById(R.id.btn_save).performClick();
        // Two dialogs follow the save, and each is confirmed in turn with its right button.
        clickRight();
        clickRight();
        FirstGuideOnActivity guide = next(setting, FirstGuideOnActivity.class);

        // The phone is placed on the camera's AP SSID before Next, so the setup screen starts
        // while joined to it.
        phoneJoins("DDV-000001");
        guide.findViewById(R.id.btnNext).performClick();
        NewSetupCameraActivity setup = next(guide, NewSetupCameraActivity.class);
        // Taken right after the setup screen starts, which assumes the Wi-Fi dialog is the latest
        // one shown.
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.editNetwork)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.editPassword)).setText(password);
        wifi.findViewById(R.id.btnNext).performClick();
        // After the home network is submitted, the phone is moved back onto HomeNet.
        phoneJoins("HomeNet");
        return setup;
    }

    @Test
    public void setupFromSetupToTheCameraListed() throws Exception {
        NewSetupCameraActivity setup = setupWithHomeWifi("homepass1");
        // The test waits for the next button to become visible before continuing.
        advanceUntil(() -> setup.nextButton.getVisibility() == View.VISIBLE);
        setup.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog code = ShadowDialog.getLatestDialog();
        // a code longer than the command's 32-byte slot is refused
        String before = camera.getViewPassword(), tooLong = "Door2024Door2024Door2024Door2024!";
        ((EditText) code.findViewById(R.id.edtNewPassword)).setText(tooLong);
        ((EditText) code.findViewById(R.id.edtConfirmPassword)).setText(tooLong);
        // tooLong is "Door2024" four times plus "!", which is 33 characters.
        code.findViewById(R.id.btnSave).performClick();
        assertEquals(ctx.getString(R.string.tips_fail_set_password), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the camera's view password unchanged.
        assertEquals(before, camera.getViewPassword());

        ((EditText) code.findViewById(R.id.edtNewPassword)).setText("Door2024");
        ((EditText) code.findViewById(R.id.edtConfirmPassword)).setText("Door2024");
        // "Door2024" is 8 characters, well within the limit.
        code.findViewById(R.id.btnSave).performClick();
        // The screen finishes once the new code is set and the camera is saved.
        advanceUntil(setup::isFinishing);

        next(setup, GuideStorageActivity.class);
        assertEquals("Door2024", camera.getViewPassword());
        // Exactly one device is listed, with the DID and the new code as its view password.
        assertEquals(1, ActivityMain.devices.size());
        assertEquals(DID, ActivityMain.devices.get(0).getDev_id1());
        assertEquals("Door2024", ActivityMain.devices.get(0).getView_pwd());
    }

    @Test
    public void aWrongHomePasswordEndsOnTheFailureScreenAndRetryShowsTheGuide() throws Exception {
        NewSetupCameraActivity setup = setupWithHomeWifi("wrongpass");
        // A one-element array lets the polling lambda keep the intent it consumed.
        Intent[] started = new Intent[1];
        advanceUntil(() -> (started[0] = shadowOf(setup).getNextStartedActivity()) != null);
        assertEquals(SetupCameraFailActivity.class.getName(), started[0].getComponent().getClassName());
        // The failure screen must receive errorCode 3; -1 would mean the extra is missing.
        assertEquals(3, started[0].getIntExtra("errorCode", -1));

        SetupCameraFailActivity failed = Robolectric.buildActivity(SetupCameraFailActivity.class, started[0]).setup().get();
        // Retry must open FirstGuideOnActivity again.
        failed.findViewById(R.id.btnRetry).performClick();
        FirstGuideOnActivity guide = next(failed, FirstGuideOnActivity.class);
        assertFalse(guide.isFinishing());
        // The guide stays open with its Next button shown, ready for a new attempt.
        assertTrue(guide.findViewById(R.id.btnNext).isShown());
    }
}
