/*
 * Applies every progress change to the volume, whether or not the user made it, and pushes the
 * resulting intercomAmp to the device when one is connected. The touch-tracking callbacks do
 * nothing.
 */
package com.velvalia.main;

import android.widget.SeekBar;

class ScLiveSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityScLiveView activity;

    ScLiveSeekBarListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.setVolumeFromProgress(progress);
        if (activity.device != null) {
            activity.device.setIntercomAmp(activity.intercomAmp);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
