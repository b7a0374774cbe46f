/*
 * Forwards a pan menu pick from one quad live-view cell to the owner's PT control as action 12.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class QuadPanListener implements QuickActionMenu.ActionItemClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadHolder;

    QuadPanListener(ActivityLiveViewQuad.LiveViewCell quadHolder) {
        this.quadHolder = quadHolder;
    }

    @Override
    public void onItemClick(QuickActionMenu source, int pos, int actionId) {
        // Only picks 0 to 2 on a cell that has a device are sent, with the pick as the value.
        if (pos >= 0 && pos <= 2 && this.quadHolder.device != null) {
            this.quadHolder.owner.ptAction.sendIOCtrl_PTAction_new(12, pos);
        }
    }
}
