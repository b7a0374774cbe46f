/*
 * Splits a raw BLE advertisement into its AD structures keyed by AD type, picks the advertised
 * service UUID from that map, and formats bytes as hex.
 */
package com.lorsatec.sdk.bluetooth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Parses BLE advertisement records (length, type, data structures). */
public class ScanRecordUtil {
    /**
     * Complete then incomplete list for each size: 128-bit types first, then 16-bit, then 32-bit.
     */
    private static final int[] SERVICE_UUID_TYPES = {0x07, 0x06, 0x03, 0x02, 0x05, 0x04};

    /** AD type -> data; null when the record is malformed. */
    public static Map<Integer, byte[]> ParseRecord(byte[] record) {
        if (record == null) {
            return null;
        }
        Map<Integer, byte[]> map = new HashMap<>();
        int i = 0;
        while (i < record.length) {
            int length = record[i] & 0xFF;
            // A zero length ends the record, so trailing zero padding is ignored.
            if (length == 0) {
                break;
            }
            // A structure running past the end rejects the whole record; its last byte is at i +
            // length.
            if (i + length >= record.length) {
                return null;
            }
            // Length counts the type byte plus data. Example: 02 01 06 gives type 0x01 with data
            // {06}, and i moves on by 3.
            map.put(record[i + 1] & 0xFF, Arrays.copyOfRange(record, i + 2, i + 1 + length));
            i += length + 1;
        }
        return map;
    }

    /** The advertised service UUID (128-bit first, then 32 and 16-bit), or null. */
    public static byte[] getServiceUUID(Map map) {
        for (int type : SERVICE_UUID_TYPES) {
            Object data = map.get(type);
            if (data != null) {
                return (byte[]) data;
            }
        }
        return null;
    }

    public static String getHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Two uppercase digits per byte; a byte of -1 becomes "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
