/*
 * Confirm action of a dialog in a quad live-view cell: it closes the dialog and, if the cell holds
 * a device, sends a PT action and shows a ten-step blocking progress dialog driven by
 * ProgressCountdownTimer.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

class ProgressCountdownClickListener implements View.OnClickListener {
	final ActivityLiveViewQuad.LiveViewCell cell;
	final Dialog d;

	ProgressCountdownClickListener(ActivityLiveViewQuad.LiveViewCell cell, Dialog d) {
		this.cell = cell;
		this.d = d;
	}

	public void onClick(View v) {
		// The dialog closes even when no device is attached, and then nothing is sent.
		d.dismiss();
		if (cell.device != null) {
			cell.owner.ptAction.sendIOCtrl_PTAction(16, 0);

			final ProgressDialog progressDialog = new ProgressDialog(cell.owner.context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(cell.owner.getText(R.string.please_wait_a_moment));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Max 10 with a 10000 ms timer ticking every 1000 ms gives one step per second.
			progressDialog.setMax(10);
			progressDialog.setProgress(1);
			progressDialog.setCancelable(false);
			// Null formats hide the number and percent labels, leaving only the bar.
			progressDialog.setProgressNumberFormat(null);
			progressDialog.setProgressPercentFormat(null);
			progressDialog.show();

			new ProgressCountdownTimer(this, 10000,1000,progressDialog).start();
		}
	}
}
