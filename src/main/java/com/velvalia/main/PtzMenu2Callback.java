/*
 * Sends PTZ action 12 with the picked position, but only for positions 0 to 2 and only while a
 * device is present; other positions do nothing.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class PtzMenu2Callback implements QuickActionMenu.ActionItemClickListener {
    final ActivityScLiveView activity;

    PtzMenu2Callback(ActivityScLiveView activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(QuickActionMenu source, int pos, int actionId) {
        if (pos >= 0 && pos <= 2 && this.activity.device != null) {
            this.activity.ptzAction.sendIOCtrl_PTAction_new(12, pos);
        }
    }
}
