/*
 * Parses a device's list reply into per-camera records and keeps, beside them, the latest
 * parameters received for each channel. The constructor reads a little-endian count and then fixed
 * 60-byte entries, each decoded by the inner MultiDeviceInfo. Lookups then go either by channel
 * number or by list position. Battery levels and parameters are not in the parsed bytes and are
 * filled in later through setBatteryLevel and addParameter.
 */
package com.lorsatec.sdk.p2p.device.extend.hubcamera;

import android.util.Log;

import com.lorsatec.sdk.general.Packet;

import java.util.ArrayList;
import java.util.List;

public class Ex_IOCTRLRemoteCameraList {

    public static final int LEN_HEAD = 64;

    public static final String MODEL_SAPP_TAS = "SAPP-TAS";
    public static final String MODEL_RVDP_TAS = "RVDP-TAS";

    private String TAG = Ex_IOCTRLRemoteCameraList.class.getSimpleName();

    private int count;

    private ArrayList<MultiDeviceInfo> mList = new ArrayList<MultiDeviceInfo>();

    private ArrayList<Ex_IOCTRLRemoteCameraParameters> remoteCameraParametersList = new ArrayList<Ex_IOCTRLRemoteCameraParameters>();

    /**
     * Layout: count (4 bytes, little endian), followed by entries of
     * MultiDeviceInfo.LEN_HEAD bytes each.
     */
    public Ex_IOCTRLRemoteCameraList(byte[] data) {

        // Input shorter than 64 bytes leaves both lists empty and count at 0, so a 4-byte count
        // plus one full 60-byte entry is the smallest input that is parsed.
        if (data.length < LEN_HEAD)
            return;

        int cursor = 0;

        // count is kept as the sender states it, while getCount reports how many entries were
        // actually parsed.
        count = Packet.byteArrayToInt_Little(data, cursor);

        cursor += 4;

        for (int i = 0; i < count; i++) {
            // Stops at the first entry that would run past the end, so a truncated payload yields
            // fewer entries: with count 3 and 124 bytes, only 4 + 2*60 fit and two entries are
            // parsed.
            if (cursor + MultiDeviceInfo.LEN_HEAD > data.length)
                break;
            mList.add(new MultiDeviceInfo(data, cursor));
            cursor += MultiDeviceInfo.LEN_HEAD;
        }

        Log.d(TAG, "count=" + count + " raw=" + Packet.byteArrayToHex(data, 4) + " data lenght=" + data.length);
    }

    /**
     * Returns the position of the first entry with the channel, or -1; removeDevice relies on the
     * -1 to skip removal.
     */
    public int getDeviceIndexByChannel(int channel) {
        Log.d(TAG, "getDeviceIndexByChannel: channel = " + channel);
        for (int i = 0; i < mList.size(); i++) {
            if (channel == mList.get(i).getChannel()) {
                Log.d(TAG, "getDeviceIndexByChannel: Index = " + i);
                return i;
            }
        }
        return -1;
    }

    public void addParameter(Ex_IOCTRLRemoteCameraParameters parameter) {
        // An existing entry for the same channel is replaced, so getParameter returns the latest
        // entry for a channel.
        for (int i = 0; i < remoteCameraParametersList.size(); i++) {
            if (remoteCameraParametersList.get(i).getChannel() == parameter.getChannel()) {
                remoteCameraParametersList.set(i, parameter);
                return;
            }
        }
        remoteCameraParametersList.add(parameter);
    }

    public List<MultiDeviceInfo> getDevices() {
        // Returns the internal list itself, so later removeDevice calls change what callers
        // already hold.
        return mList;
    }

    public MultiDeviceInfo getDeviceInfo(int channel) {
        for (MultiDeviceInfo info : mList) {
            if (info.getChannel() == channel)
                return info;
        }
        return null;
    }

