/*
 * Fetches and sets a device's motion-detection mode. It translates between the spinner position
 * the UI shows and the mode byte the device stores, and setData fills the cached sensitivity and
 * mode from a reply.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Motion detection. Get: 67 (8 zero bytes) -> 68 (34 answers 33 with the same payload); set: 65.
 * Payload (8): LE32 sensitivity @0, [4] mode (0 off, 1 PIR, 2 software, 3 smart PIR).
 * Spinner position = mode, except position 2 = smart PIR on smart-PIR models.
 */
public class Ex_IOCTRLGetMotionDetectResp {
    public static final int IOCTRL_GET_REQ = 67;
    public static final int IOCTRL_SET_REQ = 65;
    public static final int MODE_SOFTWARE = 2;
    public static final int MODE_SMART_PIR = 3;
    private final P2PDev dev;
    private int sensitivity;
    private int mode;

    public Ex_IOCTRLGetMotionDetectResp(P2PDev dev) {
        this.dev = dev;
    }

    public void fetchMotionDetect() {
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    public void setMotionDetect(int position) {
        // On smart-PIR models, position 2 is sent as mode 3; elsewhere the position is sent as the
        // mode unchanged.
        mode = (position == MODE_SOFTWARE && dev.getParam().isSupportSmartPirMotionDetect()) ? MODE_SMART_PIR : position;
        byte[] data = new byte[8];
        // Sensitivity is resent as last read, so setData should run first or 0 is sent.
        System.arraycopy(Packet.intToByteArray_Little(sensitivity), 0, data, 0, 4);
        data[4] = (byte) mode;
        dev.sendIOCtrl_outer(IOCTRL_SET_REQ, data, data.length);
    }

    public void setData(byte[] data, int offset) {
        sensitivity = Packet.byteArrayToInt_Little(data, offset);
        mode = data[offset + 4];
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getMotionDetectPos() {
        // This reverses setMotionDetect, so mode 3 shows as position 2.
        return mode == MODE_SMART_PIR ? MODE_SOFTWARE : mode;
    }

    public boolean isSoftwareMode() {
        return mode == MODE_SOFTWARE;
    }

    public boolean isSmartPIRMode() {
        return mode == MODE_SMART_PIR;
    }
}
