/*
 * Exercises the camera settings. login launches ActivityMain, waits for row 0 to connect, enters
 * edit mode, opens ActivitySetting from the row's edit button and submits the admin password
 * dialog. openAdvanced first adds the camera and sets its admin password, then builds the
 * ActivitySettingAdvanced that login started. Most tests change one setting through the UI, then
 * wait until the StandInCamera for DID holds the expected bytes, because the camera's replies
 * arrive asynchronously. ScheduleSensorTest also calls openAdvanced, login, next, started and
 * choose. tearDown clears the static firmware-upgrade flag and then the cameras.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import standin.StandInCamera;

/** The camera settings' jobs, through ActivityMain edit mode, ActivitySetting and the admin login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String DID = "ABCD-123456-EFGHI";
    /** The owner changed the camera's default admin password. */
    static final String ADMIN = "Admin123!";
    /**
     * Copied from each test's holder so tearDown closes the launched ActivityMain.
     */
    private ActivityController<ActivityMain> main;

    @After
    public void tearDown() {
        // a firmware upgrade left running blocks every settings screen's finish() in later tests
        ActivitySettingAdvanced.isFirmwareUpgrading = false;
        TestCameras.tearDown(main);
    }

    /** ActivityMain edit mode -> edit -> ActivitySetting -> admin login -> ActivitySettingAdvanced. */
    static ActivitySettingAdvanced openAdvanced(ActivityController<ActivityMain>[] mainHolder, String model) {
        TestCameras.add(DID, "pass1234", "pass1234", model);
        // The password is set after the camera is added and before ActivityMain launches, so the
        // ADMIN typed at login matches.
        StandInCamera.find(DID).setAdminPassword(ADMIN);
        return next(login(mainHolder, ADMIN), ActivitySettingAdvanced.class);
    }

    /** ActivityMain edit mode -> edit -> ActivitySetting -> admin login with this password; returns ActivitySetting. */
    static ActivitySetting login(ActivityController<ActivityMain>[] mainHolder, String admin) {
        // The holder is filled before any step that can fail, so open's finally block can still
        // pass the controller to tearDown.
        mainHolder[0] = TestCameras.launchMain();
        ActivityMain activity = mainHolder[0].get();
        String connected = activity.getString(R.string.info_connected);
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
        // Edit mode shows each row's edit button, which the next click needs.
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_edit1);
        // ActivitySetting is built from the intent ActivityMain started for a result.
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        setting.findViewById(R.id.btn_advance).performClick();
        // The admin login prompt is the latest dialog the advance button opened.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edtAdminPassword)).setText(admin);
        login.findViewById(R.id.rightButton).performClick();
        return setting;
    }

    /** Builds the activity the given one started (waiting for it) from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static Intent started(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls until the screen has started another activity, then checks that it targets the
        // expected class before returning its intent.
        TestCameras.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        return started[0].intent;
    }

    /** A user's pick: touch the spinner, then choose the row. */
    static void choose(Spinner spinner, int position) {
        // The spinner enables once the screen has loaded the setting.
        TestCameras.waitFor(spinner::isEnabled);
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        spinner.setSelection(position);
        // Idling runs the selection callbacks the main looper holds before the caller checks the
        // camera.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivitySettingAdvanced open(String model) {
        @SuppressWarnings("unchecked")
        ActivityController<ActivityMain>[] holder = new ActivityController[1];
        try {
            return openAdvanced(holder, model);
        } finally {
            main = holder[0];
        }
    }

    private static StandInCamera camera() {
        return StandInCamera.find(DID);
    }

    @Test
    public void nameIsSavedOnTheCamera() {
        ActivitySettingAdvanced settings = open("IPC-100");
        EditText name = settings.findViewById(R.id.edit_ip_cam_name);
        TestCameras.waitFor(() -> DID.equals(name.getText().toString()));
        name.setText("Porch");
        settings.findViewById(R.id.btn_back).performClick();
        TestCameras.waitFor(() -> "Porch".equals(camera().getName()));
    }

    private static void clickRight(Dialog dialog) {
        dialog.findViewById(R.id.rightButton).performClick();
        // Idles so the dialog's button handler finishes before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(Activity activity, int text) {
        String expected = activity.getString(text);
        // Compares against the latest toast's text, waiting because the toast follows the camera's
        // reply.
        TestCameras.waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The text a CustomDialog shows, or null for a dialog without one. */
    private static String message(Dialog dialog) {
        TextView content = dialog == null ? null : dialog.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    private static String text(byte[] b, int at, int max) {
        // Reads at most max ASCII bytes from at, stopping at the first zero byte; for "GMT-09:00"
        // followed by zeros in a 14-byte field, end stops 9 bytes on.
        int end = at;
        while (end < at + max && b[end] != 0) end++;
        return new String(b, at, end - at, StandardCharsets.US_ASCII);
    }

    @Test
    public void sirenChangeIsSavedOnTheFirstVisitAfterTheForcedAdminChange() {
        TestCameras.add(DID, "pass1234", "pass1234", "PTZ-400");
        @SuppressWarnings("unchecked")
        ActivityController<ActivityMain>[] holder = new ActivityController[1];
        // The camera's own admin password is typed unchanged, and the app then demands a new one
        // in a dialog with a confirm field.
        ActivitySetting setting = login(holder, camera().getAdminPassword());
        main = holder[0];
        TestCameras.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtConfirmPassword) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtNewPassword)).setText(ADMIN);
        ((EditText) change.findViewById(R.id.edtConfirmPassword)).setText(ADMIN);
        clickRight(change);
        waitForToast(setting, R.string.toast_change_success);
        // Advances the looper clock 1.1 s so delayed work posted after the change runs before the
        // advanced screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        ActivitySettingAdvanced settings = next(setting, ActivitySettingAdvanced.class);
        choose(settings.spinSirenDuring, 3);
        // Row 3 of the siren spinner becomes 3 in byte 2 of setting 189.
        TestCameras.waitFor(() -> camera().getSetting(189)[2] == 3);
    }

    @Test
    public void timeZoneAndDaylightSavingAreSaved() {
        ActivitySettingAdvanced settings = open("IPC-100");
        TestCameras.waitFor(settings.spinTimeZone::isEnabled);
        ((CheckBox) settings.findViewById(R.id.chkDaylightSaving)).performClick();
        choose(settings.spinTimeZone, 3);

        // Row 3 of the time zone spinner stores "GMT-09:00" in the first 14 bytes of setting 57,
        // and the ticked box sets byte 14 to 1.
        TestCameras.waitFor(() -> "GMT-09:00".equals(text(camera().getSetting(57), 0, 14)));
        assertEquals(1, camera().getSetting(57)[14]);
    }

    @Test
    public void videoQualityIsSavedAndAFlipChangeKeepsIt() {
        ActivitySettingAdvanced settings = open("IPC-100");
        choose(settings.spinVideoQuality, 0);
        // Row 0 of quality becomes 2 in byte 0 of setting 26.
        TestCameras.waitFor(() -> camera().getSetting(26)[0] == 2);

        choose(settings.spinVideoFlip, 2);
        TestCameras.waitFor(() -> camera().getSetting(26)[1] == 2);
        // The flip write also carries the quality byte, which must still be 2.
        assertEquals(2, camera().getSetting(26)[0]);
    }

    @Test
    public void motionSensitivityLevelsAndMaskShowOnEachFamilyWithThemAndAreSaved() {
        ActivitySettingAdvanced settings = open("IPC-100");
        // On an IPC-100 the motion rows show and the detect-mode row does not.
        assertFalse(settings.findViewById(R.id.linoutDetectMode).isShown());
        assertTrue(settings.findViewById(R.id.linoutMotionDetect).isShown());
        assertTrue(settings.findViewById(R.id.linoutMotionDetectLevel).isShown());
        assertTrue(settings.findViewById(R.id.linoutMotionMaskBoard).isShown());
        // Taken before the change so the test can show that setting 68's byte 4 is left alone.
        byte detectMode = camera().getSetting(68)[4];

        choose(settings.spinMotionDetection, 1);
        TestCameras.waitFor(() -> camera().getSetting(34)[0] == 1);
        assertEquals(detectMode, camera().getSetting(68)[4]);

        settings.findViewById(R.id.btnMotionMask).performClick();
        ActivityMotionMask mask = next(settings, ActivityMotionMask.class);
        mask.findViewById(R.id.motionMaskButton2).performClick();
        mask.findViewById(R.id.motionMaskBtnSubmit).performClick();
        // Mask button 2 and submit leave -1 in byte 0 and 1 in byte 3 of setting 163.
        TestCameras.waitFor(() -> camera().getSetting(163)[0] == -1 && camera().getSetting(163)[3] == 1);
    }

    @Test
    public void melodyButtonsAskTheDoorbellForTheNextTrackAndVolume() {
        ActivitySettingAdvanced settings = open("RVDP-200");
        View track = settings.findViewById(R.id.btnNextMelodyTrack);
        // The melody buttons show only for this model.
        assertTrue(track.isShown());
        track.performClick();
        settings.findViewById(R.id.btnNextMelodyVolume).performClick();

        // Each click sends one request; both settings must exist before their first bytes are
        // checked.
        TestCameras.waitFor(() -> camera().getSetting(154) != null && camera().getSetting(73) != null);
        assertEquals(1, camera().getSetting(154)[0]);
        assertEquals(3, camera().getSetting(73)[0]);
    }

    @Test
    public void lightingModeSwitchesBetweenSunriseAndScheduleAndTheScheduleScreenCancels() {
        ActivitySettingAdvanced settings = open("FLOOD-500");
        // Row 1 stores 2 in byte 2 of setting 211 and shows the sunrise rows; row 0 stores 0 and
        // shows the schedule rows.
        choose(settings.spinLightingAutoSetting, 1);
        TestCameras.waitFor(() -> camera().getSetting(211)[2] == 2);
        assertTrue(settings.findViewById(R.id.linoutDeviceLocaleSunSchedule).isShown());

        choose(settings.spinLightingAutoSetting, 0);
        TestCameras.waitFor(() -> camera().getSetting(211)[2] == 0);
        assertTrue(settings.findViewById(R.id.linoutLightingSchedule).isShown());

        settings.findViewById(R.id.btnLightingScheduleModify).performClick();
        ActivityLightingSchedule schedule = next(settings, ActivityLightingSchedule.class);
        schedule.findViewById(R.id.advtimeScheduleBtnCancel).performClick();
        // Cancel finishes the schedule screen with RESULT_CANCELED, so nothing is returned to the
        // settings screen.
        assertTrue(schedule.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(schedule).getResultCode());
    }

    @Test
    public void timeStampKeepsTheCamerasFontColourAndSavesTheChosenBackground() {
        ActivitySettingAdvanced settings = open("IPC-100");
        // Copied before any change, so bytes 1 and 3 can be compared after two submits.
        byte[] before = camera().getSetting(115);
        settings.findViewById(R.id.btnTimestamp).performClick();
        ActivityTimeStamp stamp = next(settings, ActivityTimeStamp.class);
        // The screen has read the camera once its format matches byte 3.
        TestCameras.waitFor(() -> stamp.defaultOsdFormat == before[3]);
        stamp.findViewById(R.id.TimeStampButton1).performClick();
        stamp.findViewById(R.id.TimeStampBtnSubmit).performClick();
        // Button 1 and submit store position 12 in byte 2.
        TestCameras.waitFor(() -> camera().getSetting(115)[2] == 12);

        settings.findViewById(R.id.btnTimestamp).performClick();
        ActivityTimeStamp again = next(settings, ActivityTimeStamp.class);
        // The reopened screen starts from the camera's 12.
        TestCameras.waitFor(() -> again.defaultPosition == 12);
        again.findViewById(R.id.TimeStampBtnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] after = camera().getSetting(115);
        // A submit with no change keeps the camera's bytes 1 and 3.
        assertEquals(before[1], after[1]);
        assertEquals(12, after[2]);
        assertEquals(before[3], after[3]);
    }

    @Test
    public void wifiChangeJoinsTheChosenNetwork() {
        ActivitySettingAdvanced settings = open("IPC-100");
        View manage = settings.findViewById(R.id.btnManageWiFiNetworks);
        TestCameras.waitFor(manage::isEnabled);
        manage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinWiFiSSID)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.etWiFiPassword)).setText("secret99");
        clickRight(dialog);

        TestCameras.waitFor(() -> "Office".equals(camera().getWifiSsid()));
        String unplug = settings.getString(R.string.Wifi_SettingWarn_need_unplug);
        // After joining, the dialog's text becomes the warning to unplug.
        TestCameras.waitFor(() -> unplug.equals(message(ShadowDialog.getLatestDialog())));

        // a camera that refuses the setting answers 0xFF, handed over as the P2P layer does
        settings.onRecvIOCtrlData(30, settings.device, new byte[]{(byte) 0xFF, 0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal replaces that text with wifi_setting_error.
        assertEquals(settings.getString(R.string.wifi_setting_error), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void formatSdClearsTheCardAndWaitsWhileTheCameraRecords() {
        ActivitySettingAdvanced settings = open("IPC-100");
        View format = settings.findViewById(R.id.btnFormatSDCard);
        TestCameras.waitFor(format::isShown);
        format.performClick();
        clickRight(ShadowDialog.getLatestDialog());
        waitForToast(settings, R.string.tips_format_succ);
        // The first format empties the camera's events.
        assertEquals(0, camera().getEventCount());

        // Cleared so the old success toast cannot satisfy the later checks.
        ShadowToast.reset();
        // The test calls manualRecord twice, once before the format and once after its refusal,
        // and the format is expected to be refused between the two calls.
        settings.device.manualRecord();
        format.performClick();
        clickRight(ShadowDialog.getLatestDialog());
        // The camera answers 5 while recording, and no toast is shown.
        TestCameras.waitFor(() -> settings.formatStorageResp.getResult() == 5);
        assertNull(ShadowToast.getTextOfLatestToast());
        settings.device.manualRecord();
        // After the second manualRecord call, the format completes with the success toast.
        waitForToast(settings, R.string.tips_format_succ);
    }

    @Test
    public void adminPasswordChangesWithTheRightOldOneOnly() {
        ActivitySettingAdvanced settings = open("IPC-100");
        // The wrong password is tried first, then ADMIN.
        for (String old : new String[]{"wrong", ADMIN}) {
            settings.findViewById(R.id.btnAdminPasswd).performClick();
            ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
            ActivityModifyPassword form = Robolectric.buildActivity(ActivityModifyPassword.class, started.intent).setup().get();
            form.oldPasswordEdit.setText(old);
            form.newPasswordEdit.setText("Abcdef1!");
            form.confirmPasswordEdit.setText("Abcdef1!");
            form.findViewById(R.id.advModifyPwdBtnSave).performClick();
            // The result is handed to the settings screen by hand, because activities built one by
            // one with Robolectric do not pass results to each other.
            shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            waitForToast(settings, old.equals(ADMIN) ? R.string.toast_change_success : R.string.toast_wrong_admin_passwd);
        }
        // The final password shows that only the change with the right old one was applied.
        assertEquals("Abcdef1!", camera().getAdminPassword());
    }

    @Test
    public void subCameraIsRenamedAndRemoved() {
        ActivitySettingAdvanced settings = open("HUB-100");
        TextView second = settings.findViewById(R.id.txv_hub_camera_2);
        // The HUB-100's second sub-camera starts named "Cam 2".
        TestCameras.waitFor(() -> "Cam 2".equals(second.getText().toString()));

        settings.findViewById(R.id.btn_edit_camera_2).performClick();
        Intent intent = started(settings, ActivitySettingAdvanced_SubCamera.class);
        ActivitySettingAdvanced_SubCamera sub = Robolectric.buildActivity(ActivitySettingAdvanced_SubCamera.class, intent).setup().get();
        ((EditText) sub.findViewById(R.id.edit_device_name)).setText("Garden");
        sub.findViewById(R.id.btn_back).performClick();
        // The result is passed back by hand, as in the password test.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        TestCameras.waitFor(() -> "Garden".equals(second.getText().toString()));

        settings.findViewById(R.id.btn_edit_camera_2).performClick();
        intent = started(settings, ActivitySettingAdvanced_SubCamera.class);
        sub = Robolectric.buildActivity(ActivitySettingAdvanced_SubCamera.class, intent).setup().get();
        sub.findViewById(R.id.btn_delete_device).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        // After the delete result, the second camera's row is hidden.
        TestCameras.waitFor(() -> !second.isShown());
    }

    @Test
    public void profileLoadRestoresTheSavedVideoSettingsAndVoiceState() {
        ActivitySettingAdvanced settings = open("VOICE-700");
        CheckBox voice = settings.findViewById(R.id.chkVoiceGetSwitch);
        // The waits cover the quality spinner being enabled, the model being known and the voice
        // box being ticked, so the saved profile starts from the camera's state.
        TestCameras.waitFor(() -> settings.spinVideoQuality.isEnabled() && settings.deviceModel != null && voice.isChecked());
        int saved = settings.spinVideoQuality.getSelectedItemPosition();
        // otherQuality is the byte for the row chosen later: 4 when the saved row is 0 (row 1 is
        // picked), else 2 (row 0 is picked).
        byte savedQuality = camera().getSetting(26)[0], otherQuality = (byte) (saved == 0 ? 4 : 2);
        choose(settings.spinVideoFlip, 2);
        choose(settings.spinEnvironmentMode, 1);
        // Setting 26 now holds flip 2 in byte 1 and environment 1 in byte 2 before the profile is
        // saved.
        TestCameras.waitFor(() -> camera().getSetting(26)[1] == 2 && camera().getSetting(26)[2] == 1);
        settings.findViewById(R.id.btnProfileSave).performClick();
        choose(settings.spinVideoQuality, saved == 0 ? 1 : 0);
        choose(settings.spinVideoFlip, 1);
        choose(settings.spinEnvironmentMode, 2);
        voice.performClick();
        // Quality, flip and environment are changed and voice is toggled, giving {otherQuality, 1,
        // 2} and 1 in setting 41472.
        TestCameras.waitFor(() -> Arrays.equals(new byte[]{otherQuality, 1, 2}, Arrays.copyOf(camera().getSetting(26), 3))
                && camera().getSetting(41472)[0] == 1);

        settings.findViewById(R.id.btnProfileLoad).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        // Seven seconds of looper time let the profile load's delayed writes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Loading restores {savedQuality, 2, 1} and voice byte 0, and the box is ticked again.
        TestCameras.waitFor(() -> Arrays.equals(new byte[]{savedQuality, 2, 1}, Arrays.copyOf(camera().getSetting(26), 3))
                && camera().getSetting(41472)[0] == 0);
        assertTrue(voice.isChecked());
    }

    @Test
    public void firmwareByDeviceRebootsTheCameraIntoTheUpgrade() {
        ActivitySettingAdvanced settings = open("IPC-100");
        View update = settings.findViewById(R.id.btnUpdateFW);
        TestCameras.waitFor(update::isShown);
        update.performClick();
        clickRight(ShadowDialog.getLatestDialog());
        // Confirming makes the camera drop the connection; one more second of looper time lets the
        // screen finish with result code 10.
        TestCameras.waitFor(() -> !settings.device.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(settings.isFinishing());
        assertEquals(10, shadowOf(settings).getResultCode());
    }

    @Test
    public void firmwareByAppAsksThePanTiltCameraToUpgrade() {
        // Set only for this test and cleared in the finally block, so other tests do not see it.
        System.setProperty("lan.search.address", "127.0.0.1");
        try {
            ActivitySettingAdvanced settings = open("PTZ-400");
            View update = settings.findViewById(R.id.btnUpdateFW);
            // Waits until the button shows and the current version is known before tapping update.
            TestCameras.waitFor(() -> update.isShown() && settings.currentFwVersion != null);
            assertTrue(settings.findViewById(R.id.linoutCloudStorage).isShown());
            update.performClick();
            TestCameras.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rightButton) != null);
            clickRight(ShadowDialog.getLatestDialog());
            // A waitResultCode of 0 ends the test.
            TestCameras.waitFor(() -> settings.waitResultCode == 0);
        } finally {
            System.clearProperty("lan.search.address");
        }
    }

    @Test
    public void screenEndedByTheSystemDuringAFirmwareUploadIsDestroyed() {
        TestCameras.add(DID, "pass1234", "pass1234", "PTZ-400");
        camera().setAdminPassword(ADMIN);
        @SuppressWarnings("unchecked")
        ActivityController<ActivityMain>[] holder = new ActivityController[1];
        ActivitySetting setting = login(holder, ADMIN);
        main = holder[0];
        ActivityController<ActivitySettingAdvanced> screen = Robolectric.buildActivity(ActivitySettingAdvanced.class,
                started(setting, ActivitySettingAdvanced.class)).setup();
        // set as startFirmwareUpgrade does: no camera reaches it from the screen, as PTZ, the only family the
        // app uploads to, is model 3 and takes the camera's own wait instead
        ActivitySettingAdvanced.isFirmwareUpgrading = true;
        screen.pause().stop().destroy();
        // MainApplication logs the destroy, showing the screen was destroyed even with the flag
        // set; tearDown clears the flag.
        assertTrue(ShadowLog.getLogsForTag(MainApplication.class.getSimpleName()).stream()
                .anyMatch(log -> log.msg.equals("onActivityDestroyed(): ActivitySettingAdvanced")));
    }

    @Test
    public void voiceSwitchOfAModel61CameraShowsTheCamerasStateAgainWhenReopened() {
        ActivitySettingAdvanced settings = open("VOICE-700");
        CheckBox voice = settings.findViewById(R.id.chkVoiceGetSwitch);
        // The voice switch shows for VOICE-700 and starts ticked.
        assertTrue(voice.isShown());
        TestCameras.waitFor(voice::isChecked);
        voice.performClick();
        // Unticking it sets byte 0 of setting 41472 to 1 on the camera.
        TestCameras.waitFor(() -> camera().getSetting(41472)[0] == 1);
        settings.findViewById(R.id.btn_back).performClick();

        // The reopened screen is built from the same intent as the first.
        ActivitySettingAdvanced reopened = Robolectric.buildActivity(ActivitySettingAdvanced.class, settings.getIntent()).setup().get();
        // More than one "Voice get switch" log means the reopened screen has read the state as
        // well.
        TestCameras.waitFor(() -> ShadowLog.getLogsForTag(ActivitySettingAdvanced.TAG).stream()
                .filter(log -> log.msg.startsWith("Voice get switch")).count() > 1);
        // The box stays unticked, matching what the camera holds.
        assertFalse(((CheckBox) reopened.findViewById(R.id.chkVoiceGetSwitch)).isChecked());
    }
}
