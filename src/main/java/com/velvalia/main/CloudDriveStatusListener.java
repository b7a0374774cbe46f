/*
 * Turns a cloud-drive status response into device commands. It picks credentials by drive type,
 * sends the cloud-service and expiry settings to the connected device, then refreshes the
 * activity's binding view.
 */
package com.velvalia.main;

import com.lorsatec.sdk.cloud.web.DIDStatus;
import com.lorsatec.sdk.cloud.web.OnGetDIDStatusListener;

class CloudDriveStatusListener implements OnGetDIDStatusListener
{
	final ActivitySettingAdvanced activity;

	CloudDriveStatusListener(ActivitySettingAdvanced activity)
	{
		this.activity = activity;
	}

    public void onResponse(int callbackId, DIDStatus status)
    {
        // Responses whose callback id is below -2 are ignored entirely.
        if(callbackId >= -2) {
            String clientId;
            String refreshToken;
            String clientSecret;
            // Drive type 1 takes the client id and secret from the web controller plus the refresh
            // token; type 2 puts the access token in the token slot with no id or secret.
            switch (status.getDriveType()) {
                default:
                    clientId = "";
                    refreshToken = "";
                    clientSecret = "";
                    break;
                case 2:
                    clientId = "";
                    clientSecret = "";
                    refreshToken = status.getAccessToken();
                    break;
                case 1:
                    clientId = activity.omgWebController.getGoogleClientId();
                    clientSecret = activity.omgWebController.getGoogleClientSecret();
                    refreshToken = status.getRefreshToken();
                    break;
            }
            // Without a device, nothing is sent and the binding view is left as it was.
            if(activity.device != null) {

                activity.device.sendIOCtrl_setCloudService(status.getDriveType(), 2, clientId, clientSecret, refreshToken);
                activity.device.sendIOCtrl_setCloudSn(status.getExpireDate());
                activity.refreshCloudBinding();
            }
        }
    }
}
