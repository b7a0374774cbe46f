/*
 * Makes sure the phone is on the camera's own Wi-Fi before opening NewSetupCameraActivity. If
 * neither activity check reports a link for the stored device id, a blocking progress dialog is
 * shown and WifiHelper joins the camera SSID. CameraWifiConnectListener then receives the outcome.
 * Otherwise the setup screen opens at once.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.WifiHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.velvalia.ui.LoadingDialog;

class CameraWifiClickListener implements View.OnClickListener {
    final FirstGuideOnActivity activity;
    CameraWifiClickListener(FirstGuideOnActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View arg0) {
        // Both checks must return false before a join is attempted; either one returning true goes
        // straight to setup.
        if (!activity.isDdvWifiConnected(CameraSaver.getDeviceId()) && !activity.isCameraWifiConnected(CameraSaver.getDeviceId())) {
            // The dialog text is the camera SSID followed by the localized connecting message.
            final LoadingDialog progressDialog = new LoadingDialog(activity, null, P2PDev.getCameraSsid(CameraSaver.getDeviceId()) + " " + activity.getText(R.string.info_connecting).toString());
            // The dialog cannot be cancelled while the join runs. CameraWifiConnectListener dismisses
            // it on either outcome.
            progressDialog.setCancelable(false);
            progressDialog.show();
            WifiHelper wifiHelper = new WifiHelper(activity);
            // The listener is given this handler and the dialog, so it can act on the dialog once
            // the join finishes.
            wifiHelper.setListener(new CameraWifiConnectListener(this,progressDialog));
            // The SSID comes from the stored device id. The result arrives through
            // CameraWifiConnectListener.
            wifiHelper.connect(P2PDev.getCameraSsid(CameraSaver.getDeviceId()),"12345678");
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, NewSetupCameraActivity.class);
            activity.startActivity(intent);
        }
    }
};
