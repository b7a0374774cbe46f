/*
 * Holds a new-firmware info reply: a channel byte, then two 4-byte version fields that
 * P2PDataHelper renders as strings.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.until.P2PDataHelper;

public class Ex_IOCTRLMultiDeviceGetNewFwInfo {
    public static final int GET_NEW_FW_INFO = 0xA005;
    public static final int LEN_HEAD = 16;
    private byte channel = 0;
    private byte[] newFwVersion = new byte[4];
    private byte[] newMcuVersion = new byte[4];

    public Ex_IOCTRLMultiDeviceGetNewFwInfo() {
    }

    public Ex_IOCTRLMultiDeviceGetNewFwInfo(byte[] msg) {
        setData(msg);
    }

    public String getNewFirmwareVersion() {
        return P2PDataHelper.getFirmwareVersion(newFwVersion);
    }

    public String getNewMcuVersion() {
        return P2PDataHelper.getFirmwareVersion(newMcuVersion);
    }

    /**
     * msg needs at least 9 bytes: channel at 0, firmware version at 1–4, MCU version at 5–8; a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setData(byte[] msg) {
        channel = msg[0];
        System.arraycopy(msg, 1, newFwVersion, 0, 4);
        System.arraycopy(msg, 5, newMcuVersion, 0, 4);
    }
}
