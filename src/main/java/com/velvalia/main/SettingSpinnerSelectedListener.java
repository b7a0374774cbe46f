/*
 * Reacts to the doorbell spinner on the SC settings screen. It resends all three relay settings,
 * converted with toRecordByte, when a touch-driven selection differs from doorbellIndex. The
 * userTouched flag is cleared by the first selection either way, and doorbellIndex always records
 * the latest position.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class SettingSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    SettingSpinnerSelectedListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.userTouched) {
            activity.userTouched = false;
            // Example: with doorbellIndex 2 and the user picking 2 again, nothing is sent, but
            // userTouched is still cleared.
            if (activity.doorbellIndex != position) {
                byte relay1 = activity.toRecordByte(activity.lock1Spinner.getSelectedItemPosition());
                byte relay2 = activity.toRecordByte(activity.lock2Spinner.getSelectedItemPosition());
                byte relay3 = activity.toRecordByte(activity.doorbellSpinner.getSelectedItemPosition());
                activity.sendRelayTriggerSetting(relay1, relay2, relay3);
            }
        }
        activity.doorbellIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
