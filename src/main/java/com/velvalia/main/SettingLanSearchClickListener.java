/*
 * Starts a LAN search by opening the activity's did filter dialog.
 */
package com.velvalia.main;

import android.view.View;

class SettingLanSearchClickListener implements View.OnClickListener {

    final ActivitySetting activity;

    SettingLanSearchClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        // While isSearching is true, further taps return at once, so a second dialog is not
        // opened.
        if (activity.isSearching) return;
        activity.isSearching = true;
        activity.showDidFilterDialog();
    }
}
