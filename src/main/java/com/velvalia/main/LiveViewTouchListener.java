/*
 * On press, when p2pDev is set, holds the screen in its current orientation and marks talking.
 * RVDP devices use the big button for this and other devices show the intercom icon;
 * PushToTalkStartTask is then queued. Release or cancel undoes each step and queues
 * PushToTalkStopTask, and with no p2pDev touches change nothing.
 */
package com.velvalia.main;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push-to-talk: pressing starts the intercom and releasing stops it, in order on one worker
 * thread.
 */
class LiveViewTouchListener implements View.OnTouchListener
{
    final ActivityLiveView activity;

    /**
     * Static, so all instances share one thread and a stop task never runs before the start task
     * queued ahead of it.
     */
    private static final ExecutorService intercomExecutor = Executors.newSingleThreadExecutor();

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
                // Landscape is requested unless isPortraitMode is true, so the current layout is
                // held while the button is down.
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

                intercomExecutor.execute(new PushToTalkStartTask(this));
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            if(activity.p2pDev != null)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                if(activity.p2pDev.getParam().isRVDP())
                {
                    activity.intercomBigButton.setSelected(false);
                }
                else
                {
                    activity.intercomIcon.setVisibility(View.INVISIBLE);
                }

                intercomExecutor.execute(new PushToTalkStopTask(this));
            }
        }

        // Returns false, so the view's own touch handling still runs.
        return false;
    }
}
