/*
 * Drives ActivitySplash and ActivityMain under Robolectric. The splash tests grant or withhold
 * permissions, then advance the main looper three seconds to see whether the splash moves on to
 * ActivityMain. The main-screen tests save a TabCameras row with TestCameras.add, launch the
 * screen with TestCameras.launchMain and poll the first list row until its status text matches.
 * The main field is shared so that tearDown can close whatever screen a test launched.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.intcomex.xpybell.gcm.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash, and the main screen with no camera, a reachable camera, a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the splash tests; TestCameras.tearDown only destroys a controller that is not
     * null.
     */
    private ActivityController<ActivityMain> main;

    @After
    public void tearDown() {
        // Also clears the static ActivityMain.devices list, which the camera tests read at index 0
        // and which would otherwise carry over into the next test.
        TestCameras.tearDown(main);
    }

    @Test
    public void splashOpensTheMainScreenOnceThePermissionsAreGranted() {
        // All six permissions are granted before the splash is created, and this test expects the
        // splash to move on only in that case.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        // Nothing has started before the clock moves, so the move to ActivityMain must be posted
        // with a delay on the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Runs every task due within three seconds of simulated time, so the delayed start has to
        // fall inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // Beyond starting ActivityMain, the splash must also be finishing itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutThePermissionsAsksForThemAndWaits() {
        // No permissions are granted in this test.
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The permission request must carry request code 100.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drains every started intent. Implicit intents with no component pass; only a start of
        // ActivityMain fails the test.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(ActivityMain.class.getName()));
        }
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noSavedCameraShowsTheAddButtonOnly() {
        // No TabCameras row is saved here, so the device list is empty.
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();

        assertNotNull(activity.findViewById(R.id.img_add_device));
        assertNotNull(activity.findViewById(R.id.txv_add_new_system));
        // With no cameras, lst_cams is not in the view tree at all.
        assertNull(activity.findViewById(R.id.lst_cams));
    }

    @Test
    public void savedCameraWhoseStandInIsUpIsShownConnected() {
        // The saved password matches the camera's password.
        TestCameras.add("ABCD-123456-EFGHI", "pass1234", "pass1234", "IPC-100");
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        String connected = activity.getString(R.string.info_connected);

        // waitFor polls up to 500 times with 20 ms sleeps between checks. status returns "" while
        // the row does not exist yet.
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));

        TextView name = TestCameras.row(activity, 0).findViewById(R.id.cam_name1);
        // The test requires only that the name begins with the DID.
        assertTrue(name.getText().toString().startsWith("ABCD-123456-EFGHI"));
        TextView status = TestCameras.row(activity, 0).findViewById(R.id.cam_status1);
        assertEquals(Color.GREEN, status.getCurrentTextColor());
        assertTrue(ActivityMain.devices.get(0).isConnected());
    }

    @Test
    public void wrongPasswordShowsTheWrongPasswordState() {
        // The saved password, wrong999, differs from the camera's pass1234.
        TestCameras.add("ABCD-123456-EFGHI", "pass1234", "wrong999", "IPC-100");
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        String wrong = activity.getString(R.string.info_connect_wrong_pwd);

        TestCameras.waitFor(() -> wrong.equals(TestCameras.status(activity, 0)));

        TextView status = TestCameras.row(activity, 0).findViewById(R.id.cam_status1);
        assertEquals(Color.RED, status.getCurrentTextColor());
        // isViewPwdOK returns a number, and the test requires it to be above zero after the
        // rejected login.
        assertTrue(ActivityMain.devices.get(0).isViewPwdOK() > 0);
    }
}
