/*
 * Builds the 8-byte push-setting requests for a device and decodes its reply into notifyEnable and
 * language. setData must run on a reply before the getters show the device's values.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Push settings. Get: 71 (8 zero bytes) -> 72; set: 69. Payload (8): [0] notify enable, [1] language index.
 */
public class EX_IOCTRL_APNS_SERVER_PUSH {
    public static final int IOCTRL_GET_REQ = 71;
    public static final int IOCTRL_SET_REQ = 69;
    private final P2PDev dev;
    private boolean notifyEnable;
    private int language;

    public EX_IOCTRL_APNS_SERVER_PUSH(P2PDev dev) {
        this.dev = dev;
    }

    public void getNotification() {
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    public void setNotification(boolean enable, int language) {
        byte[] data = new byte[8];
        data[0] = (byte) (enable ? 1 : 0);
        // The cast keeps only the low 8 bits, so language indexes above 255 wrap.
        data[1] = (byte) language;
        dev.sendIOCtrl_outer(IOCTRL_SET_REQ, data, data.length);
    }

    public void setData(byte[] data) {
        notifyEnable = data[0] != 0;
        // The mask reads the byte as 0-255, so a raw -1 becomes 255.
        language = data[1] & 0xff;
    }

    public boolean getNotifyEnable() {
        return notifyEnable;
    }

    public int getNotificationLanguage() {
        return language;
    }
}
