/*
 * Closes live view: stops intercom audio routing where supported, disconnects, finishes, and
 * returns to the main screen when that screen is not running.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class LiveViewCloseListener implements View.OnClickListener {
    final ActivityScLiveView activity;

    LiveViewCloseListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.device.isBiDirectionalIntercomSupported()) {
            this.activity.phoneReceiverManager.stop();
        }
        this.activity.disconnectDevice(this.activity.device);
        this.activity.finish();
        // Only when no main activity is running is the device added back to ActivityMain.devices
        // before navigating there.
        if (!this.activity.isMainActivityRunning()) {
            this.activity.talkingVolumeEnabled = true;
            ActivityMain.devices.add(this.activity.device);
            this.activity.goToMainActivity();
        }
        // The offline toast is shown after finish() when audioMuted is set.
        if (this.activity.audioMuted) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.toast_sys_offline).toString());
        }
    }
}
