/*
 * Feeds a seek bar into one live-view cell's lighting: brightness is stored on every progress
 * change, and the lighting control is sent once the drag ends.
 */
package com.velvalia.main;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityLiveViewQuad.LiveViewCell cell;

    BrightnessSeekListener(ActivityLiveViewQuad.LiveViewCell cell) {
        this.cell = cell;
    }

    @Override
    public void onProgressChanged(SeekBar s, int pos, boolean fromUser) {
        this.cell.lighting.setBrightness(pos);
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // Sends once per drag, carrying the last stored brightness.
        this.cell.sendLightingControl();
    }
}
