/*
 * Sends a brightness command only for a selection made after brightnessTouched was set. It also
 * keeps brightnessIndex equal to the last selected position.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    SpinnerItemListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (activity.brightnessTouched) {
            // The flag is cleared on the first selection after it was set. A later selection, such
            // as one set from code, sends nothing unless the flag is set again.
            activity.brightnessTouched = false;

            if (activity.brightnessIndex != position) {
                // The value sent comes from the spinner's current selection passed through
                // toScaledByte, and is sent only if the position actually changed.
                activity.sendByteCommand(130, activity.toScaledByte(activity.brightnessSpinner.getSelectedItemPosition()), true);
                activity.initializing = true;
            }
        }

        activity.brightnessIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
