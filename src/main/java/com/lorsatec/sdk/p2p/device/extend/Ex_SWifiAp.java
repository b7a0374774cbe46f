/*
 * Parses a Wi-Fi scan response into access-point records and maps each record's encryption byte to
 * a label. getListFromData reads the count and then slices fixed 36-byte records. getSsid turns
 * the padded bytes into a String, and getSecurity switches on the encryption type.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * One access point of the Wi-Fi list (resp 28): LE32 count @0, then 36-byte records @4: ssid[32]
 * (NUL padded), [32] signal %, [33] mode, [34] encryption type, [35] status (1 connected ... 5 invalid SSID).
 */
public class Ex_SWifiAp {
    private static final int LEN = 36;
    public byte[] ssid;
    public byte signal;
    public byte mode;
    public byte enctype;
    public byte status;

    public Ex_SWifiAp(byte[] ssid, byte signal, byte mode, byte enctype, byte status) {
        this.ssid = ssid;
        this.signal = signal;
        this.mode = mode;
        this.enctype = enctype;
        this.status = status;
    }

    public static int getTotalSize() {
        return LEN;
    }

    /**
     * Whole records only; skipHidden drops access points without an SSID.
     */
    public static List<Ex_SWifiAp> getListFromData(byte[] data, boolean skipHidden) {
        List<Ex_SWifiAp> list = new ArrayList<Ex_SWifiAp>();
        // A null or too-short array yields an empty list rather than an exception.
        if (data == null || data.length < 4)
            return list;
        int count = Packet.byteArrayToInt_Little(data, 0);
        // Stops at the declared count or at the last whole record, whichever comes first. For
        // example, count 5 with 80 bytes yields two records, because a third would need bytes
        // 76-111.
        for (int i = 0, at = 4; i < count && at + LEN <= data.length; i++, at += LEN) {
            byte[] ssid = new byte[32];
            System.arraycopy(data, at, ssid, 0, 32);
            Ex_SWifiAp ap = new Ex_SWifiAp(ssid, data[at + 32], data[at + 33], data[at + 34], data[at + 35]);
            // The hidden check uses the decoded string, so any ssid whose string comes out empty
            // is dropped when skipHidden is set.
            if (!skipHidden || ap.getSsid().length() > 0)
                list.add(ap);
        }
        return list;
    }

    public String getSsid() {
        return Packet.byteArrayToString(ssid, 0, ssid.length);
    }

    public int getSignal() {
        // Returned signed, so a byte above 127 would come back negative.
        return signal;
    }

    public String getSecurity() {
        switch (enctype) {
            case 0: return "Invalid";
            case 1: return "None";
            case 2: return "WEP";
            case 3: return "WPA TKIP";
            case 4: return "WPA AES";
            case 5: return "WPA2 TKIP";
            case 6: return "WPA2 AES";
            default: return "Unknown";
        }
    }
}
