/*
 * Drives ActivityScLiveView end to end under Robolectric. Most tests add OV-100 doorbells through
 * TestCameras, launch ActivityMain, and wait for each row to connect and take its snapshot. They
 * then tap row 0 and build the live view from the intent ActivityMain started. The fields keep
 * whatever a test created: controllers, an extra viewer, a firmware server or an audio listener.
 * tearDown closes each one that is set: the live view first, then the viewer, the server and the
 * listener, and the cameras last through TestCameras.tearDown. openPlaying chains startMain, open
 * and a wait for the first frame, so most tests begin with video already drawn.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInCamera;
import standin.StandInServer;

/** The OV doorbell live view (ActivityScLiveView), opened from ActivityMain's row. */
@RunWith(RobolectricTestRunner.class)
public class ScLiveViewTest {
    /**
     * The DID always placed in row 0; a test that needs a second doorbell passes its DID to
     * startMain, and it lands in row 1.
     */
    private static final String DID = "OVDB-000001-AAAAA";
    private ActivityController<ActivityMain> main;
    private ActivityMain activity;
    private ActivityController<ActivityScLiveView> screen;
    private P2PDev viewer;
    private StandInServer server;
    /**
     * Kept in a field so tearDown can unregister it from ShadowAudioTrack even when the test fails
     * before its end.
     */
    private ShadowAudioTrack.OnAudioDataWrittenListener sound;

    @After
    public void tearDown() {
        // The live view is paused, stopped and destroyed before the extra viewer, the server and
        // the cameras are stopped.
        if (screen != null) screen.pause().stop().destroy();
        if (viewer != null) viewer.stopConn(true);
        if (server != null) server.stop();
        if (sound != null) ShadowAudioTrack.removeAudioDataListener(sound);
        TestCameras.tearDown(main);
    }

