/*
 * Robolectric tests that drive the live view and the four-up (quad) view end to end. Each test
 * seeds cameras through startMain and launches ActivityMain as the task root. It then taps a
 * camera row or the quad icon and builds the screen from the intent ActivityMain started for
 * result. Opened screens and extra P2PDev connections are collected in screens and viewers, so
 * tearDown can take them down before TestCameras.tearDown closes main. Timing is driven by hand:
 * waitTicking advances the main looper in 20 ms steps while polling, and runFor idles over real
 * time so a late toast or reply shows up before the assertions.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import standin.StandInCamera;

/** The live view and the four-up view, opened from ActivityMain with stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private ActivityController<ActivityMain> main;
    private ActivityMain activity;
    /**
     * Every ActivityController built by open(). Tests that leave a screen early remove it from
     * this list first, so tearDown does not pause and destroy it a second time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Connections a test opened itself rather than through ActivityMain, such as the extra viewers
     * that fill a camera's connection slots.
     */
    private final List<P2PDev> viewers = new ArrayList<>();

    @After
    public void tearDown() {
        // Screens go first, then the extra connections with stopConn(true), then main and the
        // cameras through TestCameras.tearDown.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        for (P2PDev viewer : viewers) viewer.stopConn(true);
        TestCameras.tearDown(main);
    }

    /** Cameras "did:model" (password pass1234, as 123456 asks for a new one; "did:model:saved" saves another password) in ActivityMain. */
    private void startMain(String... cameras) {
        for (String camera : cameras) {
            // Splitting "ABCD-000004-AAAAA:IPC-100:badpass" on ':' gives DID, model and saved
            // password. With only two parts the saved password is pass1234, the same as the
            // camera's.
            String[] c = camera.split(":");
            TestCameras.add(c[0], "pass1234", c.length > 2 ? c[2] : "pass1234", c[1]);
        }
        main = launchMain();
        activity = main.get();
        String connected = activity.getString(R.string.info_connected);
        // Rows are matched by position, so row i must be cameras[i]. Specs with a third part are
        // not waited on, since a differing saved password need not ever reach the connected
        // status.
        for (int i = 0; i < cameras.length; i++) {
            if (cameras[i].split(":").length > 2) continue;
            // Copied to a final local so the polling lambda can capture it.
            final int row = i;
            TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, row)));
        }
    }

    /** ActivityMain as the phone shows it: the root of the app's task, with storage mounted. */
    static ActivityController<ActivityMain> launchMain() {
        // The state is set before the activity is built, so code that checks storage or the task
        // list during creation already sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), ActivityMain.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return TestCameras.launchMain();
    }

    private Intent started() {
        // A one-slot array lets the polling lambda hand back the intent it found. Each call
        // consumes the next intent started for result, so a test's taps and calls to started()
        // must pair up in order.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestCameras.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // Both the live view and the quad screen are expected to be started with request code 4.
        assertEquals(4, started[0].requestCode);
        return started[0].intent;
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The component is checked first. The screen is then built from that same intent so
        // ActivityMain's extras reach onCreate, and setup() carries it through create, start,
        // resume and visible.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private ActivityLiveView openLiveView(int row) {
        // Tapping the row's screenshot image is what makes ActivityMain start the live view for
        // that row.
        TestCameras.clickInRow(activity, row, R.id.ivScreenShot);
        return open(ActivityLiveView.class, started());
    }

    private ActivityLiveView openPlaying(int row) {
        ActivityLiveView liveView = openLiveView(row);
        // Playing is taken to mean the touch view has received at least one frame.
        TestCameras.waitFor(() -> liveView.liveViewTouchView.getLastFrame() != null);
        return liveView;
    }

    private ActivityLiveViewQuad openQuad() {
        activity.findViewById(R.id.img_quad_view).performClick();
        return open(ActivityLiveViewQuad.class, started());
    }

    /** Waits while the screens' clocks move with real time, so timers and frame rates run. */
    private static void waitTicking(BooleanSupplier condition) {
        TestCameras.waitFor(() -> {
            // Each poll moves the looper clock 20 ms ahead and runs what came due, so delayed
            // tasks such as refresh timers fire while the condition is polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Runs the screens for a while (real time) in which nothing more may happen. */
    private static void runFor(int ms) throws InterruptedException {
        // The division rounds down: runFor(200) idles and sleeps four times, and runFor(1000)
        // twenty times. The final idle runs anything posted during the last sleep before the
        // caller asserts.
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The door-lock, arm and connection-full prompts are all reached through the live view's
     * homePositionDialog, and this fills its admin-password field and presses the right button.
     */
    static void typeAndConfirm(CustomDialog dialog, String password) {
        ((EditText) dialog.dialog.findViewById(R.id.edtAdminPassword)).setText(password);
        dialog.dialog.findViewById(R.id.rightButton).performClick();
    }

    static String waitForToast() {
        TestCameras.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast list is reset after the text is read, so the next call waits for a new toast
        // instead of returning this one again.
        String toast = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return toast;
    }

    @Test
    public void liveViewShowsFramesAndItsStatistics() {
        startMain("ABCD-123456-EFGHI:IPC-100");
        ActivityLiveView liveView = openPlaying(0);
        String connected = activity.getString(R.string.info_connected);

        // Polls until the status reads connected and the session line no longer contains the Poor
        // label, then asserts on that settled line.
        waitTicking(() -> connected.equals(text(liveView, R.id.txvConnectStatus))
                && !text(liveView, R.id.txvSessionInfo).contains(activity.getString(R.string.Poor)));
        String stats = text(liveView, R.id.txvSessionInfo);
        // The line must name a direct connection with N=1 and must not end in a zero byte rate.
        assertTrue(stats, stats.contains(activity.getString(R.string.Direct_Connection) + ", N=1, "));
        assertFalse(stats, stats.endsWith(" 0 B/s"));
    }

    @Test
    public void snapshotWritesAJpeg() throws IOException {
        startMain("ABCD-123456-EFGHI:IPC-100");
        ActivityLiveView liveView = openPlaying(0);

        liveView.findViewById(R.id.btnSnapshot).performClick();

        assertEquals(activity.getString(R.string.tips_snapshot1), waitForToast());
        // Exactly one file in the snapshot directory means one press wrote one image.
        File[] files = new File(Environment.getExternalStorageDirectory(), "snapshot").listFiles();
        assertEquals(1, files.length);
        assertJpeg(files[0]);
    }

    static void assertJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker. Only these two leading
            // bytes are checked.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void doorLockOpensWithTheRightAdminPasswordOnly() {
        startMain("ABCD-123456-EFGHI:RVDP-200");
        ActivityLiveView liveView = openPlaying(0);

        // A wrong password is refused first, then the same button is pressed again and admin is
        // accepted, so one refusal does not block a later try.
        liveView.findViewById(R.id.btnDoorLock1).performClick();
        typeAndConfirm(liveView.homePositionDialog, "wrong");
        assertEquals(activity.getString(R.string.toast_rvdp_door_lock_action_rejected), waitForToast());

        liveView.findViewById(R.id.btnDoorLock1).performClick();
        typeAndConfirm(liveView.homePositionDialog, "admin");
        assertEquals(activity.getString(R.string.toast_rvdp_door_lock_action_granted), waitForToast());
    }

    @Test
    public void onePressOnTheSirenSwitchesItOnce() throws InterruptedException {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveView liveView = openPlaying(0);
        String on = activity.getString(R.string.txtInstantAlarm);
        String off = activity.getString(R.string.txtReleaseAlarm);

        liveView.findViewById(R.id.btnInstantAlarm).performClick();
        // One press is expected to give exactly two toasts. runFor(1000) then shows no third one
        // arrives, which would mean the siren switched a second time.
        TestCameras.waitFor(() -> ShadowToast.shownToastCount() == 2);
        runFor(1000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(on, ShadowToast.getTextOfLatestToast());

        liveView.findViewById(R.id.btnInstantAlarm).performClick();
        // The second press adds toasts three and four and ends on the release text.
        TestCameras.waitFor(() -> ShadowToast.shownToastCount() == 4);
        runFor(1000);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(off, ShadowToast.getTextOfLatestToast());
    }

    private static int armIcon(ActivityLiveView liveView) {
        // Reads, through Robolectric's drawable shadow, the resource id the arm icon's current
        // drawable was created from.
        return shadowOf(((android.widget.ImageView) liveView.findViewById(R.id.imageViewArmLiveView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void armButtonArmsTheCameraWithTheAdminPassword() {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveView liveView = openPlaying(0);
        // the camera's state (disarmed) as the live view shows it
        TestCameras.waitFor(() -> armIcon(liveView) == R.drawable.img_animate_disarm01_setting);
        assertFalse(liveView.armed);

        liveView.findViewById(R.id.imageViewArmLiveView).performClick();
        typeAndConfirm(liveView.homePositionDialog, "wrong");
        assertEquals(activity.getString(R.string.toast_wrong_admin_passwd), waitForToast());
        liveView.findViewById(R.id.imageViewArmLiveView).performClick();
        typeAndConfirm(liveView.homePositionDialog, "admin");
        // Armed counts only when both the screen's armed field and the icon's last frame (05) say
        // so.
        TestCameras.waitFor(() -> liveView.armed && armIcon(liveView) == R.drawable.img_animate_disarm05_setting);

        // the camera keeps the state: the camera list reads it armed
        P2PDev dev = ActivityMain.devices.get(0);
        activity.queryArmStatus(dev);
        // The helper parses the reply that queryArmStatus asked for. Polling allows for that reply
        // arriving later.
        TestCameras.waitFor(() -> activity.mainHelper.isArmEnable(activity.mainHelper.getEx_IOCTRL_ArmSetting(dev)));
    }

    @Test
    public void ptzPresetRecordedAndVisitedReachesTheCamera() {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveView liveView = openPlaying(0);
        // Waits for sensorList to be filled before opening the PTZ dialog.
        TestCameras.waitFor(() -> liveView.sensorList != null);

        // Each press of btnPtzZero shows ptDialog. Preset 2 is recorded, then the dialog is shown
        // again and used to go to that preset.
        liveView.findViewById(R.id.btnPtzZero).performClick();
        liveView.ptDialog.findViewById(R.id.btnRecordPoint2).performClick();
        liveView.findViewById(R.id.btnPtzZero).performClick();
        liveView.ptDialog.findViewById(R.id.ptzLlGoToPoint2).performClick();

        // the camera answers the move with its direction, shown as an arrow
        TestCameras.waitFor(() -> liveView.findViewById(R.id.pt_arrow_up).getVisibility() == View.VISIBLE);

        // the back key with no home position (first preset unset) asks about it, and the screen stays
        liveView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the back press are dispatched, so the screen sees a whole key press
        // whichever half it acts on.
        liveView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(liveView.homePositionDialog.isShowing());
        assertFalse(liveView.isFinishing());
    }

    @Test
    public void ptzCameraWithoutStoredPositionsRecordsOneAndLeaves() {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveView liveView = openPlaying(0);
        TestCameras.waitFor(() -> liveView.sensorList != null);
        // a camera whose position list is empty (the stand-in always reports three)
        liveView.sensorList = new ArrayList<>();

        // With the list empty, recording preset 1 lets the back button finish the screen. The
        // previous test shows the home-position prompt in its place.
        liveView.findViewById(R.id.btnPtzZero).performClick();
        liveView.ptDialog.findViewById(R.id.btnRecordPoint1).performClick();
        liveView.findViewById(R.id.btnBack).performClick();
        assertTrue(liveView.isFinishing());
    }

    /** The phone's proximity sensor, there before a screen listens to it. */
    static Sensor proximitySensor() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 puts the 0 reading sent by holdToTheEar below the range. The sensor
        // is added to the SensorManager shadow so a screen that looks it up finds it.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        return proximity;
    }

    /** The phone held to the ear: the proximity sensor reads near, and the screen goes off. */
    static void holdToTheEar(Sensor proximity) {
        // One reading of 0 from that sensor, sent to every listener registered with the manager.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
    }

    @Test
    public void anotherCameraOpensWhileTheEarHoldsTheScreenOff() throws InterruptedException {
        // The sensor has to exist before startMain, so the live view finds it when it starts
        // listening.
        Sensor proximity = proximitySensor();
        startMain("ABCD-000001-AAAAA:RVDP-200", "ABCD-000002-AAAAA:RVDP-200");
        ActivityLiveView liveView = openPlaying(0);
        // Kept so the test can later check this device has left live view.
        P2PDev first = liveView.p2pDev;
        holdToTheEar(proximity);
        assertTrue(liveView.phoneReceiverManager.isScreenOffViaProximity());

        // the second camera asked for with the extras ActivityMain starts the live view with; the
        // screen waits on the main thread for the old connection to close, so a wait that never
        // ends is let go after the cameras' waiting time and fails the test instead of hanging it
        Intent second = new Intent(liveView.getIntent()).putExtra("index", 1).putExtra("sysIndex", 1)
                .putExtra("sysDID", "ABCD-000002-AAAAA");
        // countDown runs only after newIntent returns, so the 10 second await times out only when
        // newIntent is still blocked. Setting liveView.stopped is how the test lets that wait go.
        CountDownLatch delivered = new CountDownLatch(1);
        AtomicBoolean stuck = new AtomicBoolean();
        Thread watchdog = new Thread(() -> {
            try {
                if (!delivered.await(10, TimeUnit.SECONDS)) {
                    stuck.set(true);
                    liveView.stopped = true;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        });
        watchdog.start();
        screens.get(0).newIntent(second);
        delivered.countDown();
        // Joining makes the watchdog's verdict final before stuck is read.
        watchdog.join();
        assertFalse("the first camera's connection was never closed", stuck.get());

        // The switch counts as done when the screen holds the second device, has a frame, and the
        // first device reports it is no longer in live view.
        TestCameras.waitFor(() -> liveView.p2pDev == ActivityMain.devices.get(1)
                && liveView.liveViewTouchView.getLastFrame() != null && !first.getEnterLiveView());
    }

    @Test
    public void aFourthViewerGetsTheConnectionFullDialog() {
        startMain("ABCD-123456-EFGHI:IPC-100");
        // Three other connections to the same DID, each awaited before the next. The live view's
        // own attempt is therefore the fourth.
        for (int i = 0; i < 3; i++) {
            P2PDev viewer = new P2PDev();
            viewer.setDev_id1("ABCD-123456-EFGHI");
            viewer.setView_pwd("pass1234");
            viewer.startConn(0);
            viewers.add(viewer);
            TestCameras.waitFor(viewer::isConnected);
        }

        ActivityLiveView liveView = openLiveView(0);

        // The notice's text view id comes from the SDK's resources, not the app's.
        TestCameras.waitFor(() -> liveView.homePositionDialog != null && liveView.homePositionDialog.isShowing());
        assertEquals(activity.getString(R.string.tips_connection_full),
                ((TextView) liveView.homePositionDialog.dialog.findViewById(com.lorsatec.sdk.R.id.content)).getText().toString());
    }

    private static View cell(ActivityLiveViewQuad quad, int index) {
        // Index 0 to 3 picks a cell in layout order. Any other index throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.liveViewCell1, R.id.liveViewCell2, R.id.liveViewCell3, R.id.liveViewCell4};
        return quad.findViewById(ids[index]);
    }

    @Test
    public void fourCellsPlayAndTheWrongPasswordCellShowsItsState() {
        // The fourth camera is saved with badpass, so startMain does not wait for its row.
        startMain("ABCD-000001-AAAAA:IPC-100", "ABCD-000002-AAAAA:PTZ-400", "ABCD-000003-AAAAA:FLOOD-500",
                "ABCD-000004-AAAAA:IPC-100:badpass");
        ActivityLiveViewQuad quad = openQuad();

        waitTicking(() -> {
            for (int i = 0; i < 3; i++) {
                // Concatenating with "" turns null text into "null", which fails the N=1 check and
                // keeps polling, where calling toString() on null would throw.
                String info = "" + ((TextView) cell(quad, i).findViewById(R.id.liveCellSessionInfo)).getText();
                if (!info.contains(", N=1, ") || info.contains(activity.getString(R.string.Poor))) return false;
            }
            return true;
        });
        for (int i = 0; i < 3; i++) {
            // All three playing cells are expected at 160X120 with their offline overlay gone.
            assertEquals("160X120", ((TextView) cell(quad, i).findViewById(R.id.liveCellResolution)).getText().toString());
            assertEquals(View.GONE, cell(quad, i).findViewById(R.id.liveCellOffline).getVisibility());
        }
        // the wrong password's reply may come after the other cells tick
        TestCameras.waitFor(() -> cell(quad, 3).findViewById(R.id.liveCellOffline).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fullScreenPtzCellOpensThePtzDialog() {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveViewQuad quad = openQuad();
        // The cell for device 0 has its sensors filled before it is enlarged.
        TestCameras.waitFor(() -> quad.findCell(ActivityMain.devices.get(0)).sensors != null);

        // Tapping the video enlarges the cell. Idling runs the layout change before the cell's PTZ
        // button is pressed.
        cell(quad, 0).findViewById(R.id.liveCellTochvLiveView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell(quad, 0).findViewById(R.id.btnPtzZero).performClick();

        // The dialog shown last must be the PTZ dialog, recognised by its record button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnRecordPoint1));
    }

    @Test
    public void quadSirenSwitchesOnceAndAReplyAfterLeavingIsDropped() throws InterruptedException {
        startMain("ABCD-123456-EFGHI:PTZ-400");
        ActivityLiveViewQuad quad = openQuad();
        cell(quad, 0).findViewById(R.id.liveCellTochvLiveView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        cell(quad, 0).findViewById(R.id.btnInstantAlarm).performClick();
        TestCameras.waitFor(() -> ShadowToast.shownToastCount() == 2);
        runFor(1000);
        assertEquals(2, ShadowToast.shownToastCount());

        // pressed again and left before the camera's answer is handled
        cell(quad, 0).findViewById(R.id.btnInstantAlarm).performClick();
        // Half a second lets the press go out before the screen is removed from screens and
        // destroyed. The 200 ms run then lets a late reply arrive, and the test has no assertion
        // after it, so it passes as long as nothing throws.
        Thread.sleep(500);
        screens.remove(0).pause().stop().destroy();
        runFor(200);
    }

    @Test
    public void quadLightReplyAfterLeavingIsDropped() throws InterruptedException {
        startMain("ABCD-123456-EFGHI:FLOOD-500");
        ActivityLiveViewQuad quad = openQuad();
        cell(quad, 0).findViewById(R.id.liveCellTochvLiveView).performClick();
        // The cell's lighting is filled once the light state has come in.
        TestCameras.waitFor(() -> quad.findCell(ActivityMain.devices.get(0)).lighting != null);

        // the light pressed and the view left before the camera's answer (211) is handled
        byte[] light = StandInCamera.find("ABCD-123456-EFGHI").getSetting(211);
        cell(quad, 0).findViewById(R.id.imgbLightController).performClick();
        Thread.sleep(500);
        screens.remove(0).pause().stop().destroy();
        runFor(200);
        // The camera's setting differs from before the press, so the press reached the camera even
        // though the screen was already gone.
        assertFalse(Arrays.equals(light, StandInCamera.find("ABCD-123456-EFGHI").getSetting(211)));
    }

    @Test
    public void hubCameraInFocusGoingOfflineShowsItsBrokenLinkAndALateNoticeIsDropped() throws InterruptedException {
        startMain("ABCD-000001-AAAAA:HUB-100", "ABCD-000002-AAAAA:PTZ-400");
        ActivityLiveViewQuad quad = openQuad();
        // each cell enlarged and back: the hub's camera list comes, then the PTZ's controls stop the hub's video
        ActivityLiveViewQuad.LiveViewCell hub = quad.findCell(ActivityMain.devices.get(0));
        // the PTZ cell alone enlarged first: the hub's camera in focus goes offline before its list came
        cell(quad, 1).findViewById(R.id.liveCellTochvLiveView).performClick();
        // quad.instantAlarm being set is taken as the sign that the PTZ cell's controls are up.
        TestCameras.waitFor(() -> quad.instantAlarm != null);
        cell(quad, 1).findViewById(R.id.liveCellTochvLiveView).performClick();
        // hub.focusIndex picks which of the hub's cameras is taken offline.
        StandInCamera.find("ABCD-000001-AAAAA").takeSubCameraOffline(hub.focusIndex);
        runFor(500);
        for (int i = 0; i < 2; i++) {
            // Each cell is enlarged until the hub's multiDevices list has arrived, then shrunk
            // back. The wait is on the hub's list for both cells.
            cell(quad, i).findViewById(R.id.liveCellTochvLiveView).performClick();
            TestCameras.waitFor(() -> !hub.multiDevices.isEmpty());
            cell(quad, i).findViewById(R.id.liveCellTochvLiveView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        runFor(500);

        StandInCamera.find("ABCD-000001-AAAAA").takeSubCameraOffline(hub.focusIndex);
        View offline = cell(quad, 0).findViewById(R.id.liveCellOffline);
        TestCameras.waitFor(() -> offline.getVisibility() == View.VISIBLE);
        // The offline overlay must show the first broken-link frame.
        assertEquals(R.drawable.img_txrx_broken01,
                shadowOf(((ImageView) cell(quad, 0).findViewById(R.id.ivOffline)).getDrawable()).getCreatedFromResId());

        // One more offline notice is sent half a second before the screen is destroyed, and the
        // idling afterwards lets it arrive after destruction.
        StandInCamera.find("ABCD-000001-AAAAA").takeSubCameraOffline(hub.focusIndex);
        Thread.sleep(500);
        screens.remove(0).pause().stop().destroy();
        runFor(200);
    }
}
