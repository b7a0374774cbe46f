/*
 * Leaves edit mode on the event list activity reached through the owning delete listener. It
 * clears editMode, then passes that false value to setEditMode.
 */
package com.velvalia.main;

import android.view.View;

class CancelSelectClickListener implements View.OnClickListener
{
    final SdEventDeleteClickListener owner;

    CancelSelectClickListener(SdEventDeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.editMode = false;
        owner.activity.setEditMode(owner.activity.editMode);
    }
}
