/*
 * Click listener that mirrors the notification checkbox into the activity's notifyEnabled flag and
 * saves it as value_on or value_off under key_gcm_notification_switch. The flag is changed
 * whatever setPreference2 returns.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

class GcmNotificationSwitchListener implements View.OnClickListener {
    final CheckBox chkNotifySwitch;
    final QuickActionDismissListener owner;

    GcmNotificationSwitchListener(QuickActionDismissListener mainMenuListener, CheckBox checkBox) {
        this.owner = mainMenuListener;
        this.chkNotifySwitch = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (this.chkNotifySwitch.isChecked()) {
            this.owner.activity.notifyEnabled = true;
            this.owner.activity.app.setPreference2("key_gcm_notification_switch", "value_on");
            return;
        }
        this.owner.activity.notifyEnabled = false;
        this.owner.activity.app.setPreference2("key_gcm_notification_switch", "value_off");
    }
}
