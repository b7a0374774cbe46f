/*
 * Opens cloud settings for the current device. The shared web controller is loaded with the device
 * id, name and view password. The storage guide then opens when the controller is logged in, and a
 * web login page opens when it is not.
 */
package com.velvalia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.zenrelin.wizard.AdvGuideStorageActivity;
import com.zenrelin.wizard.CloudSettingWeb;

class CloudSettingClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        JswOmgWebController webctrl = JswOmgWebController.getWebController(activity, activity.getString(R.string.config_cloud_server_domain));
        // The login state is read before the device check; with no device, the click returns
        // before anything is set or started.
        boolean login = webctrl.isLogined();
        if (activity.p2pDev == null)
            return;
        // These three values are set on the controller for both branches, before either activity
        // starts.
        webctrl.setDid(activity.p2pDev.getDev_id1());
        webctrl.setName(activity.p2pDev.getCam_name());
        webctrl.setPassword(activity.p2pDev.getView_pwd());
        if (login) {
          Intent intent = new Intent();
          intent.setClass(activity, AdvGuideStorageActivity.class);
          // The storage guide receives an empty bundle.
          Bundle bundle = new Bundle();
          intent.putExtras(bundle);
          activity.startActivity(intent);
        } else {
          Intent intent2 = new Intent();
          intent2.setClass(activity, CloudSettingWeb.class);
          Bundle bundle2 = new Bundle();
          // The web screen receives the controller's login URL and a localized exit string in its
          // bundle.
          bundle2.putString("loadUrl", webctrl.getAdvSettingLoginUrl());
          bundle2.putString("exitString", activity.getString(R.string.exit_cloud_setting_login));
          intent2.putExtras(bundle2);
          activity.startActivity(intent2);
        }
    }

    final ActivityScSettingAdvanced activity;

    CloudSettingClickListener(ActivityScSettingAdvanced settingActivity)
    {
        activity = settingActivity;
    }
}
