package com.velvalia.main;

import android.view.View;

class SaveClickListener2 implements View.OnClickListener {

    final ActivitySetting activity;

    SaveClickListener2(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        // While isSearching is set, further clicks are ignored; it must be reset before the dialog
        // can open again.
        if (activity.isSearching) return;
        activity.isSearching = true;
        activity.showDidFilterDialog();
    }
}
