/*
 * One-shot delay whose finish sets the web view's verticalOffset to maxVerticalOffset(); ticks are
 * ignored, so only the total duration matters.
 */
package com.velvalia.main;

import android.os.CountDownTimer;

class ScrollWebViewTimer extends CountDownTimer {
    final ScrollWebViewClient client;

    ScrollWebViewTimer(ScrollWebViewClient client, long time, long interval) {
        super(time, interval);
        this.client = client;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        this.client.webView.verticalOffset = this.client.webView.maxVerticalOffset();
    }
}
