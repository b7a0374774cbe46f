/*
 * Wait dialog that dismisses itself after a given number of seconds, counted down by a Runnable
 * reposted on its own Handler. All three constructors inflate the same layout and start the
 * countdown with a one-second interval. Beyond that, each one optionally sets a message, sets a
 * title or hides the progress bar. onStop removes the pending tick, so a dialog closed early stops
 * counting.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class LoadingWaitDialog extends AlertDialog implements Runnable {
    private Context context;
    LoadingHandler countdownHandler = new LoadingHandler();
    private int intervalMs = 1000;
    protected int messageRes = 0;
    protected int remainingSeconds = 30;
    protected TextView tipText;

    public LoadingWaitDialog(Context context2, int remainTime, Integer messageRes2) {
        super(context2);
        context = context2;
        remainingSeconds = remainTime;
        // A null message leaves messageRes at 0 and tipText unset, and the layout's text view is
        // left untouched.
        messageRes = messageRes2 != null ? messageRes2.intValue() : 0;
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_dlgwait, null);
        setView(v);
        if (messageRes2 != null) {
            tipText = v.findViewById(R.id.text_tip);
            tipText.setText(messageRes2.intValue());
        }
        startLoadingCountdown(1000);
    }

    protected void startLoadingCountdown(int intervalMs2) {
        intervalMs = intervalMs2;
        countdownHandler.postDelayed(this, (long) intervalMs2);
    }

    @Override
    protected void onStop() {
        stopLoadingCountdown();
        super.onStop();
    }

    public void run() {
        // Example: remainTime 30 gives 29 reposts and dismisses on the 30th tick, about 30 seconds
        // after construction. A remainTime of 0 or less dismisses on the first tick.
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            // Dismissing a shown dialog runs onStop, which calls stopLoadingCountdown and removes
            // any remaining callback.
            dismiss();
        } else {
            countdownHandler.postDelayed(this, (long) intervalMs);
        }
    }

    protected void stopLoadingCountdown() {
        // The count is reset to 100 and the pending tick removed; a new countdown starts only
        // through startLoadingCountdown.
        remainingSeconds = 100;
        countdownHandler.removeCallbacks(this);
    }

    public LoadingWaitDialog(Context context2, int remainTime, Integer messageRes2, Integer titleRes) {
        super(context2);
        context = context2;
        remainingSeconds = remainTime;
        messageRes = messageRes2 != null ? messageRes2.intValue() : 0;
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_dlgwait, null);
        if (titleRes != null) {
            setTitle(titleRes.intValue());
        }
        setView(v);
        if (messageRes2 != null) {
            tipText = v.findViewById(R.id.text_tip);
            tipText.setText(messageRes2.intValue());
        }
        startLoadingCountdown(1000);
    }

    public LoadingWaitDialog(Context context2, int remainTime, Integer messageRes2, boolean progress) {
        super(context2);
        context = context2;
        remainingSeconds = remainTime;
        messageRes = messageRes2 != null ? messageRes2.intValue() : 0;
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_dlgwait, null);
        setView(v);
        if (messageRes2 != null) {
            tipText = v.findViewById(R.id.text_tip);
            tipText.setText(messageRes2.intValue());
        }
        // With progress false, the progress bar is hidden and only the message remains, while the
        // countdown still runs.
        if (!progress) {
            ((ProgressBar) v.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
        }
        startLoadingCountdown(1000);
    }

    class LoadingHandler extends Handler {
        LoadingHandler() {
        }
    }
}
