package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
	final ActivityLiveViewQuad.LiveViewCell cell;
	final Dialog d;

	DialogDismissClickListener2(ActivityLiveViewQuad.LiveViewCell cell, Dialog d) {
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
