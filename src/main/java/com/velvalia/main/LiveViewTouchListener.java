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
            if(activity.device != null)
            {
                // Orientation is locked to the current one while talking, so the screen does not
                // rotate mid-press.
                if(!activity.isPortrait())
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // RVDP devices show the talk state on talkButton. All other devices show it on
                // intercomIcon.
                if(activity.device.getParam().isRVDP())
                {
                    activity.talkButton.setSelected(true);
                }
                else
                {
                    activity.intercomIcon.setVisibility(View.VISIBLE);
                }

                new Thread(new LiveViewIntercomStartTask(this)).start();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(activity.device != null)
            {
                // Releasing allows the screen to rotate again.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                if(activity.device.getParam().isRVDP())
                {
                    activity.talkButton.setSelected(false);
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
