package com.velvalia.main;

import android.util.Log;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.DIDStatus;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.cloud.web.OnGetDIDStatusListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Applies a cloud DID status response to the device's bound flag, and a bound DID's drive to the
 * camera.
 */
class DidBindStatusListener implements OnGetDIDStatusListener {
    final ActivityMain mainActivity;
    final P2PDev device;

    DidBindStatusListener(ActivityMain activityMain, P2PDev p2PDev) {
        this.mainActivity = activityMain;
        this.device = p2PDev;
    }

    @Override // com.lorsatec.sdk.cloud.web.OnGetDIDStatusListener
    public void onResponse(int type, DIDStatus statusDataResp) {
        // Types below -1 leave the flag unchanged. -1 clears it, and 0 or above sets it.
        if (type >= -1) {
            boolean success = true;
            if (type == -1) {
                success = false;
            }
            Log.v("JswMain", "DID BIND = " + success);
            this.device.setCloudBinded(success);
            // A bound DID's drive goes to the camera, as CloudDriveStatusListener sends it for the
            // others.
            if (success) {
                JswOmgWebController web = JswOmgWebController.getWebController(mainActivity, mainActivity.getString(R.string.config_cloud_server_domain));
                boolean google = type == 1;
                this.device.sendIOCtrl_setCloudService(type, 2, google ? web.getGoogleClientId() : "", google ? web.getGoogleClientSecret() : "",
                        google ? statusDataResp.getRefreshToken() : type == 2 ? statusDataResp.getAccessToken() : "");
                this.device.sendIOCtrl_setCloudSn(statusDataResp.getExpireDate());
            }
        }
    }
}
