/*
 * Click handler that leaves the live view by calling the activity's backToMain.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.backToMain();
    }

    final ActivityLiveView activity;

    LiveViewClickListener(ActivityLiveView liveViewActivity)
    {
        activity = liveViewActivity;
    }
}
