/*
 * Handles device messages on the motion mask screen: replies to setting and getting the mask, a
 * snapshot arriving or timing out, and a closed session. Replies carry their bytes under the
 * "data" key of the message bundle. A get reply loads the day mask into the screen, a ready
 * snapshot is shown, and a closed session finishes the activity through message 2001.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMotionMask;

class MotionMaskHandler extends Handler {
   MotionMaskHandler(ActivityMotionMask maskActivity) {
      this.activity = maskActivity;
   }

   public void handleMessage(Message message) {
      byte[] payload = null;
      Bundle data = message.getData();
      if(data != null) {
         payload = data.getByteArray("data");
      }

      switch(message.what) {
      // Progress is dismissed for any set reply, even one too short to parse; the parsed value is
      // only logged.
      case 161:
         this.activity.dismissProgress();
         if(payload != null && payload.length >= 16) {
            Ex_IOCTRLMotionMask setResp = new Ex_IOCTRLMotionMask();
            setResp.setData(payload, 0);
            Log.v(ActivityMotionMask.logTag, "IOCTRL_TYPE_SET_MOTION_MASK_RESP, value:" + setResp.getDayMask());
         }
         break;
      // Unlike case 161, progress stays up when the reply is missing or shorter than 16 bytes.
      case 163:
         if(payload != null && payload.length >= 16) {
            this.activity.dismissProgress();
            Ex_IOCTRLMotionMask getResp = new Ex_IOCTRLMotionMask();
            getResp.setData(payload, 0);
            this.activity.loadMaskFromBits(getResp.getDayMask());
            Log.v(ActivityMotionMask.logTag, "IOCTRL_TYPE_GET_MOTION_MASK_RESP, value:" + getResp.getDayMask());
         }
         break;
      case 5214:
         // snapshotRetries is post-decremented. A value of 2 retries twice, then gives up and
         // leaves -1.
         if(this.activity.snapshotRetries-- != 0) {
            this.activity.requestSnapshot();
            Log.d(ActivityMotionMask.logTag, "GET_ONE_PIC_TIMEOUT, STARTGetSnapShot() loadPicRetry:" + this.activity.snapshotRetries);
            return;
         } else {
            this.activity.waitingLayout.setVisibility(View.INVISIBLE);
            Log.d(ActivityMotionMask.logTag, "GET_ONE_PIC_TIMEOUT, STOPGetSnapshot( loadPicRetry:" + this.activity.snapshotRetries);
            Toast.makeText(this.activity, this.activity.getString(R.string.tips_snapshot_timeout), Toast.LENGTH_LONG).show();
            return;
         }
      // The snapshot is read from the device when this message arrives; with no device, the
      // message is ignored.
      case 5210:
         if(this.activity.device != null) {
            this.activity.showSnapshot(this.activity.device.getSnapshot());
            return;
         }
         break;
      // Only a message that carries a device object triggers the toast and the delayed finish.
      case 5006: {
         P2PDev closedDev = (P2PDev)message.obj;
         if(closedDev != null) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.info_session_closed), Toast.LENGTH_LONG).show();
            // The finish happens 500 ms later, through case 2001 below.
            this.sendEmptyMessageDelayed(2001, 500L);
            Log.w(ActivityMotionMask.logTag, "CONN_INFO_SESSION_CLOSED");
            return;
         }
         break;
      }
      case 2001:
         this.activity.finish();
         return;
      default:
         return;
      }

   }

   final ActivityMotionMask activity;
}
