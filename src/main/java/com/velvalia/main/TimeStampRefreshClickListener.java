package com.velvalia.main;

import android.view.View;

/**
 * Click handler that calls the time stamp activity's startSnapshot.
 */
class TimeStampRefreshClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.startSnapshot();
    }

    final ActivityTimeStamp activity;

    TimeStampRefreshClickListener(ActivityTimeStamp timeStampActivity)
    {
        activity = timeStampActivity;
    }
}
