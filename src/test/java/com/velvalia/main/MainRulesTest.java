/*
 * Robolectric tests of the rules behind the main screen and the helpers it uses: the reply to a
 * password change, a DID no camera answers, the passcode lock's set-then-verify flow, the
 * modify-password form's checks, the rating prompt's schedule and the crash reporter. Tests that
 * launch ActivityMain keep its controller in main for TestCameras.tearDown. The others build their
 * activity with Robolectric directly.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.general.PinCodeManager;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.rating.RatingManager;

/** The rules and error paths the main-screen jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    private static final String DID = "ABCD-123456-EFGHI";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityMain> main;

    @After
    public void tearDown() {
        TestCameras.tearDown(main);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean replyToPasswordChange(ActivityMain activity, P2PDev dev, byte result) {
        // Builds the message ActivityMain's handler receives for this reply: what set to 22, the
        // device as obj, and a four-byte payload whose first byte is the result. A fresh
        // MainMessageHandler handles it synchronously.
        Message msg = Message.obtain();
        msg.what = 22;
        msg.obj = dev;
        Bundle data = new Bundle();
        data.putByteArray("data", new byte[]{result, 0, 0, 0});
        msg.setData(data);
        return new MainMessageHandler(activity).handleMessage(msg);
    }

    @Test
    public void passwordChangeIsSavedOnlyOnReplyZero() {
        long id = TestCameras.add(DID, "123456", "123456", "IPC-100");
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        P2PDev dev = ActivityMain.devices.get(0);
        assertEquals(id, dev.get_id());
        // The pending new password, which is applied only when the reply allows it.
        activity.newViewPassword = "newpass99";

        // Result 1 gives the wrong-security toast and leaves the view password at 123456.
        replyToPasswordChange(activity, dev, (byte) 1);
        assertEquals(activity.getString(R.string.toast_wrong_security_passwd), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", dev.getView_pwd());

        // Result 0 applies the pending value both to the device and to its stored row.
        replyToPasswordChange(activity, dev, (byte) 0);
        assertEquals("newpass99", dev.getView_pwd());
        Cursor c = new DatabaseHelper(ctx).loadAll();
        c.moveToFirst();
        // Column 5 of the stored row holds the view password, read back through
        // DatabaseHelper.decodeString.
        assertEquals("newpass99", DatabaseHelper.decodeString(c.getString(5)));
        c.close();
    }

    @Test
    public void unknownDidShowsTheWrongDidState() {
        TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
        // All cameras are stopped before launch, so nothing answers for the saved DID.
        standin.StandInCamera.stopAll();
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        String wrongDid = activity.getString(R.string.info_connect_wrong_did);

        TestCameras.waitFor(() -> wrongDid.equals(TestCameras.status(activity, 0)));
    }

    private static void typePin(ActivityPasscodeLock lock, String pin) {
        // Appends one digit at a time, then advances the looper 300 ms so handling that is delayed
        // after a full PIN runs.
        for (char c : pin.toCharArray()) lock.hiddenInput.append(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void passcodeLockSetsAPinEnteredTwiceAndThenVerifiesIt() {
        ActivityPasscodeLock lock = Robolectric.setupActivity(ActivityPasscodeLock.class);
        lock.lockCheckBox.setChecked(true);
        // Two different PINs store nothing, and the tips return to the first-entry prompt.
        typePin(lock, "1234");
        typePin(lock, "4321");
        assertTrue(new PinCodeManager().isPinCodeNull(ctx));
        assertEquals(lock.getString(R.string.pin_lock_enter1), lock.tipsView.getText().toString());

        // The same PIN twice stores it, turns on lock-at-start and finishes the screen.
        typePin(lock, "1234");
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(new PinCodeManager().equalsPinCode(ctx, "1234"));
        assertTrue(new PinCodeManager().isLockWhenStarting(ctx));

        // With a PIN stored, a new lock screen verifies. 9999 raises the wrong-PIN dialog, and
        // after 1234 the tips read the first-entry prompt.
        ActivityPasscodeLock verify = Robolectric.setupActivity(ActivityPasscodeLock.class);
        typePin(verify, "9999");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(verify.getString(R.string.pin_lock_wrong_pin), message.getText().toString());
        typePin(verify, "1234");
        assertEquals(verify.getString(R.string.pin_lock_enter1), verify.tipsView.getText().toString());
    }

    private static String submit(ActivityModifyPassword form, String old, String pwd, String confirm) {
        form.oldPasswordEdit.setText(old);
        form.newPasswordEdit.setText(pwd);
        form.confirmPasswordEdit.setText(confirm);
        form.findViewById(R.id.advModifyPwdBtnSave).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison fails instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modifyPasswordChecksTheFieldsBeforeReturningThem() {
        Intent start = new Intent(ctx, ActivityModifyPassword.class).putExtra("deviceId", 2).putExtra("passwordType", 1001);
        ActivityModifyPassword form = Robolectric.buildActivity(ActivityModifyPassword.class, start).setup().get();

        assertEquals(form.getString(R.string.tips_all_field_can_not_empty), submit(form, "", "Abcdef1!", "Abcdef1!"));
        assertEquals(form.getString(R.string.tips_new_passwords_the_same_as_old), submit(form, "Abcdef1!", "Abcdef1!", "Abcdef1!"));
        assertEquals(form.getString(R.string.toast_new_and_confirm_psw_not_match), submit(form, "old", "Abcdef1!", "Abcdef1?"));
        // A new password of only lowercase letters raises the failure dialog, not a toast, and
        // leaves the form open.
        submit(form, "old", "abcdefgh", "abcdefgh");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pwd_fail_ok));
        assertFalse(form.isFinishing());

        submit(form, "old", "Abcdef1!", "Abcdef1!");
        assertTrue(form.isFinishing());
        // A valid submission returns RESULT_OK and echoes deviceId and passwordType alongside the
        // old and new passwords.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(2, result.getIntExtra("deviceId", -1));
        assertEquals(1001, result.getIntExtra("passwordType", -1));
        assertEquals("old", result.getStringExtra("oldPwd"));
        assertEquals("Abcdef1!", result.getStringExtra("newPwd"));
    }

    private static boolean launch(RatingManager rating) {
        // Each simulated launch resets the baseline to 1 and records one launch. It then reports
        // whether the prompt is due.
        rating.setLaunchBaseline(1);
        rating.recordLaunch(false);
        return rating.shouldPrompt();
    }

    @Test
    public void ratingPromptComesAfterTheLaunchThresholdAgainAfterLaterAndNeverAfterRating() {
        RatingManager rating = RatingManager.getInstance(ctx).setMinDays(3).setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message).setNeutralText(R.string.rate_dialog_later)
                .setPositiveText(R.string.rate_dialog_ok);
        assertFalse(launch(rating));
        assertFalse(launch(rating));
        // The third launch is the first one to prompt.
        assertTrue(launch(rating));

        Activity host = Robolectric.setupActivity(Activity.class);
        rating.showDialog(host);
        // The left button postpones: two more launches stay quiet and the third prompts again.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        assertFalse(launch(rating));
        assertFalse(launch(rating));
        assertTrue(launch(rating));

        rating.showDialog(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // The right button starts an activity, and after that no launch prompts.
        assertNotNull(shadowOf(host).getNextStartedActivity());
        for (int i = 0; i < 5; i++) assertFalse(launch(rating));
    }

    @Test
    public void crashReporterAppendsTheStackTraceAndPassesTheCrashOn() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The real default handler is saved and restored in finally, so the replacement that
        // captures the passed-on crash cannot leak into other tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        File dir = Files.createTempDirectory("crash").toFile();
        try {
            RuntimeException crash = new RuntimeException("boom");
            // The reporter writes stack.trace into dir, including the version name, and then
            // passes the crash on to the default handler set above.
            new CrashReporter(ctx, dir.getPath(), null).uncaughtException(Thread.currentThread(), crash);

            String log = new String(Files.readAllBytes(new File(dir, "stack.trace").toPath()));
            assertTrue(log.contains("java.lang.RuntimeException: boom"));
            assertTrue(log.contains("versionName=1.0"));
            assertEquals(crash, passedOn.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
