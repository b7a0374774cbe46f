/*
 * Dialog that shows a tip view from dlg_wait_firmware and closes itself after a countdown of
 * ticks. It is its own Runnable: each tick is posted on a Handler and re-posts itself until
 * countdown reaches zero. onStop removes any pending tick, so closing the dialog early stops the
 * countdown.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class WaitFirmwareDialog extends AlertDialog implements Runnable {
    /**
     * The delay between ticks. scheduleTick replaces it, and run reuses it when re-posting.
     */
    private int intervalMillis = 1000;
    protected int countdown;
    protected int duration;
    protected TextView tipView;
    private Context context;
    /**
     * Handler() binds to the Looper of the thread that builds the dialog, so the constructor must
     * run on a thread that has one.
     */
    TickHandler handler;

    public WaitFirmwareDialog(Context context, int countdown, int duration) {
        super(context);
        this.handler = new TickHandler();
        this.countdown = 30;
        this.duration = 0;
        this.context = context;
        this.countdown = countdown;
        this.duration = duration;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentDlgView = inflater.inflate(R.layout.dlg_wait_firmware, null);
        this.setView(contentDlgView);
        this.tipView = (TextView) contentDlgView.findViewById(R.id.text_tip);
        // The first tick is posted from the constructor, so the countdown starts when the dialog
        // is created, not when it is shown.
        this.scheduleTick(1000);
    }

    protected void scheduleTick(int interval) {
        this.intervalMillis = interval;
        this.handler.postDelayed(this, (long) interval);
    }

    @Override
    protected void onStop() {
        this.cancelCountdown();
        super.onStop();
    }

    @Override
    public void run() {
        // Example: countdown 3 becomes 2 at 1 s and 1 at 2 s, then reaches 0 at 3 s and the dialog
        // is dismissed. A starting value of 0 or less dismisses it at the first tick.
        --this.countdown;
        if (this.countdown <= 0) {
            this.dismiss();
        } else {
            this.handler.postDelayed(this, (long) this.intervalMillis);
        }
    }

    protected void cancelCountdown() {
        this.countdown = 100;
        // removeCallbacks drops any tick still pending, so run does not fire again after onStop.
        this.handler.removeCallbacks(this);
    }

    class TickHandler extends Handler {
        TickHandler() {
        }
    }
}
