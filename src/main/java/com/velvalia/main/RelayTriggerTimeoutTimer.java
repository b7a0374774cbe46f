/*
 * Countdown whose work is all in onFinish. When the time runs out while the activity's tip dialog
 * is showing and tipShown is set, it toasts a timeout message, dismisses the dialog and closes the
 * screen.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

import com.intcomex.xpybell.gcm.R;

class RelayTriggerTimeoutTimer extends CountDownTimer {
    final ActivityScSettingAdvanced activity;

    RelayTriggerTimeoutTimer(ActivityScSettingAdvanced activity, long time, long interval) {
        super(time, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.activity.tipDialog.isShowing() && this.activity.tipShown) {
            TipUtil.showToast(this.activity, this.activity.getText(R.string.advance_setting_timeout).toString());
            this.activity.tipDialog.dismiss();
            this.activity.tipShown = false;
            this.activity.finish();
        }
        // The activity's retryTimer reference is cleared whether or not the dialog branch ran.
        this.activity.retryTimer = null;
    }
}
