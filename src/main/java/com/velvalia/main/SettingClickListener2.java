package com.velvalia.main;

import android.view.View;

/**
 * Closes the setting screen's dialog without saving anything.
 */
class SettingClickListener2 implements View.OnClickListener {
    final ActivitySetting owner;

    SettingClickListener2(ActivitySetting setting) {
        owner = setting;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
