/*
 * Environment-mode spinner listener. A selection made after a touch and differing from the current
 * mode sends command 0xce; other selections only record the index.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class EnvironmentModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    EnvironmentModeSelectedListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int flag, long id) {
        // selectionPending is set by EnvironmentSpinnerTouchListener, so selections made in code
        // are not sent.
        if (activity.selectionPending) {
            activity.selectionPending = false;
            if (activity.environmentIndex != flag) {
                // The byte comes from the spinner's selected position, turned by toFlagByte;
                // initializing is then set.
                activity.sendByteCommand(0xce, activity.toFlagByte(activity.environmentSpinner.getSelectedItemPosition()), true);
                activity.initializing = true;
            }
        }
        // The index is recorded for every selection, so the next comparison is against the latest
        // one.
        activity.environmentIndex = flag;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
