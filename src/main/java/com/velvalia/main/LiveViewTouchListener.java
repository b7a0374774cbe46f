package com.velvalia.main;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;

/**
 * Push-to-talk: pressing starts the intercom and releasing stops it, each on its own worker
 * thread.
 */
class LiveViewTouchListener implements View.OnTouchListener
{
    final ActivityLiveView activity;

    LiveViewTouchListener(ActivityLiveView activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if(activity.p2pDev != null)
            {
                // Orientation is locked to the current one while talking, so the screen does not
                // rotate mid-press.
                if(!activity.isPortraitMode())
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // RVDP devices show the talk state on intercomBigButton. All other devices show it on
                // intercomIcon.
                if(activity.p2pDev.getParam().isRVDP())
                {
                    activity.intercomBigButton.setSelected(true);
                }
                else
                {
                    activity.intercomIcon.setVisibility(View.VISIBLE);
                }

                new Thread(new QaIntercomStartTask(this)).start();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(activity.p2pDev != null)
            {
                // Releasing allows the screen to rotate again.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                if(activity.p2pDev.getParam().isRVDP())
                {
                    activity.intercomBigButton.setSelected(false);
                }
                else
                {
                    activity.intercomIcon.setVisibility(View.INVISIBLE);
                }

                new Thread(new IntercomStopTask2(this)).start();
            }
        }

        // Returns false so that the view's own touch handling still runs.
        return false;
    }
}
