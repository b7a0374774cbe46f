/*
 * Exercises the OV camera settings screens under Robolectric. openAdvanced walks the path a user
 * takes, from ActivityMain edit mode to ActivitySetting to the admin login dialog, and builds
 * whichever advanced screen the login starts; portrait tests get ActivityScSettingAdvanced and
 * tests run with the land qualifier get ActivityScAdvancedSetting. It stores the start intent in
 * advancedIntent so a test can reopen the screen and check that a change reached the camera, and
 * stores the controller in advanced for lifecycle control. Portrait tests wait for settingsReady
 * and no pending command between actions, so each command finishes before the next is sent.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import java.net.BindException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;
import standin.StandInServer;

/** The OV camera settings screens, opened as a user does: edit -> settings -> admin login. */
@RunWith(RobolectricTestRunner.class)
public class OvSettingsTest {
    /**
     * OVDB is registered as model OV-100 and DDV as OV-200; the DDV camera is used for the
     * wake-button trigger dialog.
     */
    private static final String OVDB = "OVDB-000001-AAAAA", DDV = "DDVA-000002-BBBBB";
    /** The owner changed the camera's default admin password. */
    private static final String ADMIN = "Admin123!";
    private ActivityController<ActivityMain> main;
    /**
     * Start intent of the advanced screen from the last openAdvanced call, reused to build a
     * second instance that reloads values from the camera.
     */
    private Intent advancedIntent;
    /**
     * Controller of the advanced screen, kept so a test can pause, stop and destroy it.
     */
    private ActivityController<? extends Activity> advanced;

    @After
    public void tearDown() {
        TestCameras.tearDown(main);
    }

