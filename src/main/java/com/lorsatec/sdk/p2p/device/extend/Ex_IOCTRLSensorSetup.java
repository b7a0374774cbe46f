/*
 * Parses RF sensor records from device replies and builds request bodies for listing and pairing
 * sensors. Each 28-byte record holds a 4-byte id, six single-byte fields (enable, type, alarm,
 * node, misc, position) and an 18-byte name. setSensorData decodes one record into instance
 * fields, and getSensorInfo copies them into a SensorInfo. getSensorList walks a payload record by
 * record, skips the leading stored-position entries and counts enabled sensors by type, so the
 * isMax…Reached checks can compare the counts with fixed limits. Decoded fields and counts stay on
 * the instance between calls.
 */
package com.lorsatec.sdk.p2p.device.extend;

import android.util.Log;

import com.lorsatec.sdk.general.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Ex_IOCTRLSensorSetup {

    public static final int GET_RF_DEVICE_LIST_REQ = 180;
    public static final int GET_RF_DEVICE_LIST_RESP = 181;
    public static final int INDEX_MAX = 23;
    public static final int INDEX_MIN = 3;
    public static final int LEN_LIST = 336;
    public static final int LEN_PAIRRING_RESP = 16;
    public static final int LEN_SENSOR = 28;
    public static final int LEN_SENSOR_ADD = 32;
    public static final int SENSOR_QUANTITIES = 20;
    public static final int SET_RF_ADD_DEVICE_REQ = 178;
    public static final int SET_RF_ADD_DEVICE_RESP = 179;
    public static final int SET_RF_PAIRING_REQ = 176;
    public static final int SET_RF_PAIRING_RESP = 177;

    // For sensor list
    private int index = 0;

    // The following is sensor data fields, without index.
    private byte[] sensorId = new byte[4];
    private byte enable;
    private byte type;
    private byte alarm;
    private byte nodeId;
    private byte misc;
    private byte position;
    private byte[] bytSensorName = new byte[18];
    private String sensorName = "";
    private int count_magnetic = 0;
    private int count_PIR = 0;
    private int count_power_switch = 0;
    private int count_indoor_siren = 0;
    private int count_smoke_detector = 0;
    private int count_remoter = 0;
    /**
     * Per-type limits: two remoters, one of each other counted type.
     */
    private int maxPowerSwitchQuantities = 1;
    private int maxIndoorSirenQuantities = 1;
    private int maxSmokeDetectorQuantities = 1;
    private int maxRemoterQuantities = 2;

    public static byte[] getBytsForSensorList() {
        byte[] b = new byte[8];
        return b;
    }

    public static byte[] getBytsForSensorPairring(byte sensorPos) {
        byte[] b = new byte[8];
        // The request is 8 zero bytes except for the pairing position at byte 5.
        b[5] = sensorPos;
        return b;
    }

    public Ex_IOCTRLSensorSetup() {
        reset();
    }

    /**
     * Counts the last decoded type: 16 magnetic, 17 PIR, 38 power switch, 37 indoor siren, 55
     * smoke detector, 22 remoter; any other type is not counted.
     */
    private void countSensorQuantities() {
        // add count of sensor
        if (type == 16) {
            count_magnetic++;
        } else if (type == 17) {
            count_PIR++;
        } else if (type == 38) {
            count_power_switch++;
        } else if (type == 37) {
            count_indoor_siren++;
        } else if (type == 55) {
            count_smoke_detector++;
        }
        else if (type == 22) {
            count_remoter++;
        }
        DebugName.Debug(
                DebugName.SENSOR_QUANT,
                "countSensorQuantities",
                "Ex_IOCTRLSensorSetup",
                "\n count_magnetic=" + count_magnetic + "\n count_PIR=" + count_PIR
                + "\n count_power_switch=" + count_power_switch + "\n count_indoor_siren="
                + count_indoor_siren + "\n count_smoke_detector=" + count_smoke_detector
                + "\n count_remoter=" + count_remoter
        );
    }

    /**
     * Clears the decoded record fields and index, but not the per-type counts, which
     * resetQuantities clears.
     */
    private void reset()
    {
        index = 0;
        enable = 0;
        type = 0;
        alarm = 0;
        nodeId = 0;
        misc = 0;
        position = 0;
        sensorName = "";
        Arrays.fill(sensorId, (byte) 0);
        Arrays.fill(bytSensorName, (byte) 0);
    }

    private void resetQuantities() {
        count_magnetic = 0;
        count_PIR = 0;
        count_power_switch = 0;
        count_indoor_siren = 0;
        count_smoke_detector = 0;
        count_remoter = 0;
    }

    public int getMaxIndoorSirenQuantities() {
        return maxIndoorSirenQuantities;
    }

    public int getMaxPowerSwitchQuantities() {
        return maxPowerSwitchQuantities;
    }

    public int getMaxRemoterQuantities() {
        return maxRemoterQuantities;
    }

    public int getMaxSmokeDetectorQuantities() {
        return maxSmokeDetectorQuantities;
    }

    public SensorInfo getSensorInfo(byte[] pbyte, int offset) {
        setSensorData(pbyte, offset);
        return getSensorInfo();
    }

    public List<SensorInfo> getSensorList(byte[] payload) {

        // Counts restart on each parse, so the limit checks reflect only this payload.
        resetQuantities();
        List<SensorInfo> list = new ArrayList<SensorInfo>();
        int pos = 0;
        index = 0;

        // A payload shorter than one record gives an empty list.
        if (payload.length >= LEN_SENSOR) {

            // Example: a 336-byte payload (LEN_LIST) holds 12 records; index becomes 1 to 12 after
            // each increment, and the records at 1 to 3 are skipped even when enabled.
            do {

                SensorInfo sensorInfo = getSensorInfo(payload, pos);
                index++;

                // the first INDEX_MIN entries are stored positions, not sensors
                if (sensorInfo.isEnable() && index > INDEX_MIN)
                {
                    countSensorQuantities();
                    list.add(sensorInfo);
                }
                pos += LEN_SENSOR;

            } while (pos < payload.length);
        }

        return list;
    }

    /**
     * Collects at most INDEX_MIN (3) leading records, enabled or not: the entries getSensorList
     * skips. Counts are left unchanged.
     */
    public List<SensorInfo> getStoredPositionList(byte[] payload) {
        List<SensorInfo> list = new ArrayList<SensorInfo>();
        int pos = 0;
        index = 0;

        if (payload.length >= LEN_SENSOR) {

            do {

                SensorInfo sensorInfo = getSensorInfo(payload, pos);
                index++;

                list.add(sensorInfo);
                pos += LEN_SENSOR;

            } while ((pos < payload.length) && (index < INDEX_MIN));
        }

        return list;
    }

    public boolean isMaxIndoorSirenQuantitiesReached() {
        // True once the count equals or exceeds the limit; one indoor siren listed against a limit
        // of 1 gives true.
        return !(count_indoor_siren < maxIndoorSirenQuantities);
    }

    public boolean isMaxPowerSwitchQuantitiesReached() {
        return !(count_power_switch < maxPowerSwitchQuantities);
    }

    public boolean isMaxRemoterQuantitiesReached() {
        return !(count_remoter < maxRemoterQuantities);
    }

    public boolean isMaxSmokeDetectorQuantitiesReached() {
        return !(count_smoke_detector < maxSmokeDetectorQuantities);
    }

    /**
     * Returns offset + 10, the start of the name field rather than the record's end, or offset
     * unchanged for null input; the list parsers ignore it and step by LEN_SENSOR.
     */
    public int setSensorData(byte[] pbyte, int offset) {
        int pos = offset;

        // A null buffer zeroes the fields and index, so getSensorInfo then yields an empty record.
        if (pbyte == null) {
            reset();
            Log.e("Ex_IOCTRLSensorSetup", "setSensorData error, ");
        } else {
            System.arraycopy(pbyte, pos, sensorId, 0, 4);
            pos += 4;
            enable = (byte) (pbyte[pos++] & 0xFF);
            type = (byte) (pbyte[pos++] & 0xFF);
            alarm = (byte) (pbyte[pos++] & 0xFF);
            nodeId = (byte) (pbyte[pos++] & 0xFF);
            misc = (byte) (pbyte[pos++] & 0xFF);
            position = (byte) (pbyte[pos++] & 0xFF);
            System.arraycopy(pbyte, pos, bytSensorName, 0, bytSensorName.length);

            try {
                // Decodes the 18 name bytes as UTF-8 and strips every NUL, so the padding after a
                // short name disappears.
                sensorName = new String(pbyte, pos, 18, "UTF-8")
                        .replace("\0", "");
            } catch (UnsupportedEncodingException e) {
                Log.e("TAG", "Sensor Parse error:" + e.toString());
                e.printStackTrace();
            }

            Log.v("Ex_IOCTRLSensorSetup", index + " " + (enable == 1) + " pos:" + position + " type:"
                  + type + " id:" + Packet.byteArrayToInt_Little(sensorId) + " arm:" + alarm + " node:"
                  + nodeId + " misc:" + misc + " name:" + sensorName);
        }
        return pos;
    }

    /**
     * Reflects the record setSensorData last decoded, with the current index.
     */
    public SensorInfo getSensorInfo() {
        SensorInfo prop = new SensorInfo(index, sensorId, enable, type, alarm, nodeId, misc,
                                         position, sensorName);
        return prop;
    }
}
