/*
 * Handles the result of connecting to a camera's Wi-Fi. In both cases a showing loading dialog is
 * closed first. Failure then opens SelectCameraSsidActivity and success opens
 * NewSetupCameraActivity, each started from the owning click listener's activity.
 */
package com.zenrelin.wizard;

import android.content.Intent;

import com.lorsatec.sdk.general.WifiHelper;
import com.velvalia.ui.LoadingDialog;

class CameraWifiConnectListener implements WifiHelper.Listener {
    final CameraWifiClickListener owner;
    final LoadingDialog progressDialog;
    CameraWifiConnectListener(CameraWifiClickListener owner,LoadingDialog progressDialog){
        this.owner=owner;
        this.progressDialog=progressDialog;
    }

    @Override
    public void onConnectedFail(int result) {
        // The null and isShowing checks let this run when no dialog was given or it is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        Intent intent=new Intent();
        intent.setClass(owner.activity,SelectCameraSsidActivity.class);
        owner.activity.startActivity(intent);
    }

    @Override
    public void onConnectedSuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        Intent intent=new Intent();
        intent.setClass(owner.activity,NewSetupCameraActivity.class);
        owner.activity.startActivity(intent);

    }
};