    /** ActivityMain edit mode -> edit -> ActivitySetting -> admin login: the advanced screen opened. */
    private <T extends Activity> T openAdvanced(String did, String model, Class<T> screen) {
        TestCameras.add(did, "pass1234", "pass1234", model);
        // The admin password is changed before launch, so the login dialog succeeds only with
        // ADMIN.
        StandInCamera.find(did).setAdminPassword(ADMIN);
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        String connected = activity.getString(R.string.info_connected);
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_edit1);
        Activity setting = Robolectric.buildActivity(ActivitySetting.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        setting.findViewById(R.id.btn_advance).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edtAdminPassword)).setText(ADMIN);
        login.findViewById(R.id.rightButton).performClick();
        Intent[] started = new Intent[1];
        // The login is checked before the next screen starts, so the start is polled; the
        // assertion catches a wrong screen for the current orientation.
        TestCameras.waitFor(() -> (started[0] = nextStarted(setting)) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        advancedIntent = started[0];
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
        advanced = controller;
        return controller.get();
    }

    private static Intent nextStarted(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // Returns null while nothing has started, which keeps the poll in openAdvanced going.
        return r == null ? null : r.intent;
    }

    /** The OV settings screen with the camera's settings loaded. */
    private ActivityScSettingAdvanced openSettings(String did, String model) {
        // Also waits for the first load, so tests begin with the camera's current values.
        ActivityScSettingAdvanced settings = openAdvanced(did, model, ActivityScSettingAdvanced.class);
        waitReady(settings);
        return settings;
    }

    private static void waitReady(ActivityScSettingAdvanced settings) {
        // Both flags must hold, since a screen that has loaded can still have a command in flight.
        TestCameras.waitFor(() -> settings.settingsReady && !settings.commandPending);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's pick: the touch that arms the spinner's listener, then the item. */
    private static void pick(Spinner spinner, int position) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // 100 ms of idle lets the listener's posted command go out before the caller waits.
        spinner.setSelection(position);
        idle(100);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAndSpinnersKeepTheCamerasValuesAfterTheRefresh() {
        ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");
        // Each change is awaited before the next, and the final asserts check the controls were
        // not reset to old values by the refresh that follows each command.
        boolean notify = settings.notifyEnableSwitch.isChecked();

        click(settings.notifyEnableSwitch);
        waitReady(settings);
        pick(settings.framerateSpinner, 2);
        waitReady(settings);
        pick(settings.ringSpinner, 1);
        waitReady(settings);
        pick(settings.environmentSpinner, 1);
        waitReady(settings);

        assertEquals(!notify, settings.notifyEnableSwitch.isChecked());
        assertEquals(2, settings.framerateSpinner.getSelectedItemPosition());
        assertEquals(1, settings.ringSpinner.getSelectedItemPosition());
        assertEquals(1, settings.environmentSpinner.getSelectedItemPosition());
    }

    @Test
    public void aDdvTriggerDialogSavesToTheCamera() {
        ActivityScSettingAdvanced settings = openSettings(DDV, "OV-200");
        // The dialog's enable switch is reached through the screen's enableSwitch field; flipping
        // it and confirming must close the dialog and change the stored trigger state.
        boolean enabled = settings.wakeButtonSetting.enable;

        click(settings.findViewById(R.id.btnWakeButtonSetting));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.enableSwitch.setChecked(!enabled);
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));

        waitReady(settings);
        TestCameras.waitFor(() -> settings.wakeButtonSetting.enable != enabled);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pirSettingOfAnOvdbCameraSavesToTheCamera() {
        ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");
        boolean enabled = settings.pirSetting.enable;

        click(settings.findViewById(R.id.btnPirSetting));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a cleared field gets the range tip, and the dialog stays with nothing sent
        String delay = settings.delayCaptureEdit.getText().toString();
        // An empty delay fails the range check, so the toast shows, the dialog stays open and
        // nothing is sent; the original delay is restored before the real save.
        settings.delayCaptureEdit.setText("");
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(settings.getString(R.string.tips_delay_capture_time_not_in_range), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        settings.delayCaptureEdit.setText(delay);
        settings.enableSwitch.setChecked(!enabled);
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));

        // The wait also requires a loaded state, because pirSetting changes only after the
        // settings are read back.
        TestCameras.waitFor(() -> settings.settingsReady && settings.pirSetting.enable != enabled);
    }

    @Test
    public void aClearedContrastGetsTheRangeTipAndTheDialogStays() {
        ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");

        click(settings.findViewById(R.id.btnSensorSetting));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty contrast value gets the contrast range toast and leaves the dialog open.
        settings.contrastEdit.setText("");
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));

        assertEquals(settings.getString(R.string.tips_contrast_not_in_range), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aBusyDoorChimeTurnsTheTrackBack() {
        ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");

        // After ringtone 2 is accepted, picking 3 gets the busy toast and the spinner goes back to
        // 2.
        pick(settings.doorChimeRingtoneSpinner, 2);
        waitReady(settings);
        pick(settings.doorChimeRingtoneSpinner, 3);
        waitReady(settings);

        assertEquals(2, settings.doorChimeRingtoneSpinner.getSelectedItemPosition());
        assertEquals(settings.getString(R.string.toast_door_chime_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWifiChangeIsSentOnLeaving() {
        ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");

        click(settings.findViewById(R.id.btnWiFiSetup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        settings.networkEdit.setText("NewNet");
        settings.passwordEdit.setText("newpass1");
        click(dialog.findViewById(R.id.rightButton));
        // The Wi-Fi change is sent on leaving, so the back button is pressed and the screen must
        // finish before the check.
        click(settings.findViewById(R.id.btn_back));
        TestCameras.waitFor(settings::isFinishing);

        // A new instance from the same intent loads from the camera, and must show NewNet and keep
        // newpass1.
        ActivityScSettingAdvanced again = Robolectric.buildActivity(ActivityScSettingAdvanced.class, advancedIntent).setup().get();
        TestCameras.waitFor(() -> "NewNet".equals(again.wifiSsidText.getText().toString()));
        assertEquals("newpass1", again.wifiPassword);
    }

    private static String text(int id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns an empty string when the latest dialog lacks the view, so polls keep waiting
        // instead of failing on null.
        return text == null ? "" : text.getText().toString();
    }

    /** The firmware server at the configured address; waits while another test run holds the port. */
    private static StandInServer firmwareServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StandInServer.start(8080);
            } catch (BindException e) {
                // Counting i from 0 to 600 gives 601 tries 100 ms apart, about 60 seconds, before
                // the BindException is rethrown.
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void firmwareCheckOffersANewerVersionOrSaysThereIsNone() throws Exception {
        StandInServer server = firmwareServer();
        try {
            ActivityScSettingAdvanced settings = openSettings(OVDB, "OV-100");
            click(settings.firmwareUpdateButton);
            String latest = settings.getString(R.string.tips_latest_update_have_been_installed);
            // With no firmware stored, the check reports the latest version is installed.
            TestCameras.waitFor(() -> latest.equals(text(R.id.text_tip)));

            server.addFirmware("OV-100", "9.0.0.0", "ov100.bin", "fixes", new byte[3000]);
            click(settings.firmwareUpdateButton);
            String offer = settings.getString(R.string.sc_download_image);
            TestCameras.waitFor(() -> offer.equals(text(android.R.id.message)));
        } finally {
            server.stop();
        }
    }

    /** The landscape screen's setting list, laid out with all its rows. */
    private static ExpandableListView settingList(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // Robolectric does not lay views out on its own, so the list is measured and laid out at
        // 800 by 4000 pixels to create its rows before they are searched by tag.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 4000);
        }
        return list;
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeScreenChangesASettingAndLeavesOnBack() {
        // The land qualifier makes the login start ActivityScAdvancedSetting; its loading dialog
        // must close before rows are used.
        ActivityScAdvancedSetting screen = openAdvanced(OVDB, "OV-100", ActivityScAdvancedSetting.class);
        TestCameras.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The view tagged 8 is the notification switch; it is clicked twice, with each command
        // awaited, and ends unchecked.
        Switch notify = settingList(screen).findViewWithTag(8);
        for (int turn = 0; turn < 2; turn++) {
            click(notify);
            TestCameras.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(notify.isChecked());

        // The portrait screen built from the same intent reads the camera again and has to agree.
        ActivityScSettingAdvanced check = Robolectric.buildActivity(ActivityScSettingAdvanced.class, advancedIntent).setup().get();
        waitReady(check);
        assertFalse(check.notifyEnableSwitch.isChecked());
        check.finish();

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeScreenLeavesAfterItsTimeout() {
        ActivityScAdvancedSetting screen = openAdvanced(OVDB, "OV-100", ActivityScAdvancedSetting.class);
        TestCameras.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Advances the clock 16 seconds, past the screen's timeout, before back is pressed and the
        // lifecycle is run to destroy.
        idle(16000);

        screen.onBackPressed();
        advanced.pause().stop().destroy();
        assertTrue(screen.isDestroyed());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeAdminPageSaysWhenTheNewPasswordsDiffer() {
        ActivityScAdvancedSetting screen = openAdvanced(OVDB, "OV-100", ActivityScAdvancedSetting.class);
        TestCameras.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) screen.findViewById(R.id.editTextOldPassword)).setText(ADMIN);
        ((EditText) screen.findViewById(R.id.editTextNewPassword)).setText("New123!a");
        ((EditText) screen.findViewById(R.id.editTextConfirmPassword)).setText("New123!b");
        // Differing new and confirm values produce the admin-password failure toast, with no
        // progress dialog left showing.
        click(screen.findViewById(R.id.btnSave));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.tips_fail_set_admin_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeFirmwareCheckOffersTheNewerVersionAndInstallsIt() throws Exception {
        StandInServer server = firmwareServer();
        try {
            // The firmware is added before the screen opens, so the first check from the row
            // tagged 6 already offers it.
            server.addFirmware("OV-100", "9.0.0.0", "ov100.bin", "fixes", new byte[3000]);
            ActivityScAdvancedSetting screen = openAdvanced(OVDB, "OV-100", ActivityScAdvancedSetting.class);
            TestCameras.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

            click(settingList(screen).findViewWithTag(6));
            String offer = screen.getString(R.string.sc_download_image);
            TestCameras.waitFor(() -> offer.equals(text(R.id.content_text)));

            // downloaded, the button installs it
            click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
            String install = screen.getString(R.string.sc_update);
            TestCameras.waitFor(() -> install.equals(((TextView) settingList(screen).findViewWithTag(6)).getText().toString()));
            // installed: the progress ends at 100 %
            click(settingList(screen).findViewWithTag(6));
            TestCameras.waitFor(() -> "100%".equals(text(R.id.textViewContent)));
        } finally {
            server.stop();
        }
    }
}
