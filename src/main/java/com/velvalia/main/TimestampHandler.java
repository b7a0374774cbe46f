package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLTimestamp;

/**
 * Handles device messages for the timestamp screen on the handler's thread: it applies the
 * settings response to the UI, shows snapshots, closes on session end and retries snapshot
 * requests on timeout.
 */
class TimestampHandler extends Handler {
    final ActivityTimeStamp owner;

    TimestampHandler(ActivityTimeStamp activityTimeStamp) {
        owner = activityTimeStamp;
    }

    @Override
    public void handleMessage(Message msg) {
        // The payload is taken from the "data" byte array in the message bundle; without a bundle,
        // data stays null.
        Bundle bundle = msg.getData();
        byte[] data = null;
        if(bundle != null){
            data = bundle.getByteArray("data");
        }

        switch (msg.what)
        {
            // timestamp settings response
            case 115:
                // Responses shorter than 8 bytes are ignored, so the progress stays visible and
                // nothing is applied.
                if(data!=null && data.length >= 8)
                {

                    // Progress is dismissed only once a response of usable length has arrived.
                    owner.dismissProgress();

                    // The raw bytes are decoded by Ex_IOCTRLTimestamp, and its getters feed each
                    // UI setter below.
                    Ex_IOCTRLTimestamp timestampResp = new Ex_IOCTRLTimestamp();
                    timestampResp.setData(data);

                    owner.applyBackgroundColor(timestampResp.getBoardColor());
                    owner.applyPositionMode(timestampResp.getPosition());
                    owner.setStatusText(timestampResp.getOsdFormatString());
                    owner.setTimeStampVisible(timestampResp.getOsdEnable());

                    // These assignments copy the getter values exactly as written into the owner's
                    // default fields.
                    owner.defaultBoardColor = timestampResp.getOsdFormat();
                    owner.defaultPosition = timestampResp.getBoardColor();
                    owner.defaultOsdFormat = timestampResp.getFontColor();
                    Log.v(ActivityTimeStamp.TAG, "GET_TIMESTAMP_RESP, pos:" + timestampResp.getPosition()
                    + " color board:" + timestampResp.getBoardColor()
                    + " font:" + timestampResp.getFontColor());

                    // The debug dump lists the enable flag, position, colours and OSD format as a
                    // string and as a number.
                    DebugName.Debug(DebugName.TIMESTAMP, "GET_TIMESTAMP_RESP", "ActivityTimeStamp", "\n enable = " + timestampResp.getOsdEnable() +
                            "\n position = " + timestampResp.getPosition() +
                            "\n background color = " + timestampResp.getBoardColor() +
                            "\n font color = " + timestampResp.getFontColor() +
                            "\n OSD format = " + timestampResp.getOsdFormatString() + " (" + timestampResp.getOsdFormat() + ")");
                }
                break;
            // snapshot received
            case 5210:
                // The snapshot is read from the device only while the owner still has a device.
                if(owner.p2pDev != null) {
                    owner.showSnapshot(owner.p2pDev.getSnapshot());
                }
                break;
            // session closed
            case 5006:
                // The session-closed message carries the device in obj; with a null obj no toast
                // is shown and the screen stays open.
                P2PDev tmp = (P2PDev)msg.obj;
                if(tmp != null) {
                    Toast.makeText(owner, owner.getText(R.string.info_session_closed), Toast.LENGTH_LONG).show();
                    // The delayed 2001 message closes the screen after 500 ms, giving the toast
                    // time to appear.
                    sendEmptyMessageDelayed(2001, 500L);
                    Log.e(ActivityTimeStamp.TAG, "CONN_INFO_SESSION_CLOSED");
                }
                break;
            // Posted by the session-closed case to end the activity.
            case 2001:
                owner.finish();
                break;
            // snapshot timeout
            case 5214:
                // defaultFontColor serves as the retry counter and is decremented after the test;
                // starting at 2, the requests at 2 and 1 are retried and the one at 0 gives up,
                // leaving -1.
                if(owner.defaultFontColor-- != 0) {
                    owner.startSnapshot();
                    Log.d(ActivityTimeStamp.TAG, "GET_ONE_PIC_TIMEOUT, STARTGetSnapShot()" + " loadPicRetry:" + owner.defaultFontColor);
                } else {
                    // On giving up, the waiting layout is hidden and a timeout toast is shown.
                    owner.waitingLayout.setVisibility(View.INVISIBLE);
                    Log.d(ActivityTimeStamp.TAG, "GET_ONE_PIC_TIMEOUT, STOPGetSnapshot(" + " loadPicRetry:" + owner.defaultFontColor);
                    Toast.makeText(owner, owner.getString(R.string.tips_snapshot_timeout),
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
