/*
 * Handles the primary PTZ quick-action menu by closing it and opening a second-level menu at the
 * view the primary menu was shown from. Action 1 opens the secondary menu and action 2 the
 * tertiary menu; any other action does nothing.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class LiveViewPanelListener implements QuickActionMenu.ActionItemClickListener {
	final ActivityLiveView liveView;

	LiveViewPanelListener(ActivityLiveView liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onItemClick(QuickActionMenu source, int pos, int actionId) {
		if (actionId == 1) {
			if (this.liveView.ptzMenuPrimary != null) {
				// The primary menu is closed only when it exists, but the submenu is shown either
				// way.
				this.liveView.ptzMenuPrimary.dismiss();
			}
			// anchorView is the view that PopupClickListener stored when it opened the primary
			// menu.
			this.liveView.ptzMenuSecondary.show(this.liveView.anchorView);
			this.liveView.ptzMenuSecondary
					.setAnimationMode(4);
		} else if (actionId == 2) {
			if (this.liveView.ptzMenuPrimary != null) {
				this.liveView.ptzMenuPrimary.dismiss();
			}
			this.liveView.ptzMenuTertiary.show(this.liveView.anchorView);
			this.liveView.ptzMenuTertiary
					.setAnimationMode(4);
		}
	}
}
