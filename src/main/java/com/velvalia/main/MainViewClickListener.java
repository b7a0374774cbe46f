package com.velvalia.main;

import android.view.View;

class MainViewClickListener implements View.OnClickListener {
	final ActivityMain activity;

	MainViewClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any open popup is closed first, then the same popup window is re-anchored to the clicked
		// view.
		activity.dismissPopup();
		activity.anchorView = v;
		activity.popupWindow.setAnchor(v);
		activity.popupWindow.showAt(4);
	}
}
