/*
 * Quick-action menu handler that sends a PT action command for the chosen menu position.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class PtzActionListener implements QuickActionMenu.ActionItemClickListener {
    final ActivityLiveView owner;

    PtzActionListener(ActivityLiveView activityLiveView) {
        this.owner = activityLiveView;
    }

    @Override
    public void onItemClick(QuickActionMenu source, int pos, int actionId) {
        // Only positions 0 to 2 are sent, and only while the device exists; the position is passed
        // as the command's argument with code 12.
        if (pos >= 0 && pos <= 2) {
            if (owner.p2pDev != null) {
                this.owner.ptActionCommand.sendIOCtrl_PTAction_new(12, pos);
            }
        }
    }
}