    public Ex_IOCTRLRemoteCameraParameters getParameter(int channel) {
        for (Ex_IOCTRLRemoteCameraParameters parameter : remoteCameraParametersList) {
            if (parameter.getChannel() == channel)
                return parameter;
        }
        return null;
    }

    public int getCount() {
        Log.d(TAG, "getCount: this = " + this.hashCode() + "  size = " + mList.size());
        return mList.size();
    }

    public MultiDeviceInfo getDeviceInfoByIndex(int index) {
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        } else
            return null;
    }

    /**
     * Removes only the first entry matching the channel; any stored parameters for that channel
     * remain.
     */
    public void removeDevice(int channel) {
        int index = getDeviceIndexByChannel(channel);
        if (index >= 0)
            mList.remove(index);
        Log.d(TAG, "removeDevice: channel = " + channel + " this = " + this.hashCode() + "  size = " + mList.size());
    }

    /**
     * Updates every entry with the channel; the level stays 0 until set here because the parsed
     * bytes carry none.
     */
    public void setBatteryLevel(int channel, int batteryLevel) {
        for (MultiDeviceInfo info : mList) {
            if (info.getChannel() == channel)
                info.setBatteryLevel(batteryLevel);
        }
    }

    public class MultiDeviceInfo {
        public static final int LEN_HEAD = 60;

        private String TAG = MultiDeviceInfo.class.getSimpleName() + "in Ex_IOCTRLRemoteCameraList";

        final int NAME_LENGTH_MAX = 32;
        final int MODEL_LENGTH_MAX = 16;

        private byte channel;
        private String deviceName = "";
        private String deviceModel = "";
        private int fwVersion;
        private int mcuVersion;
        private byte updateable;
        private int batteryLevel;

        /**
         * Decodes one entry starting at cursor; the reads cover 58 bytes (1 + 32 + 16 + 4 + 4 +
         * 1), so the last two bytes of each 60-byte slice are not read.
         */
        MultiDeviceInfo(byte[] data, int cursor) {
            channel = data[cursor++];
            deviceName = Packet.byteArrayToString(data, cursor, NAME_LENGTH_MAX);
            cursor += NAME_LENGTH_MAX;
            deviceModel = Packet.byteArrayToString(data, cursor, MODEL_LENGTH_MAX);
            cursor += MODEL_LENGTH_MAX;

            fwVersion = Packet.byteArrayToInt_Little(data, cursor);
            cursor += 4;
            mcuVersion = Packet.byteArrayToInt_Little(data, cursor);
            cursor += 4;

            updateable = data[cursor++];

            Log.d(TAG, "MultiDeviceInfo channel=" + channel + " name=" + getDeviceName()
                    + " model=" + getDeviceModel() + " fw=" + getFwVersion() + " mcu=" + getMcuVersion() + " updateable=" + isUpdateAble() + "(" + updateable + ")");

        }

        private String getVersion(int num) {
            byte[] version_array = new byte[4];
            version_array[3] = (byte) (num);
            version_array[2] = (byte) (num >>> 8);
            version_array[1] = (byte) (num >>> 16);
            version_array[0] = (byte) (num >>> 24);
            return (version_array[0] & 0xFF) + "." + (version_array[1] & 0xFF) + "." + (version_array[2] & 0xFF) + "." + (version_array[3] & 0xFF);
        }

        public int getChannel() {
            // Masks the signed byte so channels read as 0 to 255; a stored byte 0x81 (-127)
            // returns 129.
            return (int) (0x000000FF & (channel));
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getFwVersion() {
            return Packet.getVersion_big(fwVersion);
        }

        public String getMcuVersion() {
            return Packet.getVersion_big(mcuVersion);
        }

        public String getNewFwVersion() {

            return "";
        }

        public boolean isUpdateAble() {
            // Only a raw value of exactly 1 counts as updatable; 0, 2 or any other value gives
            // false.
            return (0x000000FF & updateable) == 1;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        void setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
        }
    }

}
