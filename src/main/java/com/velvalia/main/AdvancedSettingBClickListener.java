/*
 * Click handler that opens the PIR setting dialog on the owning advanced-settings activity; it
 * keeps no state beyond that owner reference.
 */
package com.velvalia.main;

import android.view.View;

class AdvancedSettingBClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced owner;

    AdvancedSettingBClickListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        owner = activityScSettingAdvanced;
    }

    @Override
    public void onClick(View v) {
        owner.showPirSettingDialog();
    }
}
