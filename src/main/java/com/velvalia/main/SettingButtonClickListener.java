/*
 * Cancels and closes the settings screen when the button is clicked, by calling cancelAndFinish.
 */
package com.velvalia.main;

import android.view.View;

class SettingButtonClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    SettingButtonClickListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAndFinish();
    }
}
