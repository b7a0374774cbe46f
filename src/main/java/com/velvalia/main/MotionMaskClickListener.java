/*
 * Asks the motion-mask activity for a snapshot when clicked. The listener passes no data from the
 * view.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskClickListener implements View.OnClickListener {
    final ActivityMotionMask motionMask;

    MotionMaskClickListener(ActivityMotionMask activityMotionMask) {
        this.motionMask = activityMotionMask;
    }

    @Override
    public void onClick(View view) {
        this.motionMask.requestSnapshot();
    }
}
