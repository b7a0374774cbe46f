package com.velvalia.main;

import android.view.View;

/**
 * Toggles recording for the grid cell stored in the clicked view's tag. A cell with no device does
 * nothing.
 */
class QuadItemStopClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadItem;

    QuadItemStopClickListener(ActivityLiveViewQuad.LiveViewCell liveViewCell) {
        this.quadItem = liveViewCell;
    }

    @Override
    public void onClick(View view) {
        ActivityLiveViewQuad.LiveViewCell liveViewCell = (ActivityLiveViewQuad.LiveViewCell) view.getTag();
        if (liveViewCell.device == null) {
            return;
        }
        liveViewCell.toggleRecord();
    }
}
