/*
 * Sets userSelecting on each touch release so the next onItemSelected in
 * SettingAdvancedItemSelectedListener is treated as a user choice and may send command 184. It
 * returns false so the view still handles the touch.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class SettingAdvancedTouchListener implements View.OnTouchListener
{
    final ActivityScSettingAdvanced activity;

    SettingAdvancedTouchListener(ActivityScSettingAdvanced activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.userSelecting = true;
        }

        return false;
    }
}
