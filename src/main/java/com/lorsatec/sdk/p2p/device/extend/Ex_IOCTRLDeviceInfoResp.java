package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.until.P2PDataHelper;

/**
 * Device info (resp 6, generic cameras, 40 bytes): model[16] @0, firmware LE32 @16 (major in the high byte),
 * LE32 SD total MB @20 (negative = no card), LE32 SD free MB @24, MCU version LE32 @28 (0 = none),
 * [32] flags (bit 0 new firmware, bit 1 multi-HD, bit 2 upgrade needed), server firmware LE32 @36.
 */
public class Ex_IOCTRLDeviceInfoResp {
    public boolean showMCU_Version;
    private String model = "";
    private final byte[] fwVersion = new byte[4];
    private final byte[] mcuVersion = new byte[4];
    private final byte[] serverFwVersion = new byte[4];
    private long total;
    private long free;
    private int flags;

    public void setData(byte[] data, int offset) {
        model = Packet.byteArrayToString(data, offset, 16);
        System.arraycopy(data, offset + 16, fwVersion, 0, 4);
        total = Packet.byteArrayToInt_Little(data, offset + 20);
        free = Packet.byteArrayToInt_Little(data, offset + 24);
        if (data.length >= offset + 40) {
            System.arraycopy(data, offset + 28, mcuVersion, 0, 4);
            showMCU_Version = Packet.byteArrayToInt_Little(mcuVersion, 0) != 0;
            flags = data[offset + 32];
            System.arraycopy(data, offset + 36, serverFwVersion, 0, 4);
        }
    }

    public String getModel() {
        return model;
    }

    public String getFWVersion() {
        return P2PDataHelper.getFirmwareVersion(fwVersion);
    }

    public FWVersion getFWVersionObj() {
        return FWVersion.create(true, fwVersion);
    }

    public long getTotal() {
        return total;
    }

    public long getFree() {
        return free;
    }

    public String getMCU_Version() {
        return showMCU_Version ? P2PDataHelper.getFirmwareVersion(mcuVersion) : "N/A";
    }

    public boolean getIsNewFirmware() {
        return (flags & 1) != 0;
    }

    public boolean getIsSupportMultiHD() {
        return (flags & 2) != 0;
    }

    public boolean firmwareNeedUpgrade() {
        return (flags & 4) != 0;
    }

    public String getServerFwVersion() {
        return P2PDataHelper.getFirmwareVersion(serverFwVersion);
    }
}
