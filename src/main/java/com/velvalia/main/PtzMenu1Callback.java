/*
 * Handles the top-level PTZ popup: action 1 or 2 closes this menu and opens the second or third
 * menu over the live view container, and other ids are ignored.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class PtzMenu1Callback implements QuickActionMenu.ActionItemClickListener {
    final ActivityScLiveView activity;

    PtzMenu1Callback(ActivityScLiveView activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(QuickActionMenu source, int pos, int actionId) {
        if (actionId == 1) {
            if (this.activity.ptzMenu1 != null) {
                this.activity.ptzMenu1.dismiss();
            }
            this.activity.ptzMenu2.show(this.activity.liveViewContainer);
            // The animation mode is set right after show, the same way for both submenus.
            this.activity.ptzMenu2.setAnimationMode(4);
        } else if (actionId == 2) {
            if (this.activity.ptzMenu1 != null) {
                this.activity.ptzMenu1.dismiss();
            }
            this.activity.ptzMenu3.show(this.activity.liveViewContainer);
            this.activity.ptzMenu3.setAnimationMode(4);
        }
    }
}
