/*
 * Switch listener that saves whether downloads over mobile data are allowed, as the boolean
 * mobile_download in the private tips preferences.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class MobileDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityScEventListSD activity;

    MobileDownloadSwitchListener(ActivityScEventListSD activityScEventListSD) {
        this.activity = activityScEventListSD;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Uses the static instance, not the captured activity. commit writes synchronously.
        SharedPreferences.Editor edit = ActivityScEventListSD.instance.getSharedPreferences("tips", Context.MODE_PRIVATE).edit();
        edit.putBoolean("mobile_download", isChecked);
        edit.commit();
    }
}
