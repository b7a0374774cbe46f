/*
 * Click listener for a quad live-view cell that opens the cell's auth dialog. It uses the cell
 * from the view's tag, not the stored holder, and skips cells without a device.
 */
package com.velvalia.main;

import android.view.View;

class QuadItemClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell holder;

    QuadItemClickListener(ActivityLiveViewQuad.LiveViewCell cell) {
        holder = cell;
    }

    public void onClick(View v) {
        ActivityLiveViewQuad.LiveViewCell cell = (ActivityLiveViewQuad.LiveViewCell) v.getTag();
        if (cell.device == null) return;
        cell.showAuthDialog(v);
    }
}
