/*
 * Runs when the user confirms deleting a device. It detaches the activity's listeners from the
 * chosen P2PDev, removes its database row and, if asked, its downloads. It then drops the device
 * from the shared ActivityMain.devices list, stops its connection, refreshes the list and closes
 * the dialog.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Confirm delete device listener with checkbox awareness.
 */
class DeleteDeviceConfirmListener implements View.OnClickListener {
    final DeviceDeleteClickListener deleteListener;
    final int index;
    final CheckBox checkBox;

    DeleteDeviceConfirmListener(DeviceDeleteClickListener deleteListener, int index, CheckBox checkBox) {
        this.deleteListener = deleteListener;
        this.index = index;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The index was captured when the dialog was built, so it must still point at the same
        // device in the shared list.
        P2PDev d = ActivityMain.devices.get(this.index);
        ActivityMain activity = this.deleteListener.adapter.activity;
        d.unregAVListener(activity);
        d.unregRecvIOCtrlListener(activity);

        // Any exception in these steps is only printed, and the dialog is still dismissed below.
        try {
            DatabaseHelper.delete(activity, (int)d.get_id());

            // delete all download files unless the checkbox is checked
            if (!this.checkBox.isChecked()) {
                d.deleteAllDownloadFiles();
            }

            // Removal comes after the database delete, so a failed delete leaves the device in the
            // list.
            ActivityMain.devices.remove(this.index);
            d.stopConn(true);

            // When the last device is removed, the activity marks that it has no devices, leaves
            // edit mode and schedules its init runnable after 400 ms.
            if (ActivityMain.devices.size() <= 0) {
                activity.hasDevices = false;
                activity.editMode = false;
                activity.setControlsVisibility(4);
                activity.postInitRunnable(400L);
            }

            activity.refreshDeviceList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.dismissCustomDialog();
    }
}
