package com.lorsatec.sdk.p2p.device.extend;

/**
 * One RF sensor. List record: see Ex_IOCTRLSensorSetup (enable 0 off, 1 on, 2 on in smartvest mode).
 * Pairing / add response (177: 16 bytes, 179: 32 bytes): [0] result (0 sensor found, 1 pairing started),
 * [1] type, [2] node, [3] misc, id[4] @4, [8] position, [9] enable, [10] alarm.
 * Add request (178, 32 bytes): [0] 1 add/replace, 0 delete, [1] enable, [2] index, [3] type, id[4] @4, [8] node,
 * [9] misc, [10] position, [11] alarm, name[18] @12.
 * Types: 16 magnetic, 17 PIR, 21 button, 22 remote, 25 tag, 37 siren, 38 power switch, 40 door chime, 55 smoke.
 * misc: index of the siren / power switch it triggers, or the door chime melody.
 */
public class SensorInfo {
    public int mIndex;
    public byte[] mSensorId = new byte[4];
    public int mEnable;
    public byte mType;
    public int mAlarm;
    public byte mNodeId;
    public byte mMisc;
    public int mPosition;
    public String mSensorName = "";
    private final boolean isRVDP;

    public SensorInfo(boolean isRVDP) {
        this.isRVDP = isRVDP;
    }

    public SensorInfo(int index, byte[] id, byte enable, byte type, byte alarm, byte node, byte misc, byte position, String name) {
        this(false);
        mIndex = index;
        mSensorId = id.clone();
        mEnable = enable;
        mType = type;
        mAlarm = alarm;
        mNodeId = node;
        mMisc = misc;
        mPosition = position;
        mSensorName = name;
    }

    public byte setData(byte[] data) {
        mType = data[1];
        mNodeId = data[2];
        mMisc = data[3];
        System.arraycopy(data, 4, mSensorId, 0, 4);
        mPosition = data[8];
        mEnable = data[9];
        mAlarm = data[10];
        return data[0];
    }

    public byte[] getAddDevicesSetByte(boolean replace, boolean smartvest) {
        byte[] b = new byte[32];
        b[0] = (byte) (replace ? 1 : 0);
        b[1] = (byte) (replace ? (smartvest ? 2 : 1) : 0);
        b[2] = (byte) mIndex;
        b[3] = mType;
        System.arraycopy(mSensorId, 0, b, 4, 4);
        b[8] = mNodeId;
        b[9] = mMisc;
        b[10] = (byte) mPosition;
        b[11] = (byte) mAlarm;
        byte[] name = mSensorName.getBytes();
        System.arraycopy(name, 0, b, 12, Math.min(name.length, 18));
        return b;
    }

    public void enablePosition(boolean enable) {
        mEnable = enable ? 1 : 0;
    }

    public boolean isEnable() {
        return mEnable != 0;
    }

    public boolean isSmartvestModeEnable() {
        return mEnable == 2;
    }

    public int getindex() {
        return mIndex;
    }

    public int getSensorType() {
        return mType;
    }

    public byte[] getSensorId() {
        return mSensorId;
    }

    public byte getNodeId() {
        return mNodeId;
    }

    public int getDoorChimeMelodyIndex() {
        return mMisc;
    }

    public void setDoorChimeMelodyIndex(byte index) {
        mMisc = index;
    }

    private boolean isTrigger() {
        return mType == 16 || mType == 17;
    }

    public boolean isPowerSwitchTriggerSupported() {
        return isTrigger();
    }

    public boolean isSirenTriggerSupported() {
        return isTrigger() || mType == 55;
    }

    public boolean isSmartvestModeSupported() {
        return isTrigger() && !isRVDP;
    }

    public boolean isPTLocateSupported() {
        return isTrigger() && !isRVDP;
    }

    public boolean isMuteSoundSupported() {
        return mType == 37;
    }

    public boolean isAdjustVolumeSupported() {
        return mType == 37 || mType == 40;
    }

    public boolean isSensorPowerControllerSupported() {
        return mType == 38;
    }

    public boolean isDoorChimeMelodySupported() {
        return mType == 40;
    }
}
