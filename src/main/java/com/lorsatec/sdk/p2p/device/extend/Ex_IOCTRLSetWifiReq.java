/*
 * Builds the fixed 108-byte set-Wi-Fi request payload from raw byte arrays.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * Set Wi-Fi (req 29, 108 bytes): ssid[32] @0, password[64] @32, [96] mode, [97] encryption type.
 */
public class Ex_IOCTRLSetWifiReq {

    /**
     * An overlong ssid or password is cut to 32 or 64 bytes, and shorter ones leave zero padding.
     * Bytes 98-107 stay zero.
     */
    public static byte[] toBytes(byte[] ssid, byte mode, byte enctype, byte[] password) {
        byte[] data = new byte[108];
        System.arraycopy(ssid, 0, data, 0, Math.min(ssid.length, 32));
        System.arraycopy(password, 0, data, 32, Math.min(password.length, 64));
        data[96] = mode;
        data[97] = enctype;
        return data;
    }
}
