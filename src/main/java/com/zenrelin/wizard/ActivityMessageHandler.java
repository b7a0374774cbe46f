/*
 * Handles messages for the new-camera setup activity by their what code. One code judges a result
 * from the first byte of a "data" byte array. One stops and drops the activity's device
 * connection. One syncs the device clock and then posts message 7 to the activity's handler.
 */
package com.zenrelin.wizard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.TipUtil;

class ActivityMessageHandler extends Handler {
  final NewSetupCameraActivity activity;

  ActivityMessageHandler(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    byte[] data = null;
    Bundle bundle = msg.getData();

    if (bundle != null) {
      data = bundle.getByteArray("data");
    }

    switch (msg.what)
    {
      case 22 : {
        // A message with no "data" array is ignored.
        if (data == null) {
          break;
        }

        // A zero first byte saves the password and returns to the guide, but only while a device
        // is still attached. Any other value shows the failure toast.
        if (data[0] == 0 && activity.device != null) {
          CameraSaver.setViewPassword(activity.savedPassword);
          activity.exitToGuide();
        }
        else if (data[0] != 0) {
          TipUtil.showToast(activity, activity.getText(R.string.tips_fail_set_password).toString());
        }

        break;
      }
      case 5004: {
        activity.resetDialogShown = true;

        // This takes the same activity lock that SetupStepHandler holds while it builds the
        // device, so stopping and clearing the device cannot interleave with building it.
        synchronized (activity) {
          if (activity.device != null) {
            activity.device.stopConn(true);
            activity.device = null;
          }
        }

        activity.disconnectDevice(4);
        break;
      }
      case 5009: {
        activity.runOnUiThread(new ProgressRunnable(this));

        if (activity.device != null) {
          activity.device.syncDateTime();
        }

        // Message 7 goes out 500 ms later, after the clock sync has been requested.
        Message push_msg = activity.handler.obtainMessage();

        push_msg.what = 7;
        activity.handler.sendMessageDelayed(push_msg, 500L);
        break;
      }
    }
  }
}
