/*
 * Click handler that opens the doorbell setting dialog on the owning advanced-settings activity;
 * the owner reference is its only state.
 */
package com.velvalia.main;

import android.view.View;

class AdvancedSettingXClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced owner;

    AdvancedSettingXClickListener(ActivityScSettingAdvanced scSettingAdvancedActivity) {
        owner = scSettingAdvancedActivity;
    }

    @Override
    public void onClick(View v) {
        owner.showDoorbellSettingDialog();
    }
}
