package com.lorsatec.sdk.p2p.device.extend.hubcamera;

import com.lorsatec.sdk.general.Packet;

/**
 * Hub sub-camera parameters (resp 0xA004; getData() is the 0xA003 set payload), 40 bytes: [0] channel,
 * [1] result (0 = success), [2] resolution index, [3] LED level, [4] environment mode, [5] day PIR sensitivity,
 * name[32] @8.
 */
public class Ex_IOCTRLRemoteCameraParameters {
    public static final int LEN = 40;
    private final byte[] data = new byte[LEN];

    public Ex_IOCTRLRemoteCameraParameters(byte[] bytes) {
        System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, LEN));
    }

    public byte[] getData() {
        return data.clone();
    }

    public int getChannel() {
        return data[0] & 0xff;
    }

    public boolean getResultSuccess() {
        return data[1] == 0;
    }

    public byte getResolutionIndex() {
        return data[2];
    }

    public int getLedLevel() {
        return data[3] & 0xff;
    }

    public int getEnvironmentMode() {
        return data[4] & 0xff;
    }

    public int getPirSensitivityDay() {
        return data[5] & 0xff;
    }

    public void setPirSensitivityDay(int level) {
        data[5] = (byte) level;
    }

    public String getName() {
        return Packet.byteArrayToString(data, 8, 32);
    }
}
