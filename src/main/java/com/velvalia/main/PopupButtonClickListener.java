/*
 * Pan-tilt popup button that sends move command 1 and then closes the pan-tilt dialog if it is
 * showing.
 */
package com.velvalia.main;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {
	final PtzClickListener popup;

	PopupButtonClickListener(PtzClickListener popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		// The move is sent before the dialog check, so it goes out even when no dialog is showing.
		popup.ptzMove(1);
		if (popup.activity.ptDialog != null && popup.activity.ptDialog.isShowing())
		{
			popup.activity.ptDialog.dismiss();
		}
	}
}
