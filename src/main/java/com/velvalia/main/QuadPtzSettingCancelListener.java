/*
 * Click handler built with a live-view cell and a dialog; a click dismisses that dialog and sends
 * nothing to the cell or its device.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

class QuadPtzSettingCancelListener implements View.OnClickListener {
	final ActivityLiveViewQuad.LiveViewCell cell;
	final Dialog d;

	QuadPtzSettingCancelListener(ActivityLiveViewQuad.LiveViewCell cell, Dialog d) {
		this.cell = cell;
		this.d = d;
	}

	/**
	 * Only closes the dialog.
	 */
	public void onClick(View v) {
		d.dismiss();
	}
}
