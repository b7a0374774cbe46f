/*
 * Sends the get and set requests for an external Wi-Fi module through the given P2PDev. The enable
 * flag is stored only when a response is passed to setData; the send methods never update it
 * themselves.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * External Wi-Fi module. Get: 204 (8 zero bytes) -> 205; set: 202 -> 203 (camera reboots).
 * Payload (8): [0] enable.
 */
public class Ex_IOCTRLWifiExternSetting {
    public static final int IOCTRL_GET_REQ = 204;
    public static final int IOCTRL_SET_REQ = 202;
    private final P2PDev dev;
    private boolean enable;

    public Ex_IOCTRLWifiExternSetting(P2PDev dev) {
        this.dev = dev;
    }

    public void fetchWifiController() {
        // The get request is eight zero bytes.
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    public void changeWifiStatus(boolean on) {
        byte[] data = new byte[8];
        data[0] = (byte) (on ? 1 : 0);
        dev.sendIOCtrl_outer(IOCTRL_SET_REQ, data, data.length);
    }

    public void setData(byte[] data) {
        // Any nonzero byte counts as enabled.
        enable = data[0] != 0;
    }

    public boolean getEnable() {
        return enable;
    }
}
