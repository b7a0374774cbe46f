/*
 * Puts the cloud event list into select mode, storing the flag first and then passing it to
 * setSelectMode so both stay in agreement.
 */
package com.velvalia.main;

import android.view.View;

class DeleteModeClickListener implements View.OnClickListener {
    final ActivityScCloudEventList activity;

    DeleteModeClickListener(ActivityScCloudEventList activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.selectMode = true;
        this.activity.setSelectMode(this.activity.selectMode);
    }
}