    /** The doorbell DID in the first row, and more OV doorbells in the rows below it. */
    private P2PDev startMain(String... others) {
        // Every doorbell gets the same view and admin passwords and the OV-100 model.
        TestCameras.add(DID, "pass1234", "pass1234", "OV-100");
        for (String other : others) TestCameras.add(other, "pass1234", "pass1234", "OV-100");
        main = LiveViewTest.launchMain();
        activity = main.get();
        String connected = activity.getString(R.string.info_connected);
        // The bound is inclusive, covering row 0 plus one row per extra DID; with one extra DID
        // the loop waits on rows 0 and 1.
        for (int i = 0; i <= others.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            final int row = i;
            TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, row)));
            // the row's picture is taken (its video stopped) before the user taps the row
            TestCameras.waitFor(() -> ActivityMain.devices.get(row).getSnapshot() != null);
        }
        return ActivityMain.devices.get(0);
    }

    private ActivityScLiveView open() {
        TestCameras.clickInRow(activity, 0, R.id.ivScreenShot);
        // A one-element array lets the polling lambda store the started intent, which a plain
        // local could not be reassigned to from inside it.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestCameras.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(ActivityScLiveView.class.getName(), started[0].intent.getComponent().getClassName());
        // Kept in the field so tearDown destroys this screen.
        screen = Robolectric.buildActivity(ActivityScLiveView.class, started[0].intent).setup();
        return screen.get();
    }

    private ActivityScLiveView openPlaying(String... others) {
        startMain(others);
        ActivityScLiveView liveView = open();
        // A non-null last frame is taken as the sign that video is being drawn.
        TestCameras.waitFor(() -> liveView.liveView.getLastFrame() != null);
        return liveView;
    }

    @Test
    public void ovDoorbellShowsFrames() {
        ActivityScLiveView liveView = openPlaying();

        assertEquals(View.GONE, liveView.findViewById(R.id.txvVideoBusy).getVisibility());
        // Full alpha and a hidden busy text mean the view is not dimmed or covered.
        assertEquals(1.0f, liveView.liveView.getAlpha(), 0f);
    }

    @Test
    public void snapshotIsSavedAsAJpeg() throws IOException {
        ActivityScLiveView liveView = openPlaying();

        liveView.findViewById(R.id.btnSnapshot).performClick();

        assertEquals(activity.getString(R.string.tips_snapshot1), LiveViewTest.waitForToast());
        // The folder must hold exactly one file afterwards, so a second click or an extra file
        // fails the count.
        File[] files = new File(liveView.device.getSnapshotFolderPath()).listFiles();
        assertEquals(1, files.length);
        LiveViewTest.assertJpeg(files[0]);
    }

    private void openDoor(ActivityScLiveView liveView, String password) {
        liveView.findViewById(R.id.btnDoorOpen).performClick();
        // The admin password prompt is read as the most recent dialog the click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAdminPassword)).setText(password);
        dialog.findViewById(R.id.rightButton).performClick();
    }

    @Test
    public void doorOpensWithTheRightAdminPasswordOnly() {
        ActivityScLiveView liveView = openPlaying();

        // The wrong password comes first, so the later granted toast shows that a refused try does
        // not block the next one.
        openDoor(liveView, "wrong");
        assertEquals(activity.getString(R.string.toast_rvdp_door_lock_action_rejected), LiveViewTest.waitForToast());
        openDoor(liveView, "admin");
        assertEquals(activity.getString(R.string.toast_rvdp_door_lock_action_granted), LiveViewTest.waitForToast());
    }

    @Test
    public void anotherDoorbellShowsWhileTheEarHoldsTheScreenOff() {
        Sensor proximity = LiveViewTest.proximitySensor();
        ActivityScLiveView liveView = openPlaying("OVDB-000002-AAAAA");
        P2PDev first = liveView.device;
        LiveViewTest.holdToTheEar(proximity);
        // The proximity hold must have turned the screen off before the new intent arrives.
        assertTrue(liveView.phoneReceiverManager.isScreenOffViaProximity());

        // the second doorbell asked for with the extras ActivityMain starts the live view with; the
        // screen waits off the main thread for the old session to close before it shows the new one
        screen.newIntent(new Intent(liveView.getIntent()).putExtra("index", 1).putExtra("sysIndex", 1)
                .putExtra("sysDID", "OVDB-000002-AAAAA"));

        // All three must hold together: the screen now uses row 1's device, a frame has been
        // drawn, and the first device has left live view.
        TestCameras.waitFor(() -> liveView.device == ActivityMain.devices.get(1)
                && liveView.liveView.getLastFrame() != null && !first.getEnterLiveView());
    }

    @Test
    public void aBusyLiveViewStaysBusy() throws InterruptedException {
        startMain();
        // A second P2PDev connects to the same DID and starts its own live stream before the
        // screen opens.
        viewer = new P2PDev();
        viewer.setDev_id1(DID);
        viewer.setView_pwd("pass1234");
        viewer.startConn(0);
        TestCameras.waitFor(viewer::isConnected);
        viewer.startLiveViewStream(0, true, false, false);
        // A frame width above 0 shows this viewer's stream is running, so the screen meets a
        // doorbell that is already streaming.
        TestCameras.waitFor(() -> viewer.getFrameWidth() > 0);

        ActivityScLiveView liveView = open();
        View busy = liveView.findViewById(R.id.txvVideoBusy);
        TestCameras.waitFor(() -> busy.getVisibility() == View.VISIBLE);

        // Thirty rounds of idling the main looper with 50 ms of real sleep, about 1.5 s, give
        // background threads time to deliver any late frame; the busy text must still show and no
        // frame may have been drawn.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, busy.getVisibility());
        assertNull(liveView.liveView.getLastFrame());
    }

    @Test
    public void soundButtonPlaysAndRecordsTheDoorbellsSound() {
        ActivityScLiveView liveView = openPlaying();
        // An AtomicLong is used because the listener lambda cannot add to a plain local, and it
        // reads the same from whichever thread the shadow reports on.
        AtomicLong played = new AtomicLong();
        sound = (track, audio, format) -> played.addAndGet(audio.length);
        ShadowAudioTrack.addAudioDataListener(sound);

        liveView.findViewById(R.id.btnSound).performClick();
        TestCameras.waitFor(() -> played.get() > 0);

        // The first click starts a recording; the wait needs exactly one .pcm file with data in
        // the device's storage path, and the second click stops it.
        liveView.findViewById(R.id.btnRec).performClick();
        File[] recordings = new File[1];
        TestCameras.waitFor(() -> {
            File[] pcm = new File(liveView.device.getStoragePath()).listFiles((dir, name) -> name.endsWith(".pcm"));
            return pcm != null && pcm.length == 1 && (recordings[0] = pcm[0]).length() > 0;
        });
        liveView.findViewById(R.id.btnRec).performClick();
        assertTrue(recordings[0].length() > 0);
    }

    private static StandInServer startServer() throws IOException, InterruptedException {
        // the app's firmware server is 127.0.0.1:8080; another test run may hold the port briefly
        for (int i = 0; ; i++) {
            try {
                return StandInServer.start(8080);
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void newerFirmwareOnTheServerIsOffered() throws Exception {
        server = startServer();
        // Offers version 9.0.0 of a 2048-byte image for the OV-100 model, the one startMain adds.
        server.addFirmware("OV-100", "9.0.0", "ov-100-9.0.0.bin", "fixes", new byte[2048]);
        P2PDev dev = startMain();
        TestCameras.waitFor(() -> dev.getRemainingCapacity() > 0);

        open();

        TestCameras.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.new_firmware_available), shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("ov-100-9.0.0.bin"));

        // the camera goes offline before the firmware reaches it: the upgrade says it failed
        StandInCamera.stopAll();
        TestCameras.waitFor(() -> !dev.isConnected());
        // The count of dialogs shown before the tap; the upgrade's dialog is looked for at index
        // download + 1 of the shown list.
        int download = ShadowDialog.getShownDialogs().size();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String failed = activity.getString(R.string.tips_firmware_update_fail);
        AlertDialog[] upgrade = new AlertDialog[1];
        // The wait also stops if that dialog is dismissed, so the assertions below then fail on
        // its message instead of the wait running on.
        TestCameras.waitFor(() -> ShadowDialog.getShownDialogs().size() > download + 1
                && (!(upgrade[0] = (AlertDialog) ShadowDialog.getShownDialogs().get(download + 1)).isShowing()
                        || failed.equals(String.valueOf(shadowOf(upgrade[0]).getMessage()))));
        assertEquals(failed, String.valueOf(shadowOf(upgrade[0]).getMessage()));
        assertTrue(upgrade[0].isShowing() && shadowOf(upgrade[0]).isCancelable());
    }

    @Test
    public void aStaleIndexFinishesTheLiveView() {
        // No camera is added and ActivityMain is not launched, so index 0 refers to no device, and
        // create() alone is enough for the screen to finish itself.
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), ActivityScLiveView.class).putExtra("index", 0);
        ActivityController<ActivityScLiveView> finished = Robolectric.buildActivity(ActivityScLiveView.class, stale).create();

        assertTrue(finished.get().isFinishing());
        finished.destroy();
    }
}
