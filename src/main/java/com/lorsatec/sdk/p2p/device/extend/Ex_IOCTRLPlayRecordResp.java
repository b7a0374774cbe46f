package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Playback / download state (resp 8, 12 or 16 bytes). Payload: LE32 command @0 (0 start, 1 paused, 2 resumed,
 * 4 end, 15 progress, 16 download start, 19 cancelled, 20 done, 21 failure, 22 integrity fail, ...),
 * LE32 percentage @4, LE32 file size @8, LE32 available size / channel @12 (0 when absent).
 */
public class Ex_IOCTRLPlayRecordResp {
    private final int cmd;
    private final int percentage;
    private final int fileSize;
    private int availableSize;

    public Ex_IOCTRLPlayRecordResp(byte[] data, int offset) {
        cmd = Packet.byteArrayToInt_Little(data, offset);
        percentage = Packet.byteArrayToInt_Little(data, offset + 4);
        fileSize = Packet.byteArrayToInt_Little(data, offset + 8);
        if (data.length >= offset + 16)
            availableSize = Packet.byteArrayToInt_Little(data, offset + 12);
    }

    public int getCmd() {
        return cmd;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getAvailableSize() {
        return availableSize;
    }
}
