/*
 * Click handler for the notification enable control; it calls
 * ActivitySettingAdvanced.updateNotificationSetting and holds no state of its own.
 */
package com.velvalia.main;

import android.view.View;

class NotifyEnableClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    NotifyEnableClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.updateNotificationSetting();
    }
}
