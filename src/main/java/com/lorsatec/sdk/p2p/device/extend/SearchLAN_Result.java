package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * A camera found by LAN search: its DID (NUL padded bytes) and IP address.
 */
public class SearchLAN_Result {
    private final String devId;

    public SearchLAN_Result(byte[] did, String ip) {
        devId = Packet.byteArrayToString(did, 0, did.length);
    }

    public String getDevId() {
        return devId;
    }
}
