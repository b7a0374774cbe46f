package com.lorsatec.sdk.until;

import com.lorsatec.sdk.general.Packet;

public class P2PDataHelper {

    /**
     * 4 bytes holding a little-endian version int (major in byte 3) -> "major.minor.x.y".
     */
    public static String getFirmwareVersion(byte[] version) {
        return Packet.getVersion_big(Packet.byteArrayToInt_Little(version, 0));
    }
}
