/*
 * Opens CloudStorageWeb at a cloud-service login URL built from the camera details held in
 * CameraSaver, and passes that URL and an exit message as extras.
 */
package com.zenrelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;

class CloudLoginClickListener implements View.OnClickListener {
    final GuideStorageActivity activity;
    CloudLoginClickListener(GuideStorageActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.setClass(activity,CloudStorageWeb.class);
        Bundle bundle=new Bundle();
        // The controller is looked up by the configured cloud server domain; name, id and view
        // password are set on it before the login URL is read.
        JswOmgWebController cloudController=JswOmgWebController.getWebController(activity, activity.getString(R.string.config_cloud_server_domain));
        cloudController.setName(CameraSaver.getCamName());
        cloudController.setDid(CameraSaver.getDeviceId());
        cloudController.setPassword(CameraSaver.getViewPassword());
        // The receiving screen has to read these extras under exactly these keys, loadUrl and
        // exitString.
        bundle.putString("loadUrl", cloudController.getCloudServiceLoginUrl());
        bundle.putString("exitString",activity.getString(R.string.exit_cloud_setup));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
};
