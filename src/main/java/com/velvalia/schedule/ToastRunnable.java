/*
 * Shows a short toast of the given text on the activity when run, letting helper failure reports
 * be posted to the UI thread.
 */
package com.velvalia.schedule;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final ActivitySchedule activity;
    final CharSequence text;

    ToastRunnable(ActivitySchedule activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() { Toast.makeText(activity, text, Toast.LENGTH_SHORT).show(); }
}
