/*
 * Runs the camera setup steps by message code. 3 shows the Wi-Fi picker, 4 starts a background
 * connection check, 5 joins the chosen network, 6 builds and connects a P2PDev for the saved
 * camera, and 7 calls onDeviceReady. The ssid and wifiPassword it reads are set on the activity by
 * NextStepClickListener.
 */
package com.zenrelin.wizard;

import android.os.Handler;
import android.os.Message;

import com.lorsatec.sdk.general.WifiHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;

class SetupStepHandler extends Handler {
  final NewSetupCameraActivity activity;

  SetupStepHandler(NewSetupCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what)
    {
      case 3 : {
        activity.showWifiSelectDialog();
        break;
      }
      case 5 : {
        activity.showStatusWithArg(60, 180, 45000L);

        WifiHelper helper = new WifiHelper(activity);
        // WifiConnectListener gets this handler, so it can report the join result back to the same
        // handler.
        helper.setListener(new WifiConnectListener(this));

        helper.connect(activity.ssid, activity.wifiPassword);
        break;
      }
      case 4 : {
        activity.showStatusDelayed(60, 5000L);

        // The check runs on its own thread, so the handler's thread is not blocked.
        new Thread(new WifiConnectionChecker(this)).start();
        break;
      }
      case 6 : {
        activity.showStatusWithArg(180, 355, 120000L);

        // The view password is saved first, so setView_pwd below reads back this fixed value.
        CameraSaver.setViewPassword("123456");

        // The device is built and started under the activity lock that ActivityMessageHandler
        // takes to stop it. A stop request therefore waits until the device is fully set up.
        synchronized (activity)
        {
          P2PDev.setNetworkAvailable(true);

          P2PDev.initAll();

          activity.device = new P2PDev();
          activity.device.setCam_name(CameraSaver.getCamName());
          activity.device.setDev_id1(CameraSaver.getDeviceId());
          activity.device.setView_pwd(CameraSaver.getViewPassword());
          activity.device.assembleUID();

          // Listeners are registered before startConn, so the activity receives the connection's
          // first events.
          activity.device.regAVListener(activity);
          activity.device.regRecvIOCtrlListener(activity);

          activity.device.startConn(0);
        }

        new ConnectPollTimer(this, 120000L,
          5000L).start();
        break;
      }
      case 7 :
        activity.onDeviceReady();
        break;
    }
  }
}
