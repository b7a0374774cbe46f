/*
 * Asks for confirmation before formatting the SD card. A click builds a confirm dialog on the
 * advanced settings activity; its OK button runs FormatSdcardOkListener and its Cancel button has
 * no listener.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class FormatSdcardClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Each click replaces activity.dialogBuilder with a new dialog, so the field holds the
        // most recent one.
        activity.dialogBuilder = new CustomDialog(activity);
        activity.dialogBuilder.setTitle(activity.getResources().getString(R.string.tips));
        activity.dialogBuilder.setMessage(activity.getResources().getString(R.string.tips_format_sdcard_confirm));
        activity.dialogBuilder.setRightButton(activity.getResources().getString(R.string.btn_ok), new FormatSdcardOkListener(this));
        activity.dialogBuilder.setLeftButton(activity.getResources().getString(R.string.btn_cancel), null);
        activity.dialogBuilder.show2();
    }

    final ActivitySettingAdvanced activity;

    FormatSdcardClickListener(ActivitySettingAdvanced settingActivity)
    {
        activity = settingActivity;
    }
}
