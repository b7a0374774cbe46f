/*
 * Login callback for the cloud web controller that only writes debug logs. Failure logs the
 * failure enum's text, success logs a fixed message, and neither one changes the main activity.
 */
package com.velvalia.main;

import com.lorsatec.sdk.cloud.web.JswOmgWebFailEnum;
import com.lorsatec.sdk.cloud.web.OnOmgWebListener;

class OmgWebLoginListener implements OnOmgWebListener {
    final ActivityMain mainActivity;

    OmgWebLoginListener(ActivityMain activityMain) {
        this.mainActivity = activityMain;
    }

    @Override // com.lorsatec.sdk.cloud.web.OnOmgWebListener
    public void onLoginFail(JswOmgWebFailEnum e) {
        LogHelper.debug("JswMain", "Login Fail, e = " + e.toString());
    }

    @Override // com.lorsatec.sdk.cloud.web.OnOmgWebListener
    public void onLoginSuccess() {
        LogHelper.debug("JswMain", "Login Success");
    }
}
