/*
 * Lock-button listener for a quad live-view cell. It acts on the cell found in the clicked view's
 * tag, not the stored holder, and ignores cells without a device.
 */
package com.velvalia.main;

import android.view.View;

class QuadItemActionListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell holder;

    QuadItemActionListener(ActivityLiveViewQuad.LiveViewCell cell) {
        holder = cell;
    }

    public void onClick(View v) {
        ActivityLiveViewQuad.LiveViewCell cell = (ActivityLiveViewQuad.LiveViewCell) v.getTag();
        if (cell.device == null) return;
        cell.onLockButtonClick(v);
    }
}
