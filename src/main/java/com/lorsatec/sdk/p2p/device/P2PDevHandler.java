/*
 * Turns connection updates and IO-control replies into Messages posted to the main looper, where
 * handleMessage hands each one to onCallback for subclasses to override. The message what and the
 * Callback code carry the same type value.
 */
package com.lorsatec.sdk.p2p.device;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Re-posts connection codes and IO-control replies of a P2PDev to its looper as onCallback. */
public class P2PDevHandler extends Handler implements IAVListener, IRecvIOCtrlListener {

    public P2PDevHandler() {
        // Binding to the main looper makes onCallback run on the UI thread, whichever thread
        // reports the event.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        onCallback((P2PDevData.Callback) msg.obj);
    }

    public void onCallback(P2PDevData.Callback cb) {
    }

    public Handler getHandler() {
        return this;
    }

    @Override
    public void updateAVInfo(int type, Object dev, int arg1, int arg2) {
        // Connection updates carry no payload, so dev, arg1 and arg2 are dropped here.
        obtainMessage(type, new P2PDevData.Callback(type, null)).sendToTarget();
    }

    @Override
    public void updateAVInfo2(int type, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateVFrame(Bitmap bmp, Object dev) {
    }

    @Override
    public void onRecvIOCtrlData(int ioType, Object dev, byte[] data) {
        obtainMessage(ioType, new P2PDevData.Callback(ioType, data)).sendToTarget();
    }
}
