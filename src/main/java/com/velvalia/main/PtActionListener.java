/*
 * Sends a PT action command for a pick made in a PT quick-action menu.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class PtActionListener implements QuickActionMenu.ActionItemClickListener {
	final ActivityLiveView liveView;

	PtActionListener(ActivityLiveView liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onItemClick(QuickActionMenu source, int pos, int actionId) {
		// Only positions 0 to 2 are sent, and only while a device is present; the position goes
		// out as the second argument, with 13 as the first.
		if ((pos >= 0) && (pos <= 2) && (this.liveView.p2pDev != null)) {
			this.liveView.ptActionCommand.sendIOCtrl_PTAction_new(
					13, pos);
		}
	}
}
