/*
 * Sends hub sub-camera commands over a P2PDev and turns the replies into callbacks. The
 * constructor registers the helper as the device's IO-control listener, and finishHelper removes
 * it. Requests go out through setCommandToSubCamera as a 16-byte payload naming a channel; replies
 * arrive in onRecvIOCtrlData. There a list reply becomes the cached Ex_IOCTRLRemoteCameraList that
 * the lookup methods read and that stores parameter replies. Subclasses must implement the list
 * callback and may override the firmware and parameter hooks.
 */
package com.lorsatec.sdk.p2p.device.extend.hubcamera;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMultiDeviceGetNewFwInfo;

import java.util.Arrays;
import java.util.List;

public abstract class HubCameraHelper implements IRecvIOCtrlListener {

    public static final int MULTI_DEVICE_ADD = 0xA000;
    public static final int MULTI_DEVICE_REMOVE = 0xA001;
    public static final int MULTI_DEVICE_GET_LIST = 0xA002;
    public static final int MULTI_DEVICE_GET_NEW_FW_INFO = 0xA005;

    public static final int MULTI_DEVICE_GET_PARAMETER = 0xA004;
    public static final int MULTI_DEVICE_SET_PARAMETER = 0xA003;

    private P2PDev m_curCamera = null;

    private String TAG = HubCameraHelper.class.getSimpleName();

    private Ex_IOCTRLRemoteCameraList remoteListResp = null;

    public HubCameraHelper(P2PDev p2PDev) {
        m_curCamera = p2PDev;
        regRecvIOCtrlListener();
    }

    private void regRecvIOCtrlListener() {
        Log.d(TAG, "regRecvIOCtrlListener: ");
        m_curCamera.regRecvIOCtrlListener(this);
    }

    private void unregRecvIOCtrlListener() {
        Log.d(TAG, "unregRecvIOCtrlListener: ");
        m_curCamera.unregRecvIOCtrlListener(this);
    }

    public void finishHelper() {
        Log.d(TAG, "finish: ");
        unregRecvIOCtrlListener();
    }

    /**
     * remoteListResp is null until a list reply has arrived, so this and the other lookups throw
     * NullPointerException if called before then.
     */
    public Ex_IOCTRLRemoteCameraList.MultiDeviceInfo getCameraDeviceInfo(int channelIndex) {
        return remoteListResp.getDeviceInfo(channelIndex);
    }

    public Ex_IOCTRLRemoteCameraParameters getCameraParameter(int channelIndex) {
        return remoteListResp.getParameter(channelIndex);
    }

    public int getHubCameraList() {
        Log.d(TAG, "getHubCameraList: ");
        return setCommandToSubCamera(0, MULTI_DEVICE_GET_LIST);
    }

    public int getRemoteCameraCount() {
        return remoteListResp.getCount();
    }

    public Ex_IOCTRLRemoteCameraList.MultiDeviceInfo getSubCameraDeviceInfoByIndex(int index) {
        return remoteListResp.getDeviceInfoByIndex(index);
    }

    public int getSubCameraNewFwInfo(int channelIndex) {
        return setCommandToSubCamera(channelIndex, MULTI_DEVICE_GET_NEW_FW_INFO);
    }

    public int getSubCameraParameters(int channelIndex) {
        return setCommandToSubCamera(channelIndex, MULTI_DEVICE_GET_PARAMETER);
    }

    public abstract void getSubCameraDataResponse(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list);

    public void getSubCameraNewFirmwareInfo(Ex_IOCTRLMultiDeviceGetNewFwInfo info) {
    }

    public void getSubCameraParametersResponse(Ex_IOCTRLRemoteCameraParameters parameter) {
    }

    @Override
    public void onRecvIOCtrlData(int nType, Object objData, byte[] data) {
        switch (nType) {
            case MULTI_DEVICE_GET_LIST:
                // Each list reply replaces the cached object, so parameters stored from earlier
                // replies are dropped until fetched again.
                remoteListResp = new Ex_IOCTRLRemoteCameraList(data);
                getSubCameraDataResponse(remoteListResp.getDevices());
                break;
            case MULTI_DEVICE_GET_NEW_FW_INFO:
                // Firmware info is passed on only for a payload of exactly 16 bytes; anything else
                // is ignored with no callback.
                if (data != null && data.length == 16)
                    getSubCameraNewFirmwareInfo(new Ex_IOCTRLMultiDeviceGetNewFwInfo(data));
                break;
            case MULTI_DEVICE_GET_PARAMETER:
                Ex_IOCTRLRemoteCameraParameters resp = new Ex_IOCTRLRemoteCameraParameters(data);
                // The reply is cached even when it reports failure, but only if a list exists; the
                // hook below fires only on success.
                if (remoteListResp != null)
                    remoteListResp.addParameter(resp);
                if (resp.getResultSuccess())
                    getSubCameraParametersResponse(resp);
                break;
            default:
                break;
        }
    }

    public int removeSubCamera(int channelIndex) {
        Log.d(TAG, "removeSubCamera: channel = " + channelIndex);
        return setCommandToSubCamera(channelIndex, MULTI_DEVICE_REMOVE);
    }

    public int setCommandToSubCamera(int channelIndex, int type) {
        // -5000 means the device is not connected or not authorized, and nothing is sent.
        if (m_curCamera.isConnected() && m_curCamera.isAuthorized()) {
            byte[] data = new byte[16];
            Arrays.fill(data, (byte) 0);
            // Only the low byte of the channel is kept, so 256 would be sent as 0; the other 15
            // bytes stay zero.
            data[0] = (byte) channelIndex;
            return m_curCamera.sendIOCtrl_outer(type, data, data.length);
        } else {
            return -5000;
        }
    }

    public int setSubCameraParameters(Ex_IOCTRLRemoteCameraParameters parameter) {
        Log.d(TAG, "setSubCameraParameters: ");
        if (m_curCamera.isConnected() && m_curCamera.isAuthorized()) {
            // A null parameter returns the same -5000 as a missing connection.
            if (parameter == null)
                return -5000;
            return m_curCamera.sendIOCtrl_outer(MULTI_DEVICE_SET_PARAMETER, parameter.getData(), parameter.getData().length);
        } else {
            return -5000;
        }
    }

    /**
     * Does nothing unless parameters for the channel were cached by an earlier GET_PARAMETER
     * reply; the cached object is changed in place before it is sent, and the send result is
     * discarded.
     */
    public void updatePirSensitivity(int channelIndex, int level) {
        Log.d(TAG, "updateDetectMode: channel = " + channelIndex + "  sensitivityDayLevel = " + level);
        Ex_IOCTRLRemoteCameraParameters parameter = getCameraParameter(channelIndex);
        if (parameter != null) {
            parameter.setPirSensitivityDay(level);
            setSubCameraParameters(parameter);
        }
    }
}
