/*
 * Decodes a video-parameter reply into quality, orientation and environment, read from three
 * consecutive bytes starting at offset.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * Video parameters (resp 26). Payload: [0] quality (2, 4, 5), [1] orientation (flip mode), [2] environment mode.
 */
public class Ex_IOCTRLGetVideoParameterResp {
    private byte quality;
    private int orientation;
    private int environment;

    public void setData(byte[] data, int offset) {
        // Quality stays a signed byte, while the other two are masked to 0-255.
        quality = data[offset];
        orientation = data[offset + 1] & 0xff;
        environment = data[offset + 2] & 0xff;
    }

    public byte getQuality() {
        return quality;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getEnvironment() {
        return environment;
    }
}
