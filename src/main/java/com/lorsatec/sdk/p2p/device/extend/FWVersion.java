package com.lorsatec.sdk.p2p.device.extend;

/**
 * Four-part firmware version, compared part by part.
 */
public class FWVersion {
    private final int[] parts = new int[4];

    /**
     * little: bytes of a little-endian int (major in v[3]); else v[0] is the major part. Missing bytes are 0.
     */
    public static FWVersion create(boolean little, byte[] v) {
        FWVersion version = new FWVersion();
        for (int i = 0; i < 4 && i < v.length; i++)
            version.parts[little ? 3 - i : i] = v[i] & 0xff;
        return version;
    }

    /**
     * 1 when newer than other, -1 when older, 0 when equal.
     */
    public int compareTo(FWVersion other) {
        for (int i = 0; i < 4; i++)
            if (parts[i] != other.parts[i])
                return parts[i] > other.parts[i] ? 1 : -1;
        return 0;
    }

    @Override
    public String toString() {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }
}
