/*
 * Toggles the device list's edit mode and refreshes the list.
 */
package com.velvalia.main;

import android.view.View;

class EditModeToggleListener implements View.OnClickListener {
    final ActivityMain owner;

    EditModeToggleListener(ActivityMain activityMain) {
        this.owner = activityMain;
    }

    @Override
    public void onClick(View v) {
        // With no devices there is nothing to edit, so the mode stays unchanged.
        if (ActivityMain.devices.size() <= 0)
            return;

        owner.editMode = (!owner.editMode);

        // While editing, add and reconnect are disabled.
        if (owner.editMode) {
            owner.addDeviceButton.setEnabled(false);
            owner.reconnectButton.setEnabled(false);
        } else {
            owner.addDeviceButton.setEnabled(true);
            owner.reconnectButton.setEnabled(true);
        }

        // The list is redrawn after the flag and buttons change, so the rows show the new mode.
        owner.refreshDeviceList();
    }
}
