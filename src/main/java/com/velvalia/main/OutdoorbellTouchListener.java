/*
 * Turns the outdoor bell on or off through the activity helper when the user lifts a finger on its
 * checkbox.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

class OutdoorbellTouchListener implements View.OnTouchListener {
    final ActivitySettingAdvanced activity;

    OutdoorbellTouchListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // At finger-up the checkbox has not toggled yet, so its current state is inverted:
                // unchecked sends true, checked sends false.
                if (!((CheckBox) view).isChecked()) {
                    this.activity.helper.setOutdoorbellEnable(true);
                }else{
                    this.activity.helper.setOutdoorbellEnable(false);
                }
                break;
        }
        // Returning false lets the checkbox still perform its own toggle.
        return false;
    }
}
