/*
 * Builds byte payloads by hand and runs them through the Ex_ codecs to pin down their layouts. A
 * Wi-Fi list is a 4-byte little-endian count followed by 36-byte records, a set-Wi-Fi request is
 * 108 bytes with fixed offsets, and the sensor list is slots of LEN_SENSOR bytes. The tests show
 * which records a decoder keeps when the count disagrees with the data, or when an SSID is empty
 * or a slot disabled.
 */
package com.lorsatec.sdk.p2p.device.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatec.sdk.general.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayloadCodecTest {

    /**
     * A 36-byte record: SSID in bytes 0 to 31, zero-padded, then signal at 32, mode at 33 (always
     * 1 here), encryption type at 34 and status at 35.
     */
    private static void apRecord(byte[] data, int at, String ssid, int signal, int enctype, int status) {
        System.arraycopy(ssid.getBytes(), 0, data, at, ssid.length());
        data[at + 32] = (byte) signal;
        data[at + 33] = 1;
        data[at + 34] = (byte) enctype;
        data[at + 35] = (byte) status;
    }

    @Test
    public void wifiListKeepsWholeRecordsWithNulTrimmedSsids() {
        // Room for three records plus 10 spare bytes (4 + 3 * 36 + 10 = 122), while the count says
        // 5. Only the three whole records come back.
        byte[] data = new byte[4 + 3 * 36 + 10];
        System.arraycopy(Packet.intToByteArray_Little(5), 0, data, 0, 4);
        apRecord(data, 4, "Home", 80, 6, 1);
        apRecord(data, 40, "", 30, 1, 0);
        apRecord(data, 76, "Office", 55, 2, 0);

        List<Ex_SWifiAp> all = Ex_SWifiAp.getListFromData(data, false);
        assertEquals(3, all.size());
        assertEquals("Home", all.get(0).getSsid());
        assertEquals(80, all.get(0).getSignal());
        // Encryption type 6 reads as "WPA2 AES", and type 2 below as "WEP".
        assertEquals("WPA2 AES", all.get(0).getSecurity());
        assertEquals(1, all.get(0).status);

        // With true, the record with an empty SSID is dropped, leaving Home and Office.
        List<Ex_SWifiAp> named = Ex_SWifiAp.getListFromData(data, true);
        assertEquals(2, named.size());
        assertEquals("Office", named.get(1).getSsid());
        assertEquals("WEP", named.get(1).getSecurity());
        // Two bytes cannot hold the count, so the list comes back empty.
        assertTrue(Ex_SWifiAp.getListFromData(new byte[2], false).isEmpty());
    }

    @Test
    public void setWifiRequestPutsSsidPasswordModeAndEncryptionAtFixedOffsets() {
        Ex_SWifiAp ap = Ex_SWifiAp.getListFromData(wifiList("Home"), false).get(0);
        byte[] req = Ex_IOCTRLSetWifiReq.toBytes(ap.ssid, ap.mode, ap.enctype, "secret12".getBytes());
        // SSID in 0 to 31, password in 32 to 95, mode at 96 and encryption at 97, with 10 more
        // bytes after them.
        assertEquals(108, req.length);
        assertEquals("Home", Packet.byteArrayToString(req, 0, 32));
        assertEquals("secret12", Packet.byteArrayToString(req, 32, 64));
        assertEquals(1, req[96]);
        assertEquals(6, req[97]);
    }

    private static byte[] wifiList(String ssid) {
        byte[] data = new byte[40];
        // A count of 1 in the low byte, then one record at offset 4, giving 40 = 4 + 36.
        data[0] = 1;
        apRecord(data, 4, ssid, 70, 6, 0);
        return data;
    }

    private static void sensorRecord(byte[] list, int slot, int id, int enable, int type, String name) {
        // Slot n starts at n * LEN_SENSOR, with the id as a little-endian int at 0, enable at 4,
        // type at 5, the slot number again at 9 and the name from 10.
        int at = slot * Ex_IOCTRLSensorSetup.LEN_SENSOR;
        System.arraycopy(Packet.intToByteArray_Little(id), 0, list, at, 4);
        list[at + 4] = (byte) enable;
        list[at + 5] = (byte) type;
        list[at + 9] = (byte) slot;
        System.arraycopy(name.getBytes(), 0, list, at + 10, name.length());
    }

    @Test
    public void sensorListSkipsStoredPositionsAndDisabledSlots() {
        byte[] list = new byte[Ex_IOCTRLSensorSetup.LEN_LIST];
        // getSensorList keeps only slots 3 and 5, skipping slot 0 and slot 4, whose enable is 0.
        // getStoredPositionList counts 3 entries in the same list.
        sensorRecord(list, 0, 0, 1, 0, "pos1");
        sensorRecord(list, 3, 1001, 1, 16, "Door");
        sensorRecord(list, 4, 1002, 0, 17, "Hall");
        sensorRecord(list, 5, 1003, 2, 17, "Garage");

        Ex_IOCTRLSensorSetup setup = new Ex_IOCTRLSensorSetup();
        List<SensorInfo> sensors = setup.getSensorList(list);
        assertEquals(2, sensors.size());
        SensorInfo door = sensors.get(0);
        assertEquals(3, door.getindex());
        assertEquals(16, door.getSensorType());
        assertEquals("Door", door.mSensorName);
        assertEquals(1001, Packet.byteArrayToInt_Little(door.getSensorId()));
        // Enable 1 reads as Smartvest mode off and enable 2 as on.
        assertFalse(door.isSmartvestModeEnable());
        assertTrue(sensors.get(1).isSmartvestModeEnable());
        assertEquals(3, setup.getStoredPositionList(list).size());

        byte[] add = door.getAddDevicesSetByte(true, true);
        // The add request from the door sensor is LEN_SENSOR_ADD bytes and carries the name from
        // offset 12.
        assertEquals(Ex_IOCTRLSensorSetup.LEN_SENSOR_ADD, add.length);
        SensorInfo echoed = new SensorInfo(false);
        // The echoed response takes add bytes 3, 8 and 9 at 1 to 3, add bytes 4 to 7 at the same
        // place and add byte 1 at 9. setData returning 0 then yields the same id, type and mode.
        byte[] resp = Arrays.copyOf(new byte[]{0, add[3], add[8], add[9]}, 32);
        System.arraycopy(add, 4, resp, 4, 4);
        resp[9] = add[1];
        assertEquals(0, echoed.setData(resp));
        assertArrayEquals(door.getSensorId(), echoed.getSensorId());
        assertEquals(16, echoed.getSensorType());
        assertTrue(echoed.isSmartvestModeEnable());
        assertEquals("Door", Packet.byteArrayToString(add, 12, 18));
    }
}
