/*
 * Handles device messages for the sensor setup activity, choosing by msg.what. Connection
 * failures, a wrong DID, a wrong password and a closed session raise alerts. Pairing and add
 * responses are parsed into SensorInfo, and the sensor list response replaces the shared list and
 * shows it. Each message's obj is stored as the device, and its payload is taken from the "data"
 * byte array. A parsed pairing result decides between editing an existing sensor and adding a new
 * one in a free slot.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;

class SensorSetupHandler extends Handler {

	final FragmentActivitySensorSetup activity;
	P2PDev device = null;
	String statusMessage = "";

	SensorSetupHandler(FragmentActivitySensorSetup activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Overwritten by every message, so device holds the obj of the latest one; the cast fails
		// unless obj is a P2PDev or null.
		this.device = (P2PDev)msg.obj;
		byte[] sbuf = null;
		// A message with no "data" entry leaves sbuf null; the response cases below check for
		// that.
		Bundle bundle = msg.getData();
		if(bundle != null)
			sbuf = bundle.getByteArray("data");
		switch (msg.what) {
		// ////////////////////////////
		// connection messages
		// ////////////////////////////
		case 6: // IOCTRL_TYPE_DEVINFO_RESP
			this.statusMessage = "ioCtrlHandler, IOCTRL_TYPE_DEVINFO_RESP";
			break;
		case 5005: // CONN_INFO_CONNECT_FAIL
			// The connection is stopped before the alert is shown.
			if (this.device != null)
				this.device.stopConn(true);
			activity.showAlert(activity.getText(R.string.tips),"CONNECT_FAIL");
			break;

		case 5003: // CONN_INFO_CONNECT_WRONG_DID
			activity.showAlert(activity.getText(R.string.tips),"CONNECT_WRONG_DID");
			break;

		case 5006: // CONN_INFO_SESSION_CLOSED
			this.statusMessage = "ioCtrlHandler, CONN_INFO_SESSION_CLOSED";
			Log.w("SensorSetup", this.statusMessage);
			activity.showAlert(activity.getText(R.string.tips), activity
					.getText(R.string.info_session_closed).toString());
			break;

		case 5001: // CONN_INFO_CONNECTING
			this.statusMessage = "ioCtrlHandler, CONN_INFO_CONNECTING";
			break;
		case 5009: // CONN_INFO_CONNECTED
			this.statusMessage = "ioCtrlHandler, CONN_INFO_CONNECTED";
			break;
		case 5004: // CONN_INFO_CONNECT_WRONG_PWD
			Log.d("SensorSetup", "ioCtrlHandler, CONN_INFO_CONNECT_WRONG_PWD");
			activity.showAlert(activity.getText(R.string.tips), activity
					.getText(R.string.info_connect_wrong_pwd).toString());
			break;

		case Ex_IOCTRLSensorSetup.SET_RF_PAIRING_RESP:
			if(sbuf!= null)
			{
				// Only a 16-byte payload is parsed; a payload of any other length is dropped
				// without a log.
				if(sbuf.length == 16)
				{
					SensorInfo pairing =  new SensorInfo(activity.p2pDevice.mParam.isRVDP());
					byte nRet = pairing.setData(sbuf);
					DebugName.Debug(DebugName.SENSOR_INFO, "SET_RF_PAIRING_RESP", "FragmentActivitySensorSetup", "nRet=" + nRet);
					// A setData result of 0 carries a sensor, and 1 only logs that pairing
					// started; any other value is ignored.
					if (nRet == 0)
					{
						if(activity.isSensorExist(pairing))
						{
							// The list entry at activity.sensorSlot is edited instead of the
							// sensor being added again.
							activity.currentSensor = activity.sensorList.get(activity.sensorSlot);
								
							DebugName.Debug(DebugName.SENSOR_INFO, "SET_RF_PAIRING_RESP", "FragmentActivitySensorSetup", " listIndex=" + activity.sensorSlot);					
							activity.switchToSensorModify();
						}
						else
						{
							int nSlot = activity.findUnusedIndex();
							DebugName.Debug(DebugName.SENSOR_INFO, "SET_RF_PAIRING_RESP", "FragmentActivitySensorSetup", " index=" + nSlot);
							// With no free slot (-1), no screen is shown.
							if(nSlot != -1)
							{
								activity.currentSensor =  pairing;
								// currentSensor is the static field that SensorAddFragment reads,
								// so the slot set here gives the default name; for example, slot 4
								// gives "PIR#1".
								activity.currentSensor.mIndex = nSlot;
								activity.switchToSensorAdd(activity.currentSensor.mType);
								Log.d("SensorSetup", "SET_RF_PAIRING_RESP, index:" + nSlot + " type:" + activity.currentSensor.mType + " ID:" + Packet.byteArrayToInt_Little(activity.currentSensor.mSensorId));
							}
						}
					}
					else if (nRet == 1)
					{
						Log.i("SensorSetup", "SET_RF_PAIRING_RESP, Pairring started.");
					}
				}
			}
	
			break;

		case Ex_IOCTRLSensorSetup.SET_RF_ADD_DEVICE_RESP:
			if(sbuf!= null)
			{
				// Only a 32-byte payload is parsed, and its fields are only logged.
				if(sbuf.length == 32)
				{
					SensorInfo added =  new SensorInfo(activity.p2pDevice.mParam.isRVDP());
					byte nRet = added.setData(sbuf);
					Log.d("SensorSetup", "SET_RF_ADD_DEVICE_RESP, ret:" + nRet + " type:" + added.mType + " node:" + added.mNodeId + " id:" + Packet.byteArrayToInt_Little(added.mSensorId)+ " misc:" + added.mMisc);					
				}
			}
			break;

		case 5112:
		case 5115:
			// ignored without logging
			break;

		case Ex_IOCTRLSensorSetup.GET_RF_DEVICE_LIST_RESP:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				// The dialog and the refresh timer are stopped even when the payload is missing,
				// and in that case the list and the screen stay as they were.
				activity.cancelRefreshTimer();
				if (sbuf!= null) {
					FragmentActivitySensorSetup.sensorList = activity.sensorSetup.getSensorList(sbuf);
					activity.switchToSensorList();
					Log.v("SensorSetup", "GET_RF_DEVICE_LIST_RESP, data length:"
						+ sbuf.length + " list size:" + activity.sensorList.size());
				} 
				break;
		default:
			Log.w("SensorSetup", "get not handle command:" + msg.what);
			break;
		}
	}
}
