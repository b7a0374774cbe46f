/*
 * Redraws a WaveProgressView in a loop: each message with code 1911 invalidates the view and
 * schedules the next message after the view's redrawDelay milliseconds.
 */
package com.velvalia.ui;

import android.os.Handler;
import android.os.Message;

class WaveRedrawHandler extends Handler
{
    final WaveProgressView view;

    WaveRedrawHandler(WaveProgressView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 1911)
        {
            view.invalidate();
            long delay = view.redrawDelay;
            sendEmptyMessageDelayed(1911, delay);
        }
    }
}
