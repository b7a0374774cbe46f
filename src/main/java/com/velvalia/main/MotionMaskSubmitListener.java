/*
 * Sends the encoded motion mask to the device on click. A result of zero or more counts as
 * success: a saved toast appears, and message 2001 is queued on the activity's handler after 500
 * milliseconds. A negative result only logs a warning and shows nothing to the user.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class MotionMaskSubmitListener implements View.OnClickListener {
    final ActivityMotionMask activity;

    MotionMaskSubmitListener(ActivityMotionMask activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendMaskToDevice(activity.encodeMaskBits()) >= 0) {
            Toast.makeText(
                            activity.context,
                            activity.getString(R.string.tips_save8),
                            Toast.LENGTH_LONG)
                    .show();
            activity.messageHandler.sendEmptyMessageDelayed(2001, 500);
        } else {
            Log.w(ActivityMotionMask.logTag, "onSubmitClickListener, Motion mask write failure.");
        }
    }
}
