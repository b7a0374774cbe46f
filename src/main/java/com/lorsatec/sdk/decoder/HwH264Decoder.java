package com.lorsatec.sdk.decoder;

/** The app-wide choice between MediaCodec (hardware) and software H.264 decoding of live video. */
public class HwH264Decoder {
    private static volatile boolean useHardware;

    public static void setHardwareDecode(boolean enable) {
        useHardware = enable;
    }

    public static boolean isUseHardwareDecoer() {
        return useHardware;
    }
}
