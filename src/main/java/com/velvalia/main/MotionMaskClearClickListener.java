/*
 * Click handler that passes one fixed string of zeros to the mask screen's loadMaskFromString on
 * every click; it keeps no state.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskClearClickListener implements View.OnClickListener {

    final ActivityMotionMask maskActivity;

    MotionMaskClearClickListener(ActivityMotionMask maskActivity) {
        this.maskActivity = maskActivity;
    }

    @Override
    public void onClick(View v) {
        // Loads a mask string of 25 '0' characters.
        maskActivity.loadMaskFromString("0000000000000000000000000");
    }
}
