/*
 * Exercises ActivityMain under Robolectric. Each test registers cameras through TestCameras,
 * launches the main screen, and drives it by clicks, dialogs and menu items. It then asserts on
 * started intents, toasts, the DatabaseHelper store, the static ActivityMain.devices list and the
 * camera state read back from StandInCamera. startConnected is the usual entry point and has to
 * run before any row is touched, since it waits until row 0 reports connected. Work done off the
 * main thread is awaited by polling with TestCameras.waitFor, while posts to the main looper are
 * drained with the idle helpers; main is set per test and handed to tearDown.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.MainHelper;
import com.lorsatec.sdk.cloud.drive.DriveObject;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.general.PinCodeManager;
import com.pelvavik.wizard.ActivityWizard;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;
import standin.StandInServer;

/** The main screen's jobs, each through ActivityMain as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Device id of the single camera most tests register; the same value is checked in intent
     * extras and used for StandInCamera.find lookups.
     */
    private static final String DID = "ABCD-123456-EFGHI";
    /**
     * Application context, used where no activity exists yet: opening DatabaseHelper, building
     * intents and reading strings.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Controller of the launched main screen; every test sets it, and tearDown passes it to
     * TestCameras.
     */
    private ActivityController<ActivityMain> main;
    private ActivityMain activity;

    @After
    public void tearDown() {
        // Receives whichever controller this test launched, so the activity and camera state are
        // cleared before the next test.
        TestCameras.tearDown(main);
    }

    /**
     * The camera must be added before launchMain so the main screen loads it on start. The same
     * password is passed for both password arguments. Polling until row 0 shows the connected
     * string means every caller begins with a live session.
     */
    private void startConnected(String password) {
        TestCameras.add(DID, password, password, "IPC-100");
        main = TestCameras.launchMain();
        activity = main.get();
        String connected = activity.getString(R.string.info_connected);
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
    }

    /**
     * The activity starts its next screen from a callback rather than inside the click, so this
     * polls. The one-element array lets the lambda store its result, because Java lambdas can only
     * capture effectively final locals.
     */
    private ShadowActivity.IntentForResult startedForResult() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestCameras.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /**
     * Moves the paused main looper's clock forward by ms, running every post that falls due within
     * that span, e.g. a retry delayed by up to a second when ms is 1000.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void clickRight(Dialog dialog) {
        dialog.findViewById(R.id.rightButton).performClick();
        // Drains the main looper so the work the click posts has finished before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the info popup and scans its tracks container for the row whose tv_title equals the
     * string titleRes. Rows without a tv_title are skipped, and an AssertionError is thrown when
     * nothing matches, so a renamed menu entry fails loudly.
     */
    private void clickMenuItem(int titleRes) {
        activity.findViewById(R.id.img_info).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup tracks = popup.getContentView().findViewById(R.id.tracks);
        String title = activity.getString(titleRes);
        for (int i = 0; i < tracks.getChildCount(); i++) {
            TextView text = tracks.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                tracks.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Reads the first stored camera and decodes column 5 with DatabaseHelper.decodeString. A
     * camera must already be stored: on an empty cursor moveToFirst fails and getString throws.
     */
    private String savedPassword() {
        DatabaseHelper db = new DatabaseHelper(ctx);
        Cursor c = db.loadAll();
        c.moveToFirst();
        String pwd = DatabaseHelper.decodeString(c.getString(5));
        c.close();
        db.close();
        return pwd;
    }

    /**
     * The row's screenshot opens ActivityLiveView for result with request code 4, passing row
     * index 0, the device id and a live-view type of 0.
     */
    @Test
    public void tappingARowOpensItsLiveView() {
        startConnected("pass1234");
        TestCameras.clickInRow(activity, 0, R.id.ivScreenShot);

        ShadowActivity.IntentForResult started = startedForResult();
        assertEquals(4, started.requestCode);
        assertEquals(ActivityLiveView.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getIntExtra("sysIndex", -1));
        assertEquals(DID, started.intent.getStringExtra("sysDID"));
        assertEquals(0, started.intent.getIntExtra("EnterLiveViewType", -1));
        // The row's device is flagged as having entered live view when the screen is started.
        assertTrue(ActivityMain.devices.get(0).getEnterLiveView());
    }

    @Test
    public void eachConnectedRowGetsASnapshot() {
        startConnected("pass1234");
        // The snapshot arrives asynchronously after connecting, so the test polls for it before
        // checking that the row's image view scales it with FIT_XY.
        TestCameras.waitFor(() -> ActivityMain.devices.get(0).getSnapshot() != null);

        ImageView shot = TestCameras.row(activity, 0).findViewById(R.id.ivScreenShot);
        assertEquals(ImageView.ScaleType.FIT_XY, shot.getScaleType());
    }

    @Test
    public void aClosedSessionIsRetriedAndReconnects() {
        startConnected("pass1234");
        String closed = activity.getString(R.string.info_session_closed);
        String connected = activity.getString(R.string.info_connected);

        // Starting the camera again under the same id is expected to first drop row 0 to the
        // session-closed text.
        StandInCamera.start(DID, "pass1234", "IPC-100");
        TestCameras.waitFor(() -> closed.equals(TestCameras.status(activity, 0)));
        // Advances the looper one second so a delayed retry can fire; the poll that follows
        // expects the row to read connected again.
        idle(1000);

        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
    }

    @Test
    public void reconnectButtonConnectsACameraThatCameBack() {
        startConnected("pass1234");
        String closed = activity.getString(R.string.info_session_closed);
        String connected = activity.getString(R.string.info_connected);
        // With every camera stopped, the row must report session closed before the camera returns
        // and the reconnect button is pressed.
        StandInCamera.stopAll();
        TestCameras.waitFor(() -> closed.equals(TestCameras.status(activity, 0)));

        StandInCamera.start(DID, "pass1234", "IPC-100");
        activity.findViewById(R.id.img_reconn).performClick();

        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
    }

    @Test
    public void aCameraOnTheDefaultPasswordAsksForANewOneAndSavesIt() {
        // With the password 123456, tapping the row opens a change-password dialog instead of the
        // live view, which the final assertion confirms.
        startConnected("123456");
        TestCameras.clickInRow(activity, 0, R.id.ivScreenShot);
        // One longer than the command's 32-byte slot is refused; the camera keeps its password.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The phrase is 34 ASCII characters, so 34 bytes, two past the limit. Both fields get it,
        // so mismatched entries are not what rejects it.
        String tooLong = "a pass phrase longer than 32 bytes";
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(tooLong);
        ((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText(tooLong);
        clickRight(dialog);
        assertEquals(activity.getString(R.string.tips_fail_set_password), ShadowToast.getTextOfLatestToast());
        // Rejection leaves newViewPassword null and the camera on 123456; the row is tapped again
        // to get a fresh dialog.
        assertNull(activity.newViewPassword);
        assertEquals("123456", StandInCamera.find(DID).getViewPassword());
        TestCameras.clickInRow(activity, 0, R.id.ivScreenShot);

        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText("newpass99");
        ((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText("newpass99");
        clickRight(dialog);

        // The database write happens after the camera accepts the change, so the store is polled.
        // The camera, the in-memory device and the store must all agree on newpass99.
        TestCameras.waitFor(() -> "newpass99".equals(savedPassword()));
        assertEquals("newpass99", StandInCamera.find(DID).getViewPassword());
        assertEquals("newpass99", ActivityMain.devices.get(0).getView_pwd());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void settingsPasswordButtonsOpenTheFormAndSendWhatItReturns() {
        startConnected("123456");
        // The settings screen is built directly for row 0 rather than reached through the main
        // screen; it finds the camera by P2PDev_index.
        ActivitySettingAdvanced settings = Robolectric.buildActivity(ActivitySettingAdvanced.class,
                new Intent(ctx, ActivitySettingAdvanced.class).putExtra("P2PDev_index", 0)).setup().get();
        settings.findViewById(R.id.btnModifyPasswd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ActivityModifyPassword.class.getName(), started.intent.getComponent().getClassName());
        ActivityModifyPassword form = Robolectric.buildActivity(ActivityModifyPassword.class, started.intent).setup().get();
        // The form is prefilled with the current password and locks that field.
        assertEquals("123456", form.oldPasswordEdit.getText().toString());
        assertFalse(form.oldPasswordEdit.isEnabled());
        form.newPasswordEdit.setText("Abcdef1!");
        form.confirmPasswordEdit.setText("Abcdef1!");
        form.findViewById(R.id.advModifyPwdBtnSave).performClick();
        // Robolectric does not deliver the form's result by itself, so receiveResult hands the
        // form's result intent to the settings screen, which then sends the new password to the
        // camera.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        TestCameras.waitFor(() -> "Abcdef1!".equals(savedPassword()));
        assertEquals("Abcdef1!", StandInCamera.find(DID).getViewPassword());

        settings.findViewById(R.id.btnAdminPasswd).performClick();
        started = shadowOf(settings).getNextStartedActivityForResult();
        // The admin button reuses the same form, marked with passwordType 1001.
        assertEquals(1001, started.intent.getIntExtra("passwordType", -1));
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("passwordType", 1001).putExtra("oldPwd", "wrong").putExtra("newPwd", "Abcdef1!"));
        String wrongAdmin = ctx.getString(R.string.toast_wrong_admin_passwd);
        // String.valueOf turns a missing toast into the text null, so the poll keeps waiting
        // instead of failing on a null.
        TestCameras.waitFor(() -> wrongAdmin.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void editModeEditsACameraAndReconnectsItWhenAsked() {
        startConnected("pass1234");
        // img_setting switches the list into edit mode, which shows the per-row edit, delete,
        // event and slot buttons.
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_edit1);

        ShadowActivity.IntentForResult started = startedForResult();
        // The edit screen is started for result with request code 3, the action edit_device and
        // the row index.
        assertEquals(3, started.requestCode);
        assertEquals(ActivitySetting.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("edit_device", started.intent.getStringExtra("action"));
        assertEquals(0, started.intent.getIntExtra("P2PDev_index", -1));

        // A result carrying needReconnect makes the main screen reconnect the camera, which the
        // poll waits for.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("P2PDev_index", 0).putExtra("needReconnect", true));
        TestCameras.waitFor(() -> ActivityMain.devices.get(0).isConnected());

        // In edit mode, back leaves edit mode and keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.editMode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheLastCameraKeepsItsFilesWhenCheckedAndShowsTheAddScreen() {
        startConnected("pass1234");
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_del1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.dlg_del_checkBox)).setChecked(true);
        clickRight(dialog);
        // Gives the deletion's posted steps half a second to finish. Removing the only camera
        // empties the store and the device list and swaps in the add-new-system layout.
        idle(500);

        assertEquals(0, new DatabaseHelper(ctx).getCount());
        assertTrue(ActivityMain.devices.isEmpty());
        assertNotNull(activity.findViewById(R.id.txv_add_new_system));
    }

    @Test
    public void eventButtonOpensTheCamerasEventList() {
        startConnected("pass1234");
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_eventlist);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityEventList.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("P2PDev_index", -1));
    }

    @Test
    public void eventButtonOfAnOvCameraOpensItsSdAndCloudListWithItsDrive() throws Exception {
        // The server listens on port 8080 and holds an account with the camera's id bound to it
        // along with a drive token.
        StandInServer server = StandInServer.start(8080);
        try {
            server.addAccount("user", "secret");
            server.bindDid("user", "OVDB-000001-AAAAA", 1, "token1", "refresh1", "2030-01-01");
            // An OV- model routes the event button to the cloud-aware event list instead of
            // ActivityEventList.
            TestCameras.add("OVDB-000001-AAAAA", "pass1234", "pass1234", "OV-100");
            main = TestCameras.launchMain();
            activity = main.get();
            activity.findViewById(R.id.img_setting).performClick();
            TestCameras.clickInRow(activity, 0, R.id.img_eventlist);

            Intent[] started = new Intent[1];
            // The start waits on the server lookup, so it is polled.
            TestCameras.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(ActivityScEventList.class.getName(), started[0].getComponent().getClassName());
            // The drive details travel as a serializable DriveObject carrying the bound token and
            // binding type 0.
            DriveObject drive = (DriveObject) started[0].getSerializableExtra("DriveObject");
            assertEquals(0, drive.getBindingType());
            assertEquals("token1", drive.getDriveToken());
        } finally {
            // Stopping in finally frees port 8080 even when an assertion fails, since other tests
            // bind the same port.
            server.stop();
        }
    }

    @Test
    public void quadSlotButtonTogglesTheSlotAndPauseSavesIt() {
        startConnected("pass1234");
        MainHelper helper = new MainHelper(ctx);
        activity.findViewById(R.id.img_setting).performClick();

        TestCameras.clickInRow(activity, 0, R.id.img_segment);
        // After one click the stored slot still reads -1.
        assertEquals(-1, helper.getFourQuadIndex(DID));
        TestCameras.clickInRow(activity, 0, R.id.img_segment);
        // After a second click, pausing the main screen writes the slot, and it then reads 0 for
        // this camera. Resume returns the activity to the resumed state before tearDown.
        main.pause();

        assertEquals(0, helper.getFourQuadIndex(DID));
        main.resume();
    }

    @Test
    public void quadButtonOpensTheQuadViewWithTheSlots() {
        startConnected("pass1234");
        activity.findViewById(R.id.img_quad_view).performClick();

        ShadowActivity.IntentForResult started = startedForResult();
        // The quad view shares request code 4 with the single live view; segment0 carries the row
        // index placed in the first slot.
        assertEquals(4, started.requestCode);
        assertEquals(ActivityLiveViewQuad.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getIntExtra("segment0", -1));
    }

    @Test
    public void addButtonOpensTheWizardAndItsResultAddsTheRowWithACountdown() {
        // No camera exists at launch, so the add-new-system layout is shown.
        main = TestCameras.launchMain();
        activity = main.get();
        activity.findViewById(R.id.img_add_device).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The wizard is started for result with request code 0.
        assertEquals(0, started.requestCode);
        assertEquals(ActivityWizard.class.getName(), started.intent.getComponent().getClassName());

        // The camera is stored before the result arrives, so the main screen can load the row the
        // result's P2PDev_index points to.
        TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("P2PDev_index", 0).putExtra("needToCountdown", true));
        // Drains the looper so the list layout replaces the empty one; needToCountdown leaves the
        // device waiting for its access-point connection.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.lst_cams));
        assertEquals(1, ActivityMain.devices.size());
        assertTrue(ActivityMain.devices.get(0).getWaitApConnected());
    }

    @Test
    public void infoMenuOpensThePinLockScreen() {
        startConnected("pass1234");
        clickMenuItem(R.string.menu_title_pin_lock);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPasscodeLock.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void infoMenuSwitchesPushAndHardwareDecodingInTheAppPreferences() {
        startConnected("pass1234");
        MainApplication app = MainApplication.getInstance();

        clickMenuItem(R.string.optEventNotify);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.ckbContent);
        // Push notification starts enabled; unchecking it and confirming stores value_off under
        // the GCM switch preference.
        assertTrue(box.isChecked());
        box.setChecked(false);
        clickRight(dialog);
        assertEquals("value_off", app.getPreference("key_gcm_notification_switch"));

        clickMenuItem(R.string.txtVideoHwDecodeEnable);
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.ckbContent)).setChecked(true);
        clickRight(dialog);
        // Hardware decoding is set through the same checkbox dialog and read back from the
        // application.
        assertTrue(app.isHwDecodeEnabled());
    }

    @Test
    public void infoMenuShowsTheAboutDialogWithTheVersions() {
        startConnected("pass1234");
        clickMenuItem(R.string.optAbout);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version label shows v1.0, and the API label begins with the API_ver string.
        assertEquals("v1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.api_ver)).getText().toString()
                .startsWith(activity.getString(R.string.API_ver)));
    }

    @Test
    public void infoMenuShowsTheGplAndGdprAnnouncements() {
        startConnected("pass1234");
        clickMenuItem(R.string.customized_quick_action_item_text);
        // Each announcement dialog holds a WebView as the first child of customContent, loaded
        // with the URL kept in a string resource.
        WebView gpl = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customContent)).getChildAt(0);
        assertEquals(activity.getString(R.string.gpl_announcement_us), shadowOf(gpl).getLastLoadedUrl());

        clickMenuItem(R.string.optGDPR);
        WebView gdpr = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customContent)).getChildAt(0);
        assertEquals(activity.getString(R.string.gdpr_announcement_us), shadowOf(gdpr).getLastLoadedUrl());
    }

    @Test
    public void startPostsTheVersionNotificationOnItsOwnChannel() {
        main = TestCameras.launchMain();
        activity = main.get();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);

        // A plain launch posts notification id 1 on the Default channel, which it creates, with
        // the text Current Ver:1.0.
        Notification version = shadowOf(manager).getNotification(1);
        assertEquals("Default", version.getChannelId());
        assertNotNull(manager.getNotificationChannel("Default"));
        assertEquals("Current Ver:1.0", shadowOf(version).getContentText().toString());
    }

    @Test
    public void rateItemOpensTheStorePage() {
        startConnected("pass1234");
        clickMenuItem(R.string.rate_dialog_title);
        // Confirming the rate dialog opens an ACTION_VIEW intent whose data ends with id= and this
        // app's package name.
        clickRight(ShadowDialog.getLatestDialog());

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void gdprNoticeLetsTheUserAgreeOnlyAfterScrollingToTheEnd() {
        main = TestCameras.launchMain();
        activity = main.get();
        // On a fresh install the GDPR notice is the latest dialog, and its agree button starts
        // hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View agree = dialog.findViewById(R.id.rightButton);
        assertFalse(agree.isShown());

        ViewGroup content = dialog.findViewById(R.id.customContent);
        // Scrolling the first child of customContent by 10 pixels is enough to reveal the agree
        // button.
        content.getChildAt(0).scrollTo(0, 10);
        assertTrue(agree.isShown());
        agree.performClick();

        // Agreement is stored as a boolean in shared preferences named after the package, and the
        // dialog closes.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("Agree GDPR Announcement", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinLockOnStartOpensTheListOnlyWithTheRightPin() {
        // The PIN and the lock-on-start flag are saved before launch, so the lock dialog appears
        // in place of the camera list.
        PinCodeManager pins = new PinCodeManager();
        pins.setPinCode(ctx, "1234");
        pins.setLockWhenStarting(ctx, true);
        TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
        main = TestCameras.launchMain();
        activity = main.get();
        EditText hidden = ShadowDialog.getLatestDialog().findViewById(R.id.passlock_editTextHide);

        // Digits are appended one at a time to the hidden field, as typing would. After four wrong
        // digits and 300 ms, the wrong-PIN toast shows and the list is still absent.
        for (char c : "9999".toCharArray()) hidden.append(String.valueOf(c));
        idle(300);
        assertEquals(activity.getString(R.string.pin_lock_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.lst_cams));

        for (char c : "1234".toCharArray()) hidden.append(String.valueOf(c));
        idle(300);
        assertNotNull(activity.findViewById(R.id.lst_cams));
    }

    @Test
    public void exitItemClosesTheApp() {
        main = TestCameras.launchMain();
        activity = main.get();
        // Options menu item id 1 finishes the main activity.
        shadowOf(activity).clickMenuItem(1);
        assertTrue(activity.isFinishing());
    }
}
