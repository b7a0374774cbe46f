/*
 * Toggles the time stamp on click, deciding from the layout's current visibility. VISIBLE hides
 * the time stamp and shows the disabled toast, while INVISIBLE or GONE shows it with the enabled
 * toast. The state is read from the view, not kept in a separate flag.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class TimeStampToggleListener implements View.OnClickListener {
    final ActivityTimeStamp activity;

    TimeStampToggleListener(ActivityTimeStamp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.timeStampLayout.getVisibility() == View.VISIBLE) {
            activity.setTimeStampVisible(false);
            Toast.makeText(
                            activity,
                            activity.getString(R.string.txtTimeStampDisable),
                            Toast.LENGTH_SHORT)
                    .show();
        } else {
            activity.setTimeStampVisible(true);
            Toast.makeText(
                            activity,
                            activity.getString(R.string.txtTimeStampEnable),
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
