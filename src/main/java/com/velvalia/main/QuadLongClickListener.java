/*
 * Long-press handler for quad cells that flips the shared FlagHolder.enabled flag and updates the
 * pressed cell's info. The view's tag must be a LiveViewCell. Returning true consumes the press,
 * so no click follows.
 */
package com.velvalia.main;

import android.view.View;

class QuadLongClickListener implements View.OnLongClickListener {

    QuadLongClickListener(ActivityLiveViewQuad activityLiveViewQuad) {
        this.quadActivity = activityLiveViewQuad;
    }

    final ActivityLiveViewQuad quadActivity;

    @Override
    public boolean onLongClick(View v) {
        ActivityLiveViewQuad.LiveViewCell selectedCell = (ActivityLiveViewQuad.LiveViewCell) v.getTag();
        FlagHolder.enabled = !FlagHolder.enabled;
        quadActivity.updateCellInfo(selectedCell);
        return true;
    }

}
