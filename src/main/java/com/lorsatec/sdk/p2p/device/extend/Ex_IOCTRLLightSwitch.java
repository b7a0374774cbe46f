/*
 * Requests a device's light state and caches the value that setData decodes from the reply.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Light switch (GPIO). Get: 192 (8 zero bytes) -> 193. Payload: [0] light status (1 on).
 */
public class Ex_IOCTRLLightSwitch {
    public static final int IOCTRL_GET_REQ = 192;
    private final P2PDev dev;
    private int lightStatus;

    public Ex_IOCTRLLightSwitch(P2PDev dev) {
        this.dev = dev;
    }

    public void sendIOCtrl_fetchLightSetting() {
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    public void setData(byte[] data) {
        // The byte is read signed, so raw values above 127 become negative.
        lightStatus = data[0];
    }

    public int getLightStatus() {
        return lightStatus;
    }
}
