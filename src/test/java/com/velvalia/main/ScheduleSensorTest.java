/*
 * Walks the schedule and RF sensor screens that SettingsTest.openAdvanced reaches for a given
 * model. Each test checks what the UI actions leave in the StandInCamera found by
 * SettingsTest.DID. Helpers click the add, save, pair and delete controls. Each then blocks in
 * TestCameras.waitFor until the list view is back and its wait dialog is gone, because replies
 * come asynchronously. laidOut measures and lays out a ListView so its rows exist as child views
 * that can be clicked. The main controller is held in a one-element array that openAdvanced fills,
 * so tearDown can close it.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.schedule.ActivitySchedule;
import com.velvalia.sensor.FragmentActivitySensorSetup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;

/** Schedules and RF sensors, opened from the advanced settings as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSensorTest {
    /**
     * A one-element array because SettingsTest.openAdvanced returns the settings screen and hands
     * the ActivityMain controller back by filling this holder.
     */
    private final ActivityController<ActivityMain>[] main = newHolder();

    /**
     * Java cannot create an array of ActivityController<ActivityMain> directly, so a raw array is
     * made and cast unchecked.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<ActivityMain>[] newHolder() {
        return new ActivityController[1];
    }

    @After
    public void tearDown() {
        TestCameras.tearDown(main[0]);
    }

    private static StandInCamera camera() {
        // The camera that SettingsTest.openAdvanced added, looked up by its DID for each check.
        return StandInCamera.find(SettingsTest.DID);
    }

    /** The list's rows, laid out twice as a scrolling screen would. */
    private static ListView laidOut(ListView list) {
        // ListView only creates child rows while laying out, so without this getChildAt(0) would
        // be null; the 1080 by 4000 px box is fixed and exact.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list;
    }

    private static ActivitySchedule openSchedules(ActivitySettingAdvanced settings) {
        settings.findViewById(R.id.btnScheduleSetup).performClick();
        // The intent the settings screen started builds the schedule screen, which is set up fully
        // before use.
        ActivitySchedule schedules = Robolectric.buildActivity(ActivitySchedule.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The list and the editor show in the same window, so finding the list's view means the
        // list is what is shown.
        TestCameras.waitFor(() -> schedules.findViewById(R.id.lst_schedule_list) != null);
        return schedules;
    }

    /** Saves the editor with this text and waits until the list is back without its wait dialog. */
    private static void save(ActivitySchedule schedules, String content) {
        ((EditText) schedules.findViewById(R.id.edt_schedule_content)).setText(content);
        schedules.findViewById(R.id.btn_save).performClick();
        // Both conditions are needed: the list back in view and the latest dialog no longer
        // showing, so the camera's reply has been handled before the next step.
        TestCameras.waitFor(() -> schedules.findViewById(R.id.lst_schedule_list) != null
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void add(ActivitySchedule schedules, String content) {
        schedules.findViewById(R.id.imgb_add_schedule).performClick();
        // Idling lets the editor open before save types into it.
        shadowOf(Looper.getMainLooper()).idle();
        save(schedules, content);
    }

    private static ListView scheduleList(ActivitySchedule schedules) {
        return laidOut(schedules.findViewById(R.id.lst_schedule_list));
    }

    @Test
    public void schedulesAreAddedEditedDeletedAndTheEleventhIsRefused() {
        ActivitySettingAdvanced settings = SettingsTest.openAdvanced(main, "IPC-100");
        ActivitySchedule schedules = openSchedules(settings);
        add(schedules, "Lights on");
        // The count is read from the camera, so the save reached it and not only the screen's
        // list.
        assertEquals(1, camera().getScheduleCount());

        // Tapping row 0's item view opens it in the editor, where save overwrites its text.
        scheduleList(schedules).getChildAt(0).findViewById(R.id.csout_schedule_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(schedules, "Lights off");
        // Finishing and reopening makes the second list read its rows again, so "Lights off" shows
        // what was saved, not what was typed.
        schedules.finish();
        ActivitySchedule reopened = openSchedules(settings);
        TextView content = scheduleList(reopened).getChildAt(0).findViewById(R.id.txv_content);
        assertEquals("Lights off", content.getText().toString());

        // Nine more, numbered 2 to 10, join the first for ten in all.
        for (int i = 2; i <= 10; i++) add(reopened, "Schedule " + i);
        assertEquals(10, camera().getScheduleCount());
        // The eleventh add is refused before any editor opens: a toast starting with
        // reach_sensor_max_quantities_1, and the camera still holds ten.
        reopened.findViewById(R.id.imgb_add_schedule).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(reopened.getString(R.string.reach_sensor_max_quantities_1)));
        assertEquals(10, camera().getScheduleCount());

        // This button enters delete mode, where each row shows a delete checkbox.
        reopened.findViewById(R.id.imgb_more_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scheduleList(reopened).getChildAt(0).findViewById(R.id.ckb_delete).performClick();
        reopened.findViewById(R.id.txv_delete).performClick();
        // Ticking row 0 and deleting leaves nine, once the wait dialog has closed.
        TestCameras.waitFor(() -> camera().getScheduleCount() == 9 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The back key's press, on which the screen decides whether back leaves it. */
    private static boolean backFinishes(ActivitySchedule schedules) {
        // Only the key-down event is sent.
        schedules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return schedules.isFinishing();
    }

    @Test
    public void deleteModeKeepsItsTicksAndBackAndSchedulesReadAgainAreListedOnce() {
        ActivitySchedule schedules = openSchedules(SettingsTest.openAdvanced(main, "IPC-100"));
        for (String content : new String[] {"Lights on", "Lights off", "Alarm"}) add(schedules, content);
        schedules.findViewById(R.id.imgb_more_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a list one row high, scrolled a row at a time: row 2 gets the view that row 0 had
        ListView list = schedules.findViewById(R.id.lst_schedule_list);
        for (int row = 0; row < 3; row++) {
            list.setSelection(row);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
            if (row == 0) list.getChildAt(0).findViewById(R.id.ckb_delete).performClick();
        }
        // The view now showing row 2 must be unticked: the tick stays with row 0, not with the
        // reused view.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.ckb_delete)).isChecked());
        // With a row ticked in delete mode, back does not finish the screen.
        assertFalse(backFinishes(schedules));

        schedules.getScheduleHelper().readAllSchedulesStatus();
        // its reply, as every helper reply, ends the delete mode
        TestCameras.waitFor(() -> schedules.listState == ActivitySchedule.ScheduleState.SCHEDULE_LIST_NORMAL);
        // Three items after a second read of the same three schedules: they are not appended
        // twice.
        assertEquals(3, schedules.getScheduleHelper().getScheduleItemSize());
        schedules.findViewById(R.id.txv_delete).performClick(); // none marked: back to the list
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows those three once.
        assertEquals(3, scheduleList(schedules).getCount());
        // Out of delete mode, back finishes the screen.
        assertTrue(backFinishes(schedules));
    }

    @Test
    public void pairingProgressRunsOnWhenTheScreenIsLeftAndResumed() {
        ActivitySettingAdvanced settings = SettingsTest.openAdvanced(main, "PTZ-400");
        settings.findViewById(R.id.btnSensorSetup).performClick();
        // The setup screen is built through its controller so the test can pause and resume it
        // below.
        ActivityController<FragmentActivitySensorSetup> screen = Robolectric.buildActivity(
                FragmentActivitySensorSetup.class, SettingsTest.started(settings, FragmentActivitySensorSetup.class)).setup();
        FragmentActivitySensorSetup setup = screen.get();
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null);
        // Opening the add menu and picking a remote starts pairing, which shows the countdown.
        setup.findViewById(R.id.ivAddSensor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.setup_select_remote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the looper's clock is moved by hand; the stand-in finds the sensor 2 s of real time later
        TextView progress = setup.findViewById(R.id.tv_pairring_progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time reads 30, and after pause and resume one more second reads 29;
        // a count started again by resume would not reach 29 one second after 30.
        assertEquals("30", progress.getText().toString());
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29", progress.getText().toString());
        // the found sensor is awaited here, so its late reply opens nothing in the next test
        TestCameras.waitFor(() -> setup.findViewById(R.id.sensorSetupEditName) != null);
    }

    private static void pair(FragmentActivitySensorSetup setup, int typeButton, String name) {
        setup.findViewById(R.id.ivAddSensor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(typeButton).performClick();
        // The name editor appears once pairing has found a sensor; only then is the name typed and
        // Next pressed.
        TestCameras.waitFor(() -> setup.findViewById(R.id.sensorSetupEditName) != null);
        ((EditText) setup.findViewById(R.id.sensorSetupEditName)).setText(name);
        setup.findViewById(R.id.sensorSetupNext).performClick();
    }

    private static ListView sensorList(FragmentActivitySensorSetup setup) {
        return laidOut(setup.findViewById(R.id.list_sensor));
    }

    /** The sensor screen of a PTZ-400, opened from its advanced settings, with its list shown. */
    private FragmentActivitySensorSetup openSensorSetup() {
        ActivitySettingAdvanced settings = SettingsTest.openAdvanced(main, "PTZ-400");
        settings.findViewById(R.id.btnSensorSetup).performClick();
        FragmentActivitySensorSetup setup = SettingsTest.next(settings, FragmentActivitySensorSetup.class);
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null);
        return setup;
    }

    @Test
    public void sensorsAreListedPairedUpToTheRemoteLimitAndDeleted() {
        FragmentActivitySensorSetup setup = openSensorSetup();
        // The PTZ-400's sensor list starts empty.
        assertEquals(0, sensorList(setup).getCount());

        for (int i = 1; i <= 2; i++) {
            pair(setup, R.id.setup_select_remote, "Key " + i);
            // Copied into a final local so the wait lambda can compare against this round's count.
            int count = i;
            TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null && sensorList(setup).getCount() == count);
        }
        // The second remote sits in slot 4: byte 5 holds 22 and bytes 10 to 14 hold its
        // 5-character name, "Key 2".
        byte[] record = camera().getSensor(4);
        assertEquals(22, record[5]);
        assertEquals("Key 2", new String(record, 10, 5));

        setup.findViewById(R.id.ivAddSensor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two remotes are paired, so picking a third opens a dialog instead of pairing; dismissing
        // it and pressing back returns to the list.
        setup.findViewById(R.id.setup_select_remote).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        limit.dismiss();
        setup.findViewById(R.id.sensor_setup_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = sensorList(setup);
        // Row 0 is the first remote; its edit view offers delete.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestCameras.waitFor(() -> setup.findViewById(R.id.sensorEditDelete) != null);
        setup.findViewById(R.id.sensorEditDelete).performClick();
        // Deleting clears byte 4 of slot 3, the first remote's slot, and the list drops to one,
        // while the screen stays open.
        TestCameras.waitFor(() -> camera().getSensor(3)[4] == 0 && setup.findViewById(R.id.list_sensor) != null
                && sensorList(setup).getCount() == 1);
        assertFalse(setup.isFinishing());
    }

    @Test
    public void sensorEditLinksThePowerSwitchTickedInItsBox() {
        FragmentActivitySensorSetup setup = openSensorSetup();
        // a PIR (slot 3, placed by the pan step's save), a power switch (slot 4) and a siren (slot 5)
        pair(setup, R.id.setup_select_gate_pir, "Hall");
        // A PIR goes on to a pan step; its save is what adds it to the list.
        TestCameras.waitFor(() -> setup.findViewById(R.id.panCtrlPanSave) != null);
        setup.findViewById(R.id.panCtrlPanSave).performClick();
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null && sensorList(setup).getCount() == 1);
        pair(setup, R.id.setup_select_power_switch, "Lamp");
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null && sensorList(setup).getCount() == 2);
        pair(setup, R.id.setup_select_indoor_siren, "Siren");
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null && sensorList(setup).getCount() == 3);
        // Each slot's byte 5 is pinned: 38 for the power switch in slot 4 and 37 for the siren in
        // slot 5.
        assertEquals(38, camera().getSensor(4)[5]);
        assertEquals(37, camera().getSensor(5)[5]);

        ListView list = sensorList(setup);
        // Row 0 is the PIR, whose edit view shows both link boxes.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestCameras.waitFor(() -> setup.findViewById(R.id.sensorEditSave) != null);
        CheckBox powerSwitch = setup.findViewById(R.id.sensorEditChkPowerSwitch);
        assertTrue(powerSwitch.isShown() && setup.findViewById(R.id.sensorEditChkSiren).isShown());
        // a sensor links to one of the two: ticking the power switch unticks the siren
        setup.findViewById(R.id.sensorEditChkSiren).performClick();
        powerSwitch.performClick();
        assertFalse(((CheckBox) setup.findViewById(R.id.sensorEditChkSiren)).isChecked());
        setup.findViewById(R.id.sensorEditSave).performClick();
        // Saving returns to the list before the camera's PIR record is read.
        TestCameras.waitFor(() -> setup.findViewById(R.id.list_sensor) != null);
        // the PIR's record keeps the linked sensor's slot (misc) at [8]: the power switch's
        assertEquals(4, camera().getSensor(3)[8]);
    }
}
