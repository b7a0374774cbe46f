package com.velvalia.main;

import android.view.View;

/**
 * Toggles sound for the grid cell stored in the clicked view's tag. A cell with no device is
 * ignored.
 */
class QuadItemPlayClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadItem;

    QuadItemPlayClickListener(ActivityLiveViewQuad.LiveViewCell liveViewCell) {
        this.quadItem = liveViewCell;
    }

    @Override
    public void onClick(View view) {
        ActivityLiveViewQuad.LiveViewCell liveViewCell = (ActivityLiveViewQuad.LiveViewCell) view.getTag();
        if (liveViewCell.device == null) {
            return;
        }
        liveViewCell.toggleSound();
    }
}
