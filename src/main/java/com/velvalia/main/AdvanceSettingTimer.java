/*
 * Times out the advanced settings screen: when the countdown ends while the tip dialog is still up
 * and marked shown, it shows a timeout toast, closes the dialog and finishes the activity.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

import com.intcomex.xpybell.gcm.R;

class AdvanceSettingTimer extends CountDownTimer {

    final ActivityScSettingAdvanced advancedActivity;

    AdvanceSettingTimer(ActivityScSettingAdvanced activityScSettingAdvanced, long l, long l1) {
        super(l, l1);
        advancedActivity = activityScSettingAdvanced;
    }

    public void onFinish() {
        if (advancedActivity.tipDialog.isShowing() && advancedActivity.tipShown) {
            TipUtil.showToast(advancedActivity, advancedActivity.getText(R.string.advance_setting_timeout).toString());
            advancedActivity.tipDialog.dismiss();
            advancedActivity.tipShown = false;
            advancedActivity.finish();
        }
        // The activity's retryTimer is cleared in every case, so a new timer can be started later.
        advancedActivity.retryTimer = null;
    }

    public void onTick(long l) {
    }
}
