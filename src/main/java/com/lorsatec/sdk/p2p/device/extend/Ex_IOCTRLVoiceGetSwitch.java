/*
 * Decodes a two-byte response at construction into final unsigned fields (0-255). Per the class
 * comment, a status of 0 means on.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * Voice switch (resp 41472 / 41473). Payload: [0] status (0 = on), [1] result.
 */
public class Ex_IOCTRLVoiceGetSwitch {
    private final int status;
    private final int result;

    public Ex_IOCTRLVoiceGetSwitch(byte[] data) {
        status = data[0] & 0xff;
        result = data[1] & 0xff;
    }

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }
}
