package com.lorsatec.sdk.p2p.device.extend;

/**
 * Video brightness (resp 129). Payload: [0] brightness mode index.
 */
public class Ex_IOCTRLGetVideoBrightnessResp {
    private int brightness;

    public void setData(byte[] data, int offset) {
        brightness = data[offset] & 0xff;
    }

    public int getBrightnessValue() {
        return brightness;
    }
}
