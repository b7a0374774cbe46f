/*
 * Turns hub camera mode on in the holder's activity and checks its wifiControllerSwitch, setting
 * the flag before the switch changes.
 */
package com.velvalia.main;

import android.view.View;

class EnableCheckClickListener implements View.OnClickListener
{
    final WifiSwitchListener holder;

    EnableCheckClickListener(WifiSwitchListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.activity.isHubCameraMode = true;
        holder.activity.wifiControllerSwitch.setChecked(true);
    }
}
