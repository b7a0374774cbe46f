/*
 * Click handler that opens the wake-button dialog on the owning advanced-settings activity; the
 * owner reference is its only state.
 */
package com.velvalia.main;

import android.view.View;

class AdvancedSettingHClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced owner;

    AdvancedSettingHClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        owner = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View v) {
        owner.showWakeButtonDialog();
    }
}
