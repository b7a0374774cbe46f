/*
 * Reads and changes one hub sub-camera's parameters through a HubCameraHelper, and reports battery
 * replies for its own channel. Parameters can be asked for only once the hub's list is known, so
 * getSubCameraParameters parks the channel in pendingChannel and fetches the list; the list
 * callback then sends the parameter request. Each parameter answer is stored per channel before it
 * is passed on, and the update methods patch that stored payload and send a copy back through
 * setSubCameraParameters. Construction registers this object with the device, so finishHelper
 * releases it together with the hub helper.
 */
package com.lorsatec.sdk.activity.helper;

import android.content.Context;

import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraParameters;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of one sub-camera of a hub. Answers arrive through HubCamera_getSubCameraParametersResponse
 * and HubCamera_getBatteryCapacity, on the camera's receive thread.
 */
public class SettingAdvancedHelper_SubCamera implements IRecvIOCtrlListener {
    private final P2PDev dev;
    /**
     * Filters battery replies only; the ch arguments of the other methods may name any sub-camera.
     */
    private final int channel;
    private final HubCameraHelper hub;
    private volatile boolean hasList;
    /**
     * -1 means nothing waits for the list; there is one slot, so a second call before the list
     * arrives replaces the first.
     */
    private volatile int pendingChannel = -1;
    /**
     * Guarded by its own monitor, as the hub callback writes it while update reads it.
     */
    private final Map<Integer, byte[]> parameters = new HashMap<>();

    public SettingAdvancedHelper_SubCamera(Context context, P2PDev dev, int channel) {
        this.dev = dev;
        this.channel = channel;
        hub = new HubCameraHelper(dev) {
            @Override
            public void getSubCameraDataResponse(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list) {
                hasList = true;
                // Read and cleared before the request, so a later list answer does not repeat it.
                int ch = pendingChannel;
                pendingChannel = -1;
                if (ch >= 0) {
                    getSubCameraParameters(ch);
                }
            }

            @Override
            public void getSubCameraParametersResponse(Ex_IOCTRLRemoteCameraParameters parameter) {
                synchronized (parameters) {
                    // A later answer for the same channel replaces the payload that update builds
                    // on.
                    parameters.put(parameter.getChannel(), parameter.getData());
                }
                HubCamera_getSubCameraParametersResponse(parameter);
            }
        };
        dev.regRecvIOCtrlListener(this);
    }

    /**
     * The body is empty, so the level is dropped unless a subclass overrides this.
     */
    public void HubCamera_getBatteryCapacity(int percent) {
    }

    public void HubCamera_getSubCameraParametersResponse(Ex_IOCTRLRemoteCameraParameters parameters) {
    }

    @Override
    public void onRecvIOCtrlData(int type, Object obj, byte[] data) {
        // Replies for other channels of the hub are ignored; the mask keeps the percent in 0..255.
        if (type == LiveViewHelper.MULTI_DEVICE_GET_BATTERY && data != null && data.length >= 3 && data[0] == channel) {
            HubCamera_getBatteryCapacity(data[2] & 0xff);
        }
    }

    public void finishHelper() {
        hub.finishHelper();
        dev.unregRecvIOCtrlListener(this);
    }

    /** The parameters need the hub's list first, so that is fetched when missing. */
    public void getSubCameraParameters(int ch) {
        if (hasList) {
            hub.getSubCameraParameters(ch);
        } else {
            pendingChannel = ch;
            hub.getHubCameraList();
        }
        // Sent at once, even while the parameter request waits for the list.
        LiveViewHelper.requestBattery(dev, ch);
    }

    public int getRemoteCameraCount() {
        // Returns 0 until the hub's list has arrived.
        return hasList ? hub.getRemoteCameraCount() : 0;
    }

    public String getFWVersion(int ch) {
        Ex_IOCTRLRemoteCameraList.MultiDeviceInfo info = hasList ? hub.getCameraDeviceInfo(ch) : null;
        return info == null ? "" : info.getFwVersion();
    }

    public String getWIFIVersion(int ch) {
        Ex_IOCTRLRemoteCameraList.MultiDeviceInfo info = hasList ? hub.getCameraDeviceInfo(ch) : null;
        return info == null ? "" : info.getMcuVersion();
    }

    public int getVideoQualitySelection(byte resolutionIndex) {
        // Negative values map to 0, e.g. byte -1 selects position 0.
        return Math.max(0, resolutionIndex);
    }

    public int getLedAdjustmentPosition(int ledLevel) {
        return Math.max(0, ledLevel);
    }

    /** Changes the sub-camera's parameters (layout: Ex_IOCTRLRemoteCameraParameters) and sends them. */
    private void update(int ch, int offset, byte[] value) {
        byte[] d;
        synchronized (parameters) {
            d = parameters.get(ch);
            // Nothing is sent for a channel with no stored answer, so parameters must be fetched
            // first.
            if (d == null) {
                return;
            }
            System.arraycopy(value, 0, d, offset, value.length);
            // The stored payload keeps the change; the parameters object gets its own copy.
            d = d.clone();
        }
        hub.setSubCameraParameters(new Ex_IOCTRLRemoteCameraParameters(d));
    }

    public void updateVideoQuality(int ch, int position) {
        update(ch, 2, new byte[]{(byte) position});
    }

    public void updateLedAdjustment(int ch, int position) {
        update(ch, 3, new byte[]{(byte) position});
    }

    public void updateEnvironment(int ch, int position) {
        update(ch, 4, new byte[]{(byte) position});
    }

    public void updatePirSensitivy(int ch, int level) {
        update(ch, 5, new byte[]{(byte) level});
    }

    public void updateCameraName(int ch, String name) {
        byte[] field = new byte[32];
        byte[] b = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, field, 0, Math.min(b.length, 31));
        // A 32-byte field at offset 8; the name is cut to 31 bytes so a zero byte always follows
        // it.
        update(ch, 8, field);
    }

    public void removeSubCamera(int ch) {
        hub.removeSubCamera(ch);
    }
}
