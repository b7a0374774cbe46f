/*
 * Tells whether a model can pair a given RF sensor type by searching the type codes handed to the
 * constructor, and each isSupport method checks one of the constants below.
 */
package com.lorsatec.sdk.p2p.device.sensor;

/**
 * The RF sensor types a model can pair (SensorInfo type codes).
 */
public class SupportedSensorManager {
    public static final int MAGNETIC = 16;
    public static final int PIR = 17;
    public static final int BUTTON = 21;
    public static final int REMOTE = 22;
    public static final int TAG = 25;
    public static final int INDOOR_SIREN = 37;
    public static final int POWER_SWITCH = 38;
    public static final int DOORCHIME = 40;
    public static final int SMOKE_DETECTOR = 55;
    /**
     * Holds the array the constructor received. Duplicate codes do no harm, and an empty array
     * makes every check false.
     */
    private final int[] types;

    public SupportedSensorManager(int... types) {
        this.types = types;
    }

    /**
     * Runs a linear scan that stops at the first match. For example, with types {16, 21}, has(21)
     * returns true at the second entry, while has(17) walks both entries and returns false.
     */
    private boolean has(int type) {
        for (int t : types)
            if (t == type)
                return true;
        return false;
    }

    public boolean isSupportMagnetic() {
        return has(MAGNETIC);
    }

    public boolean isSupportPir() {
        return has(PIR);
    }

    public boolean isSupportButton() {
        return has(BUTTON);
    }

    public boolean isSupportRemote() {
        return has(REMOTE);
    }

    public boolean isSupportTag() {
        return has(TAG);
    }

    public boolean isSupportIndoorSiren() {
        return has(INDOOR_SIREN);
    }

    public boolean isSupportPowerSwitch() {
        return has(POWER_SWITCH);
    }

    public boolean isSupportDoorchime() {
        return has(DOORCHIME);
    }

    public boolean isSupportSmokeDetector() {
        return has(SMOKE_DETECTOR);
    }
}
