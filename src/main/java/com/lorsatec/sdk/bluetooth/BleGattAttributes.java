package com.lorsatec.sdk.bluetooth;

/**
 * GATT characteristics of the doorbell's setup service. BluetoothLeService names a characteristic
 * by its UUID string in its broadcasts.
 */
public class BleGattAttributes {
    /** The characteristic that takes device-ID and password commands. */
    public static final String DEVICE_ID = "0000ff01-0000-1000-8000-00805f9b34fb";
    /** Start of the UUIDs of the characteristics that carry the Wi-Fi list, one per network. */
    public static final String WIFI_LIST_PREFIX = "0000ff1";
}
