package com.velvalia.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.database.DatabaseHelper;

import app.rating.RatingManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInCamera;

/** Shared test steps: stand-in cameras, their TabCameras rows, and the main screen. */
public final class TestCameras {
    private TestCameras() {
    }

    /** Starts a stand-in camera and saves the row ActivityMain.loadDevices reads; returns its id. */
    public static long add(String did, String cameraPassword, String savedPassword, String model) {
        StandInCamera.start(did, cameraPassword, model);
        ContentValues v = new ContentValues();
        v.put("cam_name", did);
        v.put("dev_id1", DatabaseHelper.encodeString(did));
        v.put("view_pwd", DatabaseHelper.encodeString(savedPassword));
        v.put("reserv1", model);
        return DatabaseHelper.insert(RuntimeEnvironment.getApplication(), "TabCameras", v);
    }

    /** Launches ActivityMain as the splash does; a device id keeps it on the push-registration path. */
    public static ActivityController<ActivityMain> launchMain() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        // push registrations go to the StandInServer's address, where a test starts one
        System.setProperty("push.server.address", RuntimeEnvironment.getApplication().getString(R.string.config_cloud_server_domain));
        // a phone has a default ringtone (the doorbell call screen plays it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a phone plays sounds the app opens by file descriptor (the QR scanner's beep)
        DataSource.setFileDescriptorTransform((fd, offset) -> "file descriptor");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file descriptor"), new ShadowMediaPlayer.MediaInfo());
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    /** Runs the main looper until the condition holds; camera threads run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("condition not reached");
    }

    /** The list row at position, laid out as on screen. */
    public static View row(ActivityMain activity, int position) {
        ListView list = activity.findViewById(R.id.lst_cams);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    public static String status(ActivityMain activity, int position) {
        View row = row(activity, position);
        return row == null ? "" : ((TextView) row.findViewById(R.id.cam_status1)).getText().toString();
    }

    public static void clickInRow(ActivityMain activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the screen and the cameras; the rating singleton is dropped with the test's app. */
    public static void tearDown(ActivityController<?> controller) {
        if (controller != null) controller.pause().stop().destroy();
        StandInCamera.stopAll();
        ActivityMain.devices.clear();
        try {
            Field instance = RatingManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
