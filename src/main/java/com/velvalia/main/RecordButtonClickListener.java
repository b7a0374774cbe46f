/*
 * Starts manual recording on the live-view device after checking the SD card. If there is no
 * device it does nothing. If the card capacity is zero or less, or the card state is 1, 2, 3 or
 * 15, it shows a tip for that case instead of recording.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class RecordButtonClickListener implements View.OnClickListener {
	final ActivityLiveView liveView;

	RecordButtonClickListener(ActivityLiveView liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onClick(View v) {
		if (this.liveView.p2pDev == null) {
			return;
		}
		if (this.liveView.p2pDev != null) {
			// A capacity of 0 or less is treated as no card, and the same no-card tip is shown as
			// for state 3.
			if (this.liveView.p2pDev.getDeviceInfo().getTotalSDCardCapacity() <= 0L) {
				TipUtil.showToast(this.liveView, this.liveView
						.getText(R.string.tips_format_no_sdcard).toString());
				return;
			}
		}

		// The states are checked in order and the first match shows its tip; any state outside
		// these four leads to manualRecord.
		if (this.liveView.sdCardState == 1) {
			TipUtil.showToast(this.liveView, this.liveView
					.getText(R.string.tips_sdcard_recording).toString());
		} else if (this.liveView.sdCardState == 2) {
			TipUtil.showToast(this.liveView, this.liveView
					.getText(R.string.tips_sdcard_formating).toString());
		} else if (this.liveView.sdCardState == 3) {
			TipUtil.showToast(this.liveView, this.liveView
					.getText(R.string.tips_format_no_sdcard).toString());
		} else if (this.liveView.sdCardState == 15) {
			TipUtil.showToast(this.liveView, this.liveView
					.getText(R.string.evttype_sd_fault).toString());
		} else if (this.liveView.p2pDev != null) {
			this.liveView.p2pDev.manualRecord();
		}
	}
}
