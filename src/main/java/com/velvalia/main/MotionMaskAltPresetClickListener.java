/*
 * Loads a fixed 25-character string of 0s and 1s into the motion mask through loadMaskFromString.
 * The pattern differs from MotionMaskPresetClickListener's.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskAltPresetClickListener implements View.OnClickListener {
    final ActivityMotionMask motionMask;

    MotionMaskAltPresetClickListener(ActivityMotionMask activityMotionMask) {
        this.motionMask = activityMotionMask;
    }

    @Override
    public void onClick(View view) {
        this.motionMask.loadMaskFromString("1100011000110001100011000");
    }
}
