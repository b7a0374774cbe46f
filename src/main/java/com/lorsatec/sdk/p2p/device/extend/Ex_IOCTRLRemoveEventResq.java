/*
 * Decodes three consecutive little-endian ints, starting at a caller-given offset, into mutable
 * fields. The fields stay 0 until setData runs, and each later call overwrites all three.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Remove-event result (resp 109, 16 bytes). Payload: LE32 result @0, LE32 files removed @4, LE32 folders removed @8.
 */
public class Ex_IOCTRLRemoveEventResq {
    private int result;
    private int removedFiles;
    private int removedDirs;

    /**
     * Needs at least offset + 12 bytes in data.
     */
    public void setData(byte[] data, int offset) {
        result = Packet.byteArrayToInt_Little(data, offset);
        removedFiles = Packet.byteArrayToInt_Little(data, offset + 4);
        removedDirs = Packet.byteArrayToInt_Little(data, offset + 8);
    }

    public int getResult() {
        return result;
    }

    public int getRemovedFiles() {
        return removedFiles;
    }

    public int getRemovedDirs() {
        return removedDirs;
    }
}
