/*
 * Timeout for the advanced settings wait: if the tip dialog is still showing and flagged as shown
 * when time runs out, it shows a timeout toast and closes the dialog and the screen.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

import com.intcomex.xpybell.gcm.R;

class ScSettingTimeoutTimer extends CountDownTimer {
    final ActivityScSettingAdvanced activity;

    ScSettingTimeoutTimer(ActivityScSettingAdvanced activity, long time, long interval) {
        super(time, interval);
        this.activity = activity;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (this.activity.tipDialog.isShowing() && this.activity.tipShown) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.advance_setting_timeout).toString());
            this.activity.tipDialog.dismiss();
            this.activity.tipShown = false;
            this.activity.finish();
        }
        // Cleared in every case, so afterwards the activity holds no pending timer.
        this.activity.retryTimer = null;
    }
}
