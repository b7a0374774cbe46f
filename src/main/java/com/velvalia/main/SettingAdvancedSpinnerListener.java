package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener for OnItemSelectedListener with userTouched dispatch pattern.
 * When user touches a spinner, userTouched is set. When onItemSelected fires,
 * if userTouched is true and value changed, send relay trigger settings.
 */
class SettingAdvancedSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    SettingAdvancedSpinnerListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // userTouched is a one-shot flag set on touch-up. Programmatic selections without a touch
        // only update lock1Index.
        if (activity.userTouched) {
            activity.userTouched = false;
            if (activity.lock1Index != position) {
                // All three spinners are read, so any change resends the full lock1, lock2 and
                // doorbell triple.
                byte lock1Mode = this.activity.toRecordByte(this.activity.lock1Spinner.getSelectedItemPosition());
                byte lock2Mode = this.activity.toRecordByte(this.activity.lock2Spinner.getSelectedItemPosition());
                byte doorBellMode = this.activity.toRecordByte(this.activity.doorbellSpinner.getSelectedItemPosition());
                this.activity.sendRelayTriggerSetting(lock1Mode, lock2Mode, doorBellMode);
            }
        }
        // Updated on every callback, so the next comparison is against the latest selection.
        activity.lock1Index = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
