/*
 * Drives the add-camera flows end to end under Robolectric. Each test launches ActivityMain
 * through TestCameras, clicks through the wizard, menu, settings and scanner screens, and hands
 * each started activity's result back to its caller with receiveResult, because Robolectric only
 * records activities started for a result and never runs them. The private helpers depend on call
 * order: openWizard sets main, activity, toWizard and wizard, which openMenu, menuReturns,
 * wizardPage and wizardReturns then read, and openAddByHand sets toSetting for
 * settingReturnsToWizard. Background replies are awaited with TestCameras.waitFor and by idling
 * the main looper. tearDown clears the lan.search.address property that some tests set and passes
 * main to TestCameras.tearDown.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.intcomex.xpybell.gcm.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lorsatec.sdk.p2p.device.P2PDevHandler;
import com.pelvavik.wizard.ActivityAddDeviceMenu;
import com.pelvavik.wizard.ActivityAddDeviceTips;
import com.pelvavik.wizard.ActivityWizard;
import com.velvalia.bluetooth.BleDeviceWizardActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;

/** Every way in from the add button reaches its screen and ends with the camera listed. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    /**
     * The one camera ID that is started, typed, scanned and then expected in the list; the
     * add-by-hand test also types a shorter ID first to see it refused.
     */
    private static final String DID = "ABCD-123456-EFGHI";
    /**
     * Launched by openWizard, openEditSettings(true) or a test directly; tearDown passes it to
     * TestCameras.tearDown after every test.
     */
    private ActivityController<ActivityMain> main;
    private ActivityMain activity;
    /**
     * The intent ActivityMain used to start the wizard, kept so wizardReturns can name the same
     * request when it hands back the wizard's result.
     */
    private Intent toWizard;
    private ActivityWizard wizard;
    /**
     * Set only by openAddByHand, so settingReturnsToWizard works only after that helper has run.
     */
    private Intent toSetting;

    @After
    public void tearDown() {
        // Tests that point the LAN search at loopback set this property; clearing it stops the
        // setting from carrying into later tests in the same JVM.
        System.clearProperty("lan.search.address");
        TestCameras.tearDown(main);
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, so handlers posted by clicks and
        // dialogs take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ActivityMain's add button, then the wizard's first page. */
    private void openWizard() {
        main = TestCameras.launchMain();
        activity = main.get();
        activity.findViewById(R.id.img_add_device).performClick();
        // The click starts the wizard for a result, which Robolectric only records, so the test
        // takes the intent and builds the wizard itself.
        toWizard = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing main while the wizard is on top lets the resume in wizardReturns follow the same
        // lifecycle as a real return to the main screen.
        main.pause();
        // setup() takes the wizard through create, start, resume and visible, so its views can be
        // clicked straight away.
        wizard = Robolectric.buildActivity(ActivityWizard.class, toWizard).setup().get();
    }

    /** The wizard's Wi-Fi camera (or battery kit) button opens the menu of ways. */
    private ActivityAddDeviceMenu openMenu(int wizardButton) {
        // The click starts the menu with request code 1, and the assertion below checks that code,
        // since the wizard's result handling is keyed on it.
        wizard.findViewById(wizardButton).performClick();
        ShadowActivity.IntentForResult toMenu = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(1, toMenu.requestCode);
        return Robolectric.buildActivity(ActivityAddDeviceMenu.class, toMenu.intent).setup().get();
    }

    /** The menu's finished result goes back to the wizard. */
    private void menuReturns(ActivityAddDeviceMenu menu) {
        assertTrue(menu.isFinishing());
        // A new intent naming the menu class serves as the request to match, because the intent
        // from openMenu is not kept; the menu's own result code and data are passed through
        // unchanged.
        shadowOf(wizard).receiveResult(new Intent(wizard, ActivityAddDeviceMenu.class),
                shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        idle();
    }

    /** The wizard's result goes back to ActivityMain. */
    private void wizardReturns() {
        assertTrue(wizard.isFinishing());
        // The wizard's result reaches ActivityMain before resume, the same order as a real return,
        // and idle then runs whatever the result handler posted.
        shadowOf(activity).receiveResult(toWizard, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        main.resume();
        idle();
    }

    private int wizardPage() {
        // The ViewAnimator's displayed child index is the page number that tests compare: 1
        // follows the Wi-Fi-direct way, 3 is shown while searching, 6 follows a search that found
        // no camera, and searchCameraWifi waits for 4 or 5.
        return ((ViewAnimator) wizard.findViewById(R.id.viewAnimatorSettingWizard)).getDisplayedChild();
    }

    /** Wi-Fi camera -> search the camera's Wi-Fi -> nothing picked -> not found -> add by hand. */
    private ActivitySetting openAddByHand() {
        openWizard();
        ActivityAddDeviceMenu menu = openMenu(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect);
        menu.findViewById(R.id.btnWayWifiDirect).performClick();
        menuReturns(menu);
        assertEquals(1, wizardPage());
        ((EditText) wizard.findViewById(R.id.editCameraSsid)).setText("HD-123456");
        wizard.findViewById(R.id.ivSettingWizardPageManualSelectionNext).performClick();
        assertEquals(6, wizardPage());
        // The hand-search button on page 6 starts ActivitySetting for a result; its "add_device"
        // action extra is checked before the screen is built.
        wizard.findViewById(R.id.ivSettingWizardPageFoundNoDeviceMenualSearch).performClick();
        ShadowActivity.IntentForResult started = shadowOf(wizard).getNextStartedActivityForResult();
        toSetting = started.intent;
        assertEquals("add_device", toSetting.getStringExtra("action"));
        return Robolectric.buildActivity(ActivitySetting.class, toSetting).setup().get();
    }

    private static void clickRight(Dialog dialog) {
        // Presses the dialog's right-hand button, the confirming one in every dialog these tests
        // use, and then idles so its posted work runs.
        dialog.findViewById(R.id.rightButton).performClick();
        idle();
    }

    private static String message(Dialog dialog) {
        // The message view's id comes from the SDK's resources, not the app's, because the dialog
        // layout belongs to the SDK.
        return ((TextView) dialog.findViewById(com.lorsatec.sdk.R.id.content)).getText().toString();
    }

    private void settingReturnsToWizard(ActivitySetting setting) {
        // The save or cancel must already have finished the settings screen; its result then
        // reaches the wizard through the request intent stored in toSetting.
        assertTrue(setting.isFinishing());
        shadowOf(wizard).receiveResult(toSetting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        idle();
    }

    @Test
    public void addByHandThroughTheWizardListsAGoodDidAndRefusesAShortOne() {
        // The camera is started before the screens open, so the saved entry can reach the
        // connected state checked at the end.
        StandInCamera.start(DID, "pass1234", "IPC-100");
        ActivitySetting setting = openAddByHand();
        setting.camNameEdit.setText("Garden");
        // A ten-character ID; saving shows the tips_did_15_char message in a dialog, and nothing
        // is added to ActivityMain.devices.
        setting.devIdEdit.setText("ABCD-12345");
        setting.viewPwdEdit.setText("pass1234");
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals(setting.getString(R.string.tips_did_15_char), message(ShadowDialog.getLatestDialog()));
        assertTrue(ActivityMain.devices.isEmpty());

        setting.devIdEdit.setText(DID);
        setting.findViewById(R.id.btn_save).performClick();
        // With the full ID, saving shows a confirmation dialog; only its right button completes
        // the save and finishes the screen.
        clickRight(ShadowDialog.getLatestDialog());
        settingReturnsToWizard(setting);
        wizardReturns();

        assertEquals(1, ActivityMain.devices.size());
        // startsWith is used because the row's name text can carry more than the name that was
        // typed.
        assertTrue(((TextView) TestCameras.row(activity, 0).findViewById(R.id.cam_name1)).getText().toString().startsWith("Garden"));
        String connected = activity.getString(R.string.info_connected);
        // The status is filled in once a connection to the camera started above succeeds, so the
        // test polls for it instead of checking once.
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
    }

    @Test
    public void cancellingTheAddTellsTheUserOnTheMainScreen() {
        // No camera is started here, because the flow is cancelled before any connection is
        // attempted.
        ActivitySetting setting = openAddByHand();
        setting.findViewById(R.id.btn_cancel).performClick();
        settingReturnsToWizard(setting);
        wizardReturns();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText collects every view in the dialog whose text contains add_camera_fail,
        // and exactly one must match.
        dialog.getWindow().getDecorView().findViewsWithText(shown, activity.getString(R.string.add_camera_fail), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void editModeRenamesACamera() {
        // The camera is added before launchMain, so the list already holds it when the main screen
        // is built.
        TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
        main = TestCameras.launchMain();
        activity = main.get();
        // The settings button puts the list into edit mode, which is what makes the row's edit
        // button clickable.
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_edit1);
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, toEdit).setup().get();
        setting.camNameEdit.setText("Porch");
        setting.findViewById(R.id.btn_save).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        // The settings result goes straight back to main here, because no wizard is involved in
        // the edit path.
        shadowOf(activity).receiveResult(toEdit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        idle();

        assertEquals("Porch", ActivityMain.devices.get(0).getCam_name());
        assertTrue(((TextView) TestCameras.row(activity, 0).findViewById(R.id.cam_name1)).getText().toString().startsWith("Porch"));
    }

    @Test
    public void lanSearchOffersTwoCamerasAndFillsThePickedDid() {
        // Set before the search button is pressed, so the address is in place when the search
        // starts; tearDown clears it.
        System.setProperty("lan.search.address", "127.0.0.1");
        StandInCamera.start(DID, "pass1234", "IPC-100");
        // A second camera with a different ID, so the search result list must hold two entries.
        StandInCamera.start("ABCD-654321-KLMNO", "pass1234", "IPC-100");
        ActivitySetting setting = openAddByHand();
        setting.findViewById(R.id.btn_search).performClick();

        // A one-element array, because a lambda cannot assign a local variable but can store into
        // an array slot.
        ListView[] list = new ListView[1];
        TestCameras.waitFor(() -> (list[0] = ShadowDialog.getLatestDialog().findViewById(R.id.lstSearchResult)) != null
                && list[0].getAdapter().getCount() == 2);
        // Clicking position 1 picks the second result, and that item's ID must then appear in the
        // ID field whatever order the cameras were listed in.
        shadowOf(list[0]).performItemClick(1);
        String picked = ((com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result) list[0].getAdapter().getItem(1)).getDevId();
        assertEquals(picked, setting.devIdEdit.getText().toString());
    }

    @Test
    public void aQrResultFillsTheDid() throws ReflectiveOperationException {
        ActivitySetting setting = openAddByHand();
        setting.findViewById(R.id.btn_scan_qrcode).performClick();
        Intent toScan = shadowOf(setting).getNextStartedActivityForResult().intent;
        // Resolving the scan intent proves it names an activity declared in the manifest, before
        // CaptureActivity is built from it.
        assertNotNull(setting.getPackageManager().resolveActivity(toScan, 0));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();

        // Delivers the DID to the scanner's decode callback; the capture screen finishes and its
        // result is then passed back to the settings screen.
        scan(scan.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner), DID);
        assertTrue(scan.isFinishing());
        shadowOf(setting).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        assertEquals(DID, setting.devIdEdit.getText().toString());
    }

    /** A connected camera in the list, and its settings opened from edit mode. */
    private ActivitySetting openEditSettings(boolean listed) {
        // true lists a fresh camera, waits for it to connect and enters edit mode; false reuses
        // main, which is still in edit mode from an earlier call.
        if (listed) {
            TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
            main = TestCameras.launchMain();
            activity = main.get();
            String connected = activity.getString(R.string.info_connected);
            TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
            activity.findViewById(R.id.img_setting).performClick();
        }
        // Each call consumes the next recorded started-for-result intent, which is the one this
        // click just started.
        TestCameras.clickInRow(activity, 0, R.id.img_edit1);
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivitySetting.class, toEdit).setup().get();
    }

    @Test
    public void adminLoginRefusesAWrongPasswordAndForcesAChangeOfTheDefaultOne() {
        ActivitySetting setting = openEditSettings(true);
        setting.findViewById(R.id.btn_advance).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edtAdminPassword)).setText("wrong");
        // The wrong-password reply arrives from the camera later, so the toast is awaited rather
        // than read at once.
        clickRight(login);
        String wrong = setting.getString(R.string.toast_wrong_admin_passwd);
        TestCameras.waitFor(() -> wrong.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) login.findViewById(R.id.edtAdminPassword)).setText(setting.getString(R.string.device_default_admin_psw));
        // Logging in with the default admin password opens a change-password dialog, which is
        // recognised by its confirm field.
        clickRight(login);
        TestCameras.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtConfirmPassword) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtNewPassword)).setText("Admin123!");
        ((EditText) change.findViewById(R.id.edtConfirmPassword)).setText("Admin123!");
        clickRight(change);
        String changed = setting.getString(R.string.toast_change_success);
        TestCameras.waitFor(() -> changed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The settings screen opens ActivitySettingAdvanced only after a delay once the change
        // succeeds, so the looper is advanced 1100 ms past that toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ActivitySettingAdvanced.class.getName(),
                shadowOf(setting).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A second login with the new password must open the advanced screen directly, with no
        // change dialog in between.
        setting.findViewById(R.id.btn_advance).performClick();
        login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edtAdminPassword)).setText("Admin123!");
        clickRight(login);
        ShadowActivity.IntentForResult[] advanced = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes what it returns, so this loop can only see an
        // intent started by the second login.
        TestCameras.waitFor(() -> (advanced[0] = shadowOf(setting).getNextStartedActivityForResult()) != null);
        assertEquals(ActivitySettingAdvanced.class.getName(), advanced[0].intent.getComponent().getClassName());
    }

    @Test
    public void alertFlagsSavedInSettingsReachTheCamera() {
        ActivitySetting setting = openEditSettings(true);
        assertTrue(setting.findViewById(R.id.TableRow_eventnotify).isShown());
        assertTrue(setting.emailAlertCheck.isShown());
        // The checkbox is enabled only once the screen is ready, and its state is read only after
        // that.
        TestCameras.waitFor(() -> setting.eventNotifyCheck.isEnabled());
        // Both flags are set to the opposite of what was loaded, so the round trip is checked
        // whatever state the camera started in.
        boolean notify = !setting.eventNotifyCheck.isChecked();
        boolean email = !setting.emailAlertCheck.isChecked();
        setting.eventNotifyCheck.setChecked(notify);
        setting.emailAlertCheck.setChecked(email);
        setting.findViewById(R.id.btn_save).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        assertTrue(setting.isFinishing());

        // Reopening the same row after the save reads the flags back, proving the saved values
        // were kept rather than left only on the screen.
        ActivitySetting again = openEditSettings(false);
        TestCameras.waitFor(() -> again.eventNotifyCheck.isEnabled());
        assertEquals(notify, again.eventNotifyCheck.isChecked());
        assertEquals(email, again.emailAlertCheck.isChecked());
    }

    /** Wi-Fi camera -> search the camera's Wi-Fi: the phone joins HD-123456 and the LAN search runs. */
    private void searchCameraWifi(int resultPage) {
        System.setProperty("lan.search.address", "127.0.0.1");
        openWizard();
        ActivityAddDeviceMenu menu = openMenu(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect);
        menu.findViewById(R.id.btnWayWifiDirect).performClick();
        menuReturns(menu);

        // the phone sees the camera's own Wi-Fi, joins it and is on it when the wizard looks
        WifiManager wifi = wizard.getApplicationContext().getSystemService(WifiManager.class);
        // One scan result for the camera's own network: SSID, BSSID, capabilities, signal level
        // -40 and frequency 2437.
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("HD-123456", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2437)));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("HD-123456");
        shadowOf(wifi).setConnectionInfo(joined);
        // Marks Wi-Fi as connected on the wizard's ConnectivityManager, along with the joined SSID
        // set on WifiManager just above.
        shadowOf(wizard.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wizard.findViewById(R.id.btnSettingWizardPageManualSelectionSearchSsid).performClick();
        idle();
        // Page 3 shows straight after the click; the loop below advances the looper 500 ms per
        // poll until the search reaches the page the caller expects.
        assertEquals(3, wizardPage());
        TestCameras.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return wizardPage() == resultPage;
        });
    }

    @Test
    public void wizardWifiDirectSearchEndsWithTheCameraListed() {
        // The camera starts with view password "123456", which the password dialog below must
        // replace.
        StandInCamera.start(DID, "123456", "IPC-100");
        // Page 4 is where the search stops when the camera is not yet listed.
        searchCameraWifi(4);
        // a new password longer than the camera's 32-byte slot is refused at entry
        wizard.findViewById(R.id.ivSettingWizardPageFoundDeviceToLiveView).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edtNewPassword)).setText("p".repeat(33));
        ((EditText) password.findViewById(R.id.edtConfirmPassword)).setText("p".repeat(33));
        clickRight(password);
        // The long password is refused with a toast and the dialog goes no further, so the
        // live-view button is pressed again for a fresh dialog.
        assertEquals(wizard.getString(R.string.setting_wizard_password_rule_tips), ShadowToast.getTextOfLatestToast());
        wizard.findViewById(R.id.ivSettingWizardPageFoundDeviceToLiveView).performClick();
        password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edtNewPassword)).setText("newpass99");
        ((EditText) password.findViewById(R.id.edtConfirmPassword)).setText("newpass99");
        clickRight(password);
        // The home Wi-Fi dialog counts as ready once its network spinner holds at least one entry.
        TestCameras.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinWiFiSSID) != null
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinWiFiSSID)).getCount() > 0);
        // By the time that dialog is ready, the camera already holds the new view password.
        assertEquals("newpass99", StandInCamera.find(DID).getViewPassword());
        Dialog homeWifi = ShadowDialog.getLatestDialog();
        ((EditText) homeWifi.findViewById(R.id.etWiFiPassword)).setText("home-wifi-pw");
        clickRight(homeWifi);
        TestCameras.waitFor(() -> "home-wifi-pw".equals(StandInCamera.find(DID).getWifiPassword()));
        // The spinner's selection is left as it was, and the camera ends up holding "HomeNet" as
        // its network name.
        assertEquals("HomeNet", StandInCamera.find(DID).getWifiSsid());
        wizardReturns();

        assertEquals(1, ActivityMain.devices.size());
        assertEquals(DID, ActivityMain.devices.get(0).getDev_id1());
        assertEquals("newpass99", ActivityMain.devices.get(0).getView_pwd());
        // With no name typed along this path, the row is named after the camera's own Wi-Fi SSID.
        assertTrue(((TextView) TestCameras.row(activity, 0).findViewById(R.id.cam_name1)).getText().toString().startsWith("HD-123456"));
    }

    @Test
    public void aCameraListingNoWifiNetworksGetsTheFailureToastOnOk() throws ReflectiveOperationException {
        StandInCamera.start(DID, "123456", "IPC-100");
        searchCameraWifi(4);
        wizard.findViewById(R.id.ivSettingWizardPageFoundDeviceToLiveView).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edtNewPassword)).setText("newpass99");
        ((EditText) password.findViewById(R.id.edtConfirmPassword)).setText("newpass99");
        clickRight(password);
        TestCameras.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinWiFiSSID) != null);

        // the camera's Wi-Fi list answer (28) names no network
        Field handler = ActivityWizard.class.getDeclaredField("p2pHandler");
        handler.setAccessible(true);
        ((P2PDevHandler) handler.get(wizard)).onRecvIOCtrlData(28, null, new byte[4]);
        idle();
        Dialog homeWifi = ShadowDialog.getLatestDialog();
        TestCameras.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An empty network list leaves the spinner with no selection, and the loop waits, 100
            // ms per poll, until that is so.
            return ((Spinner) homeWifi.findViewById(R.id.spinWiFiSSID)).getSelectedItemPosition() == Spinner.INVALID_POSITION;
        });
        clickRight(homeWifi);
        // With no network selected, pressing OK shows this toast.
        assertEquals("fail...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWifiScanFindingNoCameraNetworkShowsTheNotFoundPage() {
        openWizard();
        ActivityAddDeviceMenu menu = openMenu(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect);
        menu.findViewById(R.id.btnWayWifiDirect).performClick();
        menuReturns(menu);
        // the phone sees only the home network
        shadowOf(wizard.getApplicationContext().getSystemService(WifiManager.class)).setScanResults(new ArrayList<>(List.of(
                ShadowScanResult.newInstance("HomeWifi", "00:11:22:33:44:66", "[WPA2-PSK]", -40, 2437))));
        wizard.findViewById(R.id.btnSettingWizardPageManualSelectionSearchSsid).performClick();
        idle();
        // The search goes straight to the not-found page without leaving a dialog on screen.
        assertEquals(6, wizardPage());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The QR scanner of a screen reads this DID, as its camera would. */
    private static void scan(DecoratedBarcodeView scanner, String did) throws ReflectiveOperationException {
        // BarcodeView keeps the decode listener in a private field, which is filled once the
        // screen has asked for a decode; calling it here stands in for a real decode.
        Field decoded = BarcodeView.class.getDeclaredField("callback");
        decoded.setAccessible(true);
        ((BarcodeCallback) decoded.get(scanner.getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(did, null, null, BarcodeFormat.QR_CODE), null));
        idle();
    }

    /** The microphone hears what the phone plays: AudioTrack output becomes each AudioRecord's input. */
    static void microphoneHearsTheSpeaker() {
        // Every buffer the phone plays is appended here in order, and every recorder reads from
        // this one stream.
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Each recorder's next byte index into played, so two recorders each hear the whole stream
        // from its start.
        Map<AudioRecord, int[]> heardBy = new ConcurrentHashMap<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // The track listener and the recorders' reads can run on different threads, so played
            // is locked while one writes to it or another copies it.
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                int[] heard = heardBy.computeIfAbsent(record, r -> new int[1]);
                byte[] all;
                synchronized (played) {
                    all = played.toByteArray();
                }
                int n = 0;
                // Reads little-endian 16-bit samples two bytes at a time and stops when fewer than
                // two unread bytes remain, leaving a trailing odd byte until more is played.
                for (; n < size && heard[0] + 1 < all.length; n++, heard[0] += 2) {
                    // The low byte is masked to 0..255 and the high byte keeps its sign: bytes
                    // 0x34 then 0x12 give 0x1234, which is 4660, and 0x00 then 0xFF give -256.
                    buf[offset + n] = (short) ((all[heard[0]] & 0xff) | (all[heard[0] + 1] << 8));
                }
                // When nothing new has been played, the read waits 10 ms and returns 0, so a
                // reader that keeps polling does not spin.
                if (n == 0) SystemClock.sleep(10);
                return n;
            }
        });
    }

    @Test
    public void wizardWifiDirectSearchTellsOfACameraAlreadyInTheList() {
        // Listing the camera first makes the search stop on page 5, the already-in-the-list page.
        TestCameras.add(DID, "123456", "123456", "IPC-100");
        searchCameraWifi(5);
        // The page's label ends with the camera's Wi-Fi SSID, and its button back to main finishes
        // the wizard.
        assertTrue(((TextView) wizard.findViewById(R.id.tvSettingWizardPageDeviceInTheListName)).getText().toString().endsWith("HD-123456"));
        wizard.findViewById(R.id.ivSettingWizardPageDeviceInTheListToMain).performClick();
        assertTrue(wizard.isFinishing());
    }

    /** The phone is on the home Wi-Fi "HomeWifi", with an address. */
    static void phoneOnHomeWifi() {
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeWifi");
        // The loopback address gives the phone an IP address on the home network, alongside the
        // SSID set above.
        shadowOf(home).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(home);
    }

    /** Battery kit: the gateway pages scan the DID, take the home Wi-Fi and send it by sound. */
    private ActivityAddDeviceMenu gatewayToCheckPage() throws ReflectiveOperationException {
        // The audio loop and the home Wi-Fi are set up before the wizard opens, so they are in
        // place when the sound step later plays and listens.
        StandInCamera.start(DID, "123456", "IPC-100");
        microphoneHearsTheSpeaker();
        phoneOnHomeWifi();
        openWizard();
        ActivityAddDeviceMenu menu = openMenu(R.id.ivSettingWizardPageAddBatteryCameraKit);
        // The first OK moves the kit menu to its scanner page, and scan then feeds it the DID.
        menu.findViewById(R.id.btnOK).performClick();
        idle();
        scan(menu.findViewById(R.id.barcode_scanner), DID);

        menu.findViewById(R.id.btnOK).performClick();
        Intent toWifiSettings = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, toWifiSettings.getAction());
        // Returning RESULT_OK from the system Wi-Fi settings makes the menu ask for the home Wi-Fi
        // password in a dialog.
        shadowOf(menu).receiveResult(toWifiSettings, Activity.RESULT_OK, null);
        idle();
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.etWiFiPassword)).setText("home-wifi-pw");
        clickRight(wifi);

        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(1);
        menu.findViewById(R.id.btnOK).performClick();
        TestCameras.waitFor(() -> menu.findViewById(R.id.btnReinstall) != null);
        return menu;
    }

    @Test
    public void gatewayPagesWithTheSoundStepEndWithTheCameraListed() throws ReflectiveOperationException {
        ActivityAddDeviceMenu menu = gatewayToCheckPage();
        // OK on the check page finishes the menu; its result then passes through the wizard to
        // main.
        menu.findViewById(R.id.btnOK).performClick();
        menuReturns(menu);
        wizardReturns();

        assertEquals(1, ActivityMain.devices.size());
        assertEquals(DID, ActivityMain.devices.get(0).getDev_id1());
        assertTrue(((TextView) TestCameras.row(activity, 0).findViewById(R.id.cam_name1)).getText().toString().startsWith("HD-123456"));
    }

    @Test
    public void anotherWayFromTheCheckPageNamesTheCameraOnItsWifiPage() throws ReflectiveOperationException {
        ActivityAddDeviceMenu menu = gatewayToCheckPage();
        // The other-way button starts the tips screen for a result, and OK there starts the Wi-Fi
        // page with a plain start, awaited below.
        menu.findViewById(R.id.btnOtherWay).performClick();
        Intent toTips = shadowOf(menu).getNextStartedActivityForResult().intent;
        ActivityAddDeviceTips tips = Robolectric.buildActivity(ActivityAddDeviceTips.class, toTips).setup().get();
        tips.findViewById(R.id.btnOK).performClick();
        Intent[] toWifi = new Intent[1];
        TestCameras.waitFor(() -> (toWifi[0] = shadowOf(tips).getNextStartedActivity()) != null);
        ActivityAddDeviceWifi wifiPage = Robolectric.buildActivity(ActivityAddDeviceWifi.class, toWifi[0]).setup().get();

        // The Wi-Fi page names the camera by putting the scanned DID into the device_wifi string.
        assertEquals(wifiPage.getString(R.string.device_wifi, DID), ((TextView) wifiPage.findViewById(R.id.tvDevWifi)).getText().toString());
    }

    @Test
    public void theWifiCameraMenuOffersEachWayAndTheBatteryKitGoesToTheGatewayPages() {
        openWizard();
        ActivityAddDeviceMenu menu = openMenu(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect);
        // The Wi-Fi camera menu has no reinstall button, which only the kit's check page shows.
        assertNull(menu.findViewById(R.id.btnReinstall));
        menu.findViewById(R.id.btnWayQrSound).performClick();
        assertEquals(ActivityAddDeviceSupersonic.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        menu.findViewById(R.id.btnWayBle).performClick();
        ShadowActivity.IntentForResult toBle = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(BleDeviceWizardActivity.class.getName(), toBle.intent.getComponent().getClassName());

        // the doorbell is already set up ("already added"): it is added as an existing camera
        shadowOf(menu).receiveResult(toBle.intent, 1, null);
        Intent toSettingFromMenu = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySetting.class.getName(), toSettingFromMenu.getComponent().getClassName());
        assertEquals("add_device", toSettingFromMenu.getStringExtra("action"));
        // backing out of a way keeps the menu
        shadowOf(menu).receiveResult(toSettingFromMenu, Activity.RESULT_CANCELED, new Intent());
        assertFalse(menu.isFinishing());

        // The wizard is still open, so its kit button opens a second menu, which shows the OK
        // button and no BLE button.
        ActivityAddDeviceMenu kit = openMenu(R.id.ivSettingWizardPageAddBatteryCameraKit);
        idle();
        assertNull(kit.findViewById(R.id.btnWayBle));
        assertNotNull(kit.findViewById(R.id.btnOK));
    }
}
