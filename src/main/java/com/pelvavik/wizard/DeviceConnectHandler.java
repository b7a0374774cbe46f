/*
 * Callback handler for the tips screen's device that, once connection info reads 5009, passes the
 * device on to the Wi-Fi setup screen; any other value is only logged.
 */
package com.pelvavik.wizard;

import android.content.Intent;

import com.lorsatec.sdk.p2p.device.P2PDevData;
import com.lorsatec.sdk.p2p.device.P2PDevHandler;
import com.velvalia.main.ActivityAddDeviceWifi;

import io.vov.vitamio.utils.Log;

class DeviceConnectHandler extends P2PDevHandler {
	final ActivityAddDeviceTips tips;

	DeviceConnectHandler(ActivityAddDeviceTips tips) {
		this.tips = tips;
	}

	@Override
	public void onCallback(P2PDevData.Callback cbData) {
		if (tips.device.getConnInfo() == 5009) {
			Log.d("P2P_DEBUG", "onCallback - P2PDev.CONN_INFO_CONNECTED");
			// The device is shared through a static field that is set before that activity starts;
			// afterwards the IO control listener is removed and the tips are closed.
			ActivityAddDeviceWifi.p2pDevice = tips.device;

			Intent intent = new Intent(tips, ActivityAddDeviceWifi.class);
			tips.startActivityForResult(intent, 101);
			tips.device.unregRecvIOCtrlListener(tips.ioCtrlListener);
			tips.closeTips();
		} else {
			Log.d("P2P_DEBUG", "onCallback - Other");
		}
	}

}
