/*
 * Pan-tilt popup button that sends move command 2 and then closes the pan-tilt dialog if it is
 * showing.
 */
package com.velvalia.main;

import android.view.View;

class SecondPopupButtonClickListener implements View.OnClickListener {
	final PtzClickListener popup;

	SecondPopupButtonClickListener(PtzClickListener popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		// Same sequence as the command 1 button: the move is sent first, then the dialog is
		// dismissed.
		popup.ptzMove(2);
		if (popup.activity.ptDialog != null && popup.activity.ptDialog.isShowing())
		{
			popup.activity.ptDialog.dismiss();
		}
	}
}
