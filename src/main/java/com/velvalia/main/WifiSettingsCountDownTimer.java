/*
 * Counts down and, on finishing, opens the system Wi-Fi settings screen and finishes the activity;
 * intermediate ticks do nothing. The duration and tick interval come from the constructor.
 */
package com.velvalia.main;

import android.content.Intent;
import android.os.CountDownTimer;

class WifiSettingsCountDownTimer extends CountDownTimer
{
    final ActivityMain activity;

    WifiSettingsCountDownTimer(ActivityMain activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l)
    {}

    @Override
    public void onFinish()
    {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        activity.finish();
    }
}
