package com.velvalia.main;

import android.view.View;

class EditModeToggleListener implements View.OnClickListener {
    final ActivityMain owner;

    EditModeToggleListener(ActivityMain activityMain) {
        this.owner = activityMain;
    }

    @Override
    public void onClick(View v) {
        // With no devices, edit mode cannot be entered.
        if (ActivityMain.devices.size() <= 0)
            return;

        owner.editMode = (!owner.editMode);

        // While editing, add, share and delete are all disabled; on leaving, delete is enabled
        // only when something is selected.
        if (owner.editMode) {
            owner.addButton.setEnabled(false);
            owner.shareButton.setEnabled(false);
            owner.deleteButton.setEnabled(false);
        } else {
            owner.addButton.setEnabled(true);
            owner.shareButton.setEnabled(true);
            if (owner.selectedList.size() > 0) {
                owner.deleteButton.setEnabled(true);
            } else {
                owner.deleteButton.setEnabled(false);
            }
        }

        owner.refreshView();
    }
}
