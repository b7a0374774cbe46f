package com.velvalia.main;

import android.view.View;

class PlaybackToggleListener implements View.OnClickListener {

	final UpgradeRunnable playbackController;

	PlaybackToggleListener(UpgradeRunnable lj) {
		playbackController = lj;
	}

	@Override
	public void onClick(View v) {
		if(this.playbackController.owner.dialogHolder.activity.device != null) {
			// Model 3 only shows the waiting dialog; other models call loadMbootpFileSize and
			// sendDeviceName.
			if(this.playbackController.owner.dialogHolder.activity.device.getParam().getModel() == 3) {
				this.playbackController.owner.dialogHolder.activity.startWaitingDialog();
			} else {
				this.playbackController.owner.dialogHolder.activity.loadMbootpFileSize();
				playbackController.owner.dialogHolder.activity.sendDeviceName();
			}
		}
	}

}
