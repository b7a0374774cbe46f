/*
 * Long-click handler for the add-device control that does nothing except report the long press as
 * consumed.
 */
package com.velvalia.main;

import android.view.View;

class AddDeviceLongClickListener
    implements android.view.View.OnLongClickListener
{

    public boolean onLongClick(View view)
    {
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }

    final ActivityMain activity;

    AddDeviceLongClickListener(ActivityMain mainActivity)
    {
        activity = mainActivity;
    }
}
