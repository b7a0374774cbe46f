/*
 * Packs the light dialog's chosen positions, dimmer value and time into one lighting setting,
 * hands it to the callback and closes the dialog.
 */
package com.velvalia.ui;

import android.view.View;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING_SETTING;

/**
 * Closes the light dialog and hands the chosen values to the callback as one lighting setting.
 */
class BackClickListener implements View.OnClickListener
{
    final LightSettingDialog dialog;

    BackClickListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Ex_IOCTRL_LIGHTING_SETTING setting = new Ex_IOCTRL_LIGHTING_SETTING();
        // The byte order is fixed: mode, colour, lux, sensitivity, dimmer percent, hour, minute,
        // second; each int is narrowed to a byte, so 200 is stored as -56.
        setting.setData(new byte[] {(byte) dialog.modePosition, (byte) dialog.colorTempPosition,
                (byte) dialog.luxPosition, (byte) dialog.sensitivityPosition, (byte) dialog.dimmerPercent(),
                (byte) dialog.hour, (byte) dialog.minute, (byte) dialog.second});
        // The callback runs before the dialog is dismissed.
        dialog.callback.onSettingChanged(setting);
        dialog.dialog.dismiss();
    }
}
