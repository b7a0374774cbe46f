package com.velvalia.main;

import android.view.View;

/**
 * Click handler that closes the setting activity's current dialog.
 */
class SettingClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Closes activity.dialog, which must be non-null.
        activity.dialog.dismiss();
    }

    final ActivitySetting activity;

    SettingClickListener(ActivitySetting settingActivity)
    {
        activity = settingActivity;
    }
}
