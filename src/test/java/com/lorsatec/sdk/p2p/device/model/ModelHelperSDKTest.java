/*
 * Checks how ModelHelperSDK turns a model string into a model number and feature flags. The prefix
 * of the string picks the family: hub, OV, RVDP, BAT, PTZ, FLOOD or WKL. An unknown, empty or null
 * string falls back to model 1, a plain camera with software motion detection and Wi-Fi setting.
 * Parsing again replaces the earlier flags, and video-quality bytes map to spinner indexes that
 * depend on the family.
 */
package com.lorsatec.sdk.p2p.device.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModelHelperSDKTest {

    private static ModelHelperSDK of(String model) {
        ModelHelperSDK param = new ModelHelperSDK();
        param.parseModel(model);
        return param;
    }

    @Test
    public void modelStringPrefixSelectsTheFamily() {
        ModelHelperSDK hub = of("hub-100");
        assertEquals(16, hub.getModel());
        assertTrue(hub.isCameraHub() && hub.isSupportMultiCamera() && hub.isSupportDeviceBatteryInfo());
        // A hub lists channels 0 to 3, while a plain camera lists only channel 0.
        assertArrayEquals(new int[]{0, 1, 2, 3}, hub.getCameraChannelList());
        assertFalse(hub.isSupportPTZ());

        ModelHelperSDK ov = of("OV-DB1");
        assertEquals(2, ov.getModel());
        assertTrue(ov.isSupportDoorLock1() && ov.isSupportAudioNotification() && ov.isSupportDeviceBatteryInfo());

        ModelHelperSDK doorbell = of("RVDP-200");
        assertTrue(doorbell.isRVDP() && doorbell.isSupportLockMode() && doorbell.isSupportSensorSetup());
        // The sensor manager of an RVDP model supports a door chime but no indoor siren, while PTZ
        // supports the siren.
        assertTrue(doorbell.getSupportedSensorManager().isSupportDoorchime());
        assertFalse(doorbell.getSupportedSensorManager().isSupportIndoorSiren());

        assertTrue(of("BAT-300").isSupportSmartPirMotionDetect());
        assertEquals(17, of("BAT-300").getModel());
        ModelHelperSDK ptz = of("PTZ-400");
        assertTrue(ptz.isSupportPTZ() && ptz.isSupportSensorSetup() && ptz.getSupportedSensorManager().isSupportIndoorSiren());
        assertTrue(of("FLOOD-500").isSupportLightOnAuto());
        assertTrue(of("WKL-600").isSupportWkLightModule());
    }

    @Test
    public void unknownOrMissingModelIsAPlainCamera() {
        for (String model : new String[]{"IPC-100", "", null}) {
            ModelHelperSDK plain = of(model);
            assertEquals(1, plain.getModel());
            assertTrue(plain.isSupportSwMotionDetect() && plain.isSupportWifiSetting());
            assertFalse(plain.isCameraHub() || plain.isRVDP() || plain.isSupportPTZ() || plain.isSupportLightOnAuto());
            assertArrayEquals(new int[]{0}, plain.getCameraChannelList());
        }
        ModelHelperSDK reparsed = of("PTZ-400");
        // Reparsing a PTZ model as IPC-100 clears PTZ support.
        reparsed.parseModel("IPC-100");
        assertFalse(reparsed.isSupportPTZ());
    }

    @Test
    public void videoQualityByteMapsToSpinnerIndex() {
        ModelHelperSDK hd = of("IPC-100");
        // A plain camera offers 3 modes. Byte 2 maps to index 0, byte 5 to index 2, and byte 3 has
        // no index, so it gives -1.
        assertEquals(3, hd.getSupportVideoQualityModes());
        assertEquals(0, hd.getSupportVideoQualitySelection((byte) 2));
        assertEquals(2, hd.getSupportVideoQualitySelection((byte) 5));
        assertEquals(-1, hd.getSupportVideoQualitySelection((byte) 3));
        ModelHelperSDK nonHd = of("BAT-300");
        // BAT offers 2 modes. Byte 4 maps to index 1, while byte 5, valid for the plain camera,
        // gives -1.
        assertEquals(2, nonHd.getSupportVideoQualityModes());
        assertEquals(1, nonHd.getSupportVideoQualitySelection((byte) 4));
        assertEquals(-1, nonHd.getSupportVideoQualitySelection((byte) 5));
    }
}
