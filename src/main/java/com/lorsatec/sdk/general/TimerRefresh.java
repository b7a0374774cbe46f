/*
 * Reposts a single Runnable on the main looper, so the first update comes one period after
 * startTimer, not at once.
 */
package com.lorsatec.sdk.general;

import android.os.Handler;
import android.os.Looper;

/** Calls IUpdate.onTimerUpdate on the main thread every period until stopped. */
public class TimerRefresh {

    public interface IUpdate {
        void onTimerUpdate();
    }

    private final IUpdate update;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            update.onTimerUpdate();
            // Checked again because onTimerUpdate may call stopTimer; without this check the tick
            // would post itself again after being stopped.
            if (running) {
                handler.postDelayed(this, period);
            }
        }
    };

    public TimerRefresh(IUpdate update) {
        this.update = update;
    }

    public void startTimer(int periodMs) {
        // Stopping first removes any pending tick, so a restart never runs two chains at once.
        stopTimer();
        period = periodMs;
        running = true;
        handler.postDelayed(tick, periodMs);
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
