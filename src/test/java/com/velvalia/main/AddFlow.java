package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.intcomex.xpybell.gcm.R;
import com.pelvavik.wizard.ActivityAddDeviceMenu;
import com.pelvavik.wizard.ActivityWizard;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Adding a camera from ActivityMain's add button: the wizard, its menu of ways, the results back. */
public final class AddFlow {
    public ActivityController<ActivityMain> main;
    public ActivityMain activity;
    public ActivityWizard wizard;
    public ActivityAddDeviceMenu menu;
    private Intent toWizard;
    private Intent toMenu;

    /** The add button, the wizard's Wi-Fi camera button, then the menu's way; returns what it starts. */
    public Intent open(int wayButton) {
        main = TestCameras.launchMain();
        activity = main.get();
        activity.findViewById(R.id.img_add_device).performClick();
        toWizard = shadowOf(activity).getNextStartedActivityForResult().intent;
        main.pause();
        wizard = Robolectric.buildActivity(ActivityWizard.class, toWizard).setup().get();
        wizard.findViewById(R.id.ivSettingWizardPageAddDeviceTipsSearchWifiDirect).performClick();
        toMenu = shadowOf(wizard).getNextStartedActivityForResult().intent;
        menu = Robolectric.buildActivity(ActivityAddDeviceMenu.class, toMenu).setup().get();
        menu.findViewById(wayButton).performClick();
        return shadowOf(menu).getNextStartedActivityForResult().intent;
    }

    /** A finished screen hands its result to the one that started it. */
    public static void returns(Activity from, Activity to, Intent started) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu's screen has finished: its result goes back through the menu and the wizard. */
    public void listed(Activity way, Intent toWay, String did) {
        returns(way, menu, toWay);
        returns(menu, wizard, toMenu);
        returns(wizard, activity, toWizard);
        main.resume();
        assertEquals(did, ActivityMain.devices.get(0).getDev_id1());
        String connected = activity.getString(R.string.info_connected);
        TestCameras.waitFor(() -> connected.equals(TestCameras.status(activity, 0)));
    }
}
