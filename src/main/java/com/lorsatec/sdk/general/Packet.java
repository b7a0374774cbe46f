package com.lorsatec.sdk.general;

import java.util.Locale;

/**
 * Byte helpers for IO-control payloads. "Little" = least significant byte first.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
    }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xff) | (b[from + 1] & 0xff) << 8 | (b[from + 2] & 0xff) << 16 | (b[from + 3] & 0xff) << 24;
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xff) | (b[from + 1] & 0xff) << 8);
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    /**
     * Text of len bytes from offset, cut at the first NUL.
     */
    public static String byteArrayToString(byte[] b, int offset, int len) {
        int end = offset;
        while (end < offset + len && end < b.length && b[end] != 0)
            end++;
        return new String(b, offset, end - offset);
    }

    /**
     * Hex of the first len bytes (all of them when len exceeds the array).
     */
    public static String byteArrayToHex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++)
            sb.append(String.format("%02X ", b[i] & 0xff));
        return sb.toString().trim();
    }

    /**
     * Version packed in an int, major in the high byte: 0x01020304 -> "1.2.3.4".
     */
    public static String getVersion_big(int v) {
        return (v >>> 24 & 0xff) + "." + (v >>> 16 & 0xff) + "." + (v >>> 8 & 0xff) + "." + (v & 0xff);
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
