/*
 * Handles WifiHelper connection results by moving setup on whatever the outcome. Both callbacks
 * call showStatusDelayed with 180 and a 500 ms delay, then send message 6 to the activity's step
 * handler after 500 ms.
 */
package com.zenrelin.wizard;

import android.os.Message;

import com.lorsatec.sdk.general.WifiHelper;

class WifiConnectListener implements WifiHelper.Listener {

    final SetupStepHandler owner;

    WifiConnectListener(SetupStepHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onConnectedFail(int errorCode) {
        owner.activity.showStatusDelayed(180, 500L);
        Message msg = owner.activity.handler.obtainMessage();
        msg.what = 6;
        owner.activity.handler.sendMessageDelayed(msg, 500L);
    }

    @Override
    public void onConnectedSuccess() {
        owner.activity.showStatusDelayed(180, 500L);
        Message msg = owner.activity.handler.obtainMessage();
        msg.what = 6;
        owner.activity.handler.sendMessageDelayed(msg, 500L);
    }
}
