package com.velvalia.main;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final ActivityLiveViewQuad.LiveViewCell cell;

    LayoutChangeListener(ActivityLiveViewQuad.LiveViewCell cell) {
        this.cell = cell;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right,
                               final int bottom, final int oldLeft, final int oldTop, final int oldRight,
                               final int oldBottom) {
        // Resizes only when both width and height are non-zero and either differs from the old size.
        // A change in one dimension alone also triggers a resize.
        if (this.cell.sphericalPlayer != null
                && v.getWidth() > 0 && v.getHeight() > 0
                && (v.getWidth() != oldRight - oldLeft || v.getHeight() != oldBottom - oldTop)) {
            this.cell.sphericalPlayer.setViewSize(v.getWidth(), v.getHeight());
            // Ratio 2 in full screen, otherwise 1.
            this.cell.sphericalPlayer.setRatio(this.cell.owner.fullScreen ? 2 : 1);
        }
    }
}
