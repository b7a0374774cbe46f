package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_PTAction;

/**
 * Prepares pan-tilt control for the grid cell that was tapped and opens that cell's PTZ dialog.
 */
class PtActionClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadItem;

    PtActionClickListener(ActivityLiveViewQuad.LiveViewCell liveViewCell) {
        this.quadItem = liveViewCell;
    }

    @Override
    public void onClick(View view) {
        // The cell comes from the clicked view's tag, not from quadItem, so the tag must hold a
        // LiveViewCell.
        ActivityLiveViewQuad.LiveViewCell liveViewCell = (ActivityLiveViewQuad.LiveViewCell) view.getTag();
        if (liveViewCell.device == null) {
            return;
        }
        // The action object is stored on the shared quad activity, so it replaces the one made for
        // any cell before.
        this.quadItem.owner.ptAction = new EX_IOCTRL_PTAction(liveViewCell.device);
        liveViewCell.showPtzDialog();
    }
}
