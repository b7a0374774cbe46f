package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * OV-series device info (resp 6, 116 bytes): device type[16] @0, firmware LE32 @16, MCU LE32 @20
 * (versions major in the high byte), LE32 SD total MB @24, LE32 SD free MB @28, Wi-Fi ssid[32] @32,
 * password[32] @64, then one byte each @96: brightness, saving time, ring, frame rate, record cycle, bit rate,
 * sensor frequency, resolution, doorbell track (1-based), doorbell volume, relay trigger 1..3, RF433 chime
 * track, notify, motion detect, white light, blue/red light, Wi-Fi wake-up, record mode.
 */
public class Ex_IOCTRLZenreLinDeviceInfoResp {
    private static final int B = 96;
    private byte[] data = new byte[B + 20];

    public void setData(byte[] bytes, int offset) {
        data = new byte[B + 20];
        System.arraycopy(bytes, offset, data, 0, Math.min(bytes.length - offset, data.length));
    }

    private int at(int i) {
        return data[B + i] & 0xff;
    }

    public String getDeviceType() {
        return Packet.byteArrayToString(data, 0, 16);
    }

    public String getFWVersion() {
        return Packet.getVersion_big(Packet.byteArrayToInt_Little(data, 16));
    }

    public String getMcuVersion() {
        return Packet.getVersion_big(Packet.byteArrayToInt_Little(data, 20));
    }

    public long getTotal() {
        return Packet.byteArrayToInt_Little(data, 24);
    }

    public long getFree() {
        return Packet.byteArrayToInt_Little(data, 28);
    }

    public String getSsid() {
        return Packet.byteArrayToString(data, 32, 32);
    }

    public String getPassword() {
        return Packet.byteArrayToString(data, 64, 32);
    }

    public int getBrightness() {
        return at(0);
    }

    public int getSavingTime() {
        return at(1);
    }

    public int getRing() {
        return at(2);
    }

    public int getFramerate() {
        return at(3);
    }

    public int getRecCycle() {
        return at(4);
    }

    public int getBitRate() {
        return at(5);
    }

    public int getSensorFrequency() {
        return at(6);
    }

    public int getResolution() {
        return at(7);
    }

    public int getDoorBellTrack() {
        return at(8);
    }

    public int getDoorBellVolume() {
        return at(9);
    }

    public int getRelayTrigger(int relay) {
        return at(10 + relay);
    }

    public int getRF433DCTracks() {
        return at(13);
    }

    public boolean isNotifyEnable() {
        return at(14) != 0;
    }

    public boolean isMotionDetect() {
        return at(15) != 0;
    }

    public boolean isWhiteLightEnabled() {
        return at(16) != 0;
    }

    public boolean isBlueAndRedLightEnabled() {
        return at(17) != 0;
    }

    public boolean getWifiWakeUpSwitch() {
        return at(18) != 0;
    }

    public int getRecordMode() {
        return at(19);
    }
}
