/*
 * Button handler that starts the model-specific upgrade step for the activity reached through the
 * UpgradeRunnable's owner chain.
 */
package com.velvalia.main;

import android.view.View;

class PlaybackToggleListener implements View.OnClickListener {

	final UpgradeRunnable playbackController;

	PlaybackToggleListener(UpgradeRunnable lj) {
		playbackController = lj;
	}

	@Override
	public void onClick(View v) {
		if(this.playbackController.owner.owner.activity.device != null) {
			// Model 3 uses the waiting dialog; every other model loads the file size and then
			// sends the device name, in that order.
			if(this.playbackController.owner.owner.activity.device.getParam().getModel() == 3) {
				this.playbackController.owner.owner.activity.startWaitingDialog();
			} else {
				this.playbackController.owner.owner.activity.loadMbootpFileSize();
				playbackController.owner.owner.activity.sendDeviceName();
			}
		}
	}

}
