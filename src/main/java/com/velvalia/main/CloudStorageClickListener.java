/*
 * Cloud storage button of the advanced settings. It prepares the web controller for the current
 * camera and opens the cloud page in CloudSettingWeb.
 */
package com.velvalia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.zenrelin.wizard.CloudSettingWeb;

class CloudStorageClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    CloudStorageClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // With no device, a click does nothing.
        if (activity.device != null) {
            // A controller is fetched on each click and kept on the activity, then given the
            // camera's DID, name and view password before any URL is read.
            activity.omgWebController = JswOmgWebController.getWebController(activity, activity.getString(R.string.config_cloud_server_domain));
            activity.omgWebController.setDid(activity.device.getDev_id1());
            activity.omgWebController.setName(activity.device.getCam_name());
            activity.omgWebController.setPassword(activity.device.getView_pwd());
            // A logged-in controller opens the device list page; otherwise the page is the
            // advanced-setting login.
            String str_cloud_url = activity.omgWebController.isLogined() ? activity.omgWebController.getWappDevListUrl() : activity.omgWebController.getWappAdvSettingLoginUrl();
            Intent it = new Intent();
            it.setClass(activity, CloudSettingWeb.class);
            Bundle bundle = new Bundle();
            bundle.putString("loadUrl", str_cloud_url);
            bundle.putString("exitString", activity.getString(R.string.exit_cloud_setting_login));
            it.putExtras(bundle);
            // Request code 11 is the value the activity's onActivityResult sees when the web page
            // returns.
            activity.startActivityForResult(it, 11);
        }
    }
}
