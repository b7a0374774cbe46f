/*
 * Opens the primary PTZ quick-action menu at the tapped view and records that view as the anchor.
 */
package com.velvalia.main;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
	final ActivityLiveView liveView;

	PopupClickListener(ActivityLiveView liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onClick(View v) {
		// The anchor is saved so that LiveViewPanelListener can show the submenus at the same
		// view.
		this.liveView.anchorView = v;
		this.liveView.ptzMenuPrimary.show(v);
		this.liveView.ptzMenuPrimary
				.setAnimationMode(4);
	}
}
