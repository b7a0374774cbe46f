/*
 * OK button of the settings screen's tip dialog; it only dismisses the activity's current dialog.
 */
package com.velvalia.main;

import android.view.View;

class SettingInputTipOkListener implements View.OnClickListener {
    final ActivitySetting owner;

    SettingInputTipOkListener(ActivitySetting setting) {
        owner = setting;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
