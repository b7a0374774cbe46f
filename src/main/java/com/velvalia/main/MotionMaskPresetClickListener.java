/*
 * Loads a fixed 25-character string of 0s and 1s into the motion mask. The pattern differs from
 * the one in MotionMaskAltPresetClickListener.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskPresetClickListener implements View.OnClickListener {
    final ActivityMotionMask motionMask;

    MotionMaskPresetClickListener(ActivityMotionMask activityMotionMask) {
        this.motionMask = activityMotionMask;
    }

    @Override
    public void onClick(View view) {
        this.motionMask.loadMaskFromString("0011100111001110011100111");
    }
}
