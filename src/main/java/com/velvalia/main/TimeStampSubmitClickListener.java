/*
 * Saves time stamp settings. A click reads whether the preview layout is visible and turns the
 * left and bottom flags into a display mode code. Both are then passed, with the activity's
 * default position, format and color, to sendTimeStampSettings, and a success result shows a
 * toast.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class TimeStampSubmitClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        boolean previewVisible = false;
        if(activity.timeStampLayout.getVisibility() == View.VISIBLE)
            previewVisible = true;
        int displayMode = getDisplayMode();
        int result = activity.sendTimeStampSettings(previewVisible, displayMode, activity.defaultPosition, activity.defaultOsdFormat, activity.defaultBoardColor);
        // A negative result from sendTimeStampSettings is a failure and is only logged. On success,
        // message 2001 is sent after 500 ms.
        if(result >= 0)
        {
            Toast.makeText(activity, activity.getString(R.string.tips_save8), Toast.LENGTH_LONG).show();
            activity.messageHandler.sendEmptyMessageDelayed(2001, 500L);
        } else
        {
            Log.w(ActivityTimeStamp.TAG, "onSubmitClickListener, time stamp write failure.");
        }
    }

    /**
     * Maps the two position flags to mode codes: left and bottom gives 3, left only gives 0,
     * neither gives 2, and bottom only gives 5.
     */
    private int getDisplayMode()
    {
        if(activity.positionLeft && activity.positionBottom)
            return 3;
        if(activity.positionLeft && !activity.positionBottom)
            return 0;
        if(!activity.positionLeft && !activity.positionBottom)
            return 2;
        return 5;
    }

    final ActivityTimeStamp activity;

    TimeStampSubmitClickListener(ActivityTimeStamp timeStampActivity)
    {
        activity = timeStampActivity;
    }
}
