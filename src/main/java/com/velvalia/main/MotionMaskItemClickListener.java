/*
 * Click handler for one mask grid cell; it flips that cell's checked state and redraws the grid.
 */
package com.velvalia.main;

import android.view.View;

class MotionMaskItemClickListener implements View.OnClickListener {
    final ActivityMotionMask.MaskGridAdapter motionMaskHolder;

    MotionMaskItemClickListener(ActivityMotionMask.MaskGridAdapter maskGridAdapter) {
        this.motionMaskHolder = maskGridAdapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the cell's Integer index into maskItems; a missing tag
        // or a different type throws.
        ActivityMotionMask.MaskItem item = this.motionMaskHolder.owner.maskItems.get(((Integer) v.getTag()));
        item.checked = (!motionMaskHolder.owner.maskItems.get((Integer) v.getTag()).checked);
        // Without this notify the grid would keep showing the old checked state.
        this.motionMaskHolder.owner.gridAdapter.notifyDataSetChanged();
    }
}
