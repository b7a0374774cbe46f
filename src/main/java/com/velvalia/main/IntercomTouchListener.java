/*
 * Push-to-talk for the live view. Pressing shows the intercom icon, locks portrait and starts the
 * intercom on a worker thread; releasing hides the icon, unlocks orientation and queues
 * StopIntercomTask. A press within timeoutMillis of the last release is refused with a busy toast,
 * and release is detected on ACTION_UP only.
 */
package com.velvalia.main;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.intcomex.xpybell.gcm.R;

class IntercomTouchListener implements View.OnTouchListener
{
    final ActivityScLiveView view;

    long lastTouchUpTime;
    int timeoutMillis;

    /**
     * Static, so every instance shares one thread, and start and stop tasks run in the order they
     * are queued.
     */
    private static final ExecutorService intercomExecutor = Executors.newSingleThreadExecutor();

    IntercomTouchListener(ActivityScLiveView view)
    {
        this.view = view;
        timeoutMillis = 1000;
        lastTouchUpTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            long miles = SystemClock.uptimeMillis();

            // Example: a release at 5000 ms and a press at 5800 give 800, which is within 1000, so
            // the press is refused; a press at 6001 gives 1001 and goes through.
            if (miles - lastTouchUpTime <= timeoutMillis)
            {
                TipUtil.showToast(view, view.getText(R.string.toast_systembusy).toString());
                return false;
            }

            view.intercomActive = true;

            if(view.device != null)
            {
                view.intercomIcon.setVisibility(View.VISIBLE);
                view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intercomExecutor.execute(new IntercomStartTask(this));
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            lastTouchUpTime = SystemClock.uptimeMillis();

            view.intercomActive = false;

            if(view.device != null)
            {
                view.intercomIcon.setVisibility(View.GONE);
                view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                intercomExecutor.execute(new StopIntercomTask(this));
            }
        }

        return false;
    }
}
