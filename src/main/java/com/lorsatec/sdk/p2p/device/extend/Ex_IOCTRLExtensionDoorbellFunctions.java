package com.lorsatec.sdk.p2p.device.extend;

/**
 * Relay functions (resp 197). Payload: [0] lock 1 unlock seconds, [1] lock 2 unlock seconds,
 * [2] extension doorbell function (0 off, 1 ding dong, 2 melody). Unlock seconds 1/3/5 are list positions 0/1/2.
 */
public class Ex_IOCTRLExtensionDoorbellFunctions {
    private static final int[] UNLOCK_SECONDS = {1, 3, 5};
    public int relay_1;
    public int relay_2;
    public int relay_3;

    public void getData(byte[] data) {
        relay_1 = data[0] & 0xff;
        relay_2 = data[1] & 0xff;
        relay_3 = data[2] & 0xff;
    }

    private static int secondsPos(int seconds) {
        for (int i = 0; i < UNLOCK_SECONDS.length; i++)
            if (UNLOCK_SECONDS[i] == seconds)
                return i;
        return 0;
    }

    public int getRelay_1Pos() {
        return secondsPos(relay_1);
    }

    public int getRelay_2Pos() {
        return secondsPos(relay_2);
    }

    public int getRelay_3Pos() {
        return relay_3;
    }
}
