/*
 * Sends the ring trigger choice to the device only for user picks, which it tells apart by the
 * spinnerTouched flag that AdvancedSettingTouchListener raises on finger-up.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class AdvancedSettingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    AdvancedSettingSpinnerListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.spinnerTouched) {
            this.activity.spinnerTouched = false;
            // Re-picking the current entry sends nothing; ringIndex is updated afterwards in every
            // case, so selections made from code also move the baseline.
            if (this.activity.ringIndex != position) {
                activity.sendByteCommand(0xbe, activity.toTriggerByte(activity.ringSpinner.getSelectedItemPosition()), true);
            }
        }
        this.activity.ringIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
