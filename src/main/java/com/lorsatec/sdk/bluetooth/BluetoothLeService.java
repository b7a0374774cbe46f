/*
 * A bound service that keeps one GATT client at a time. A client binds to get the instance through
 * LocalBinder, calls initialize and then connect, and from then on learns of connection,
 * discovery, reads and notifications only through broadcasts. Before writing a command,
 * writeCharacteristic enables notifications by writing the characteristic's client-config
 * descriptor, then holds the characteristic in pendingWrite until onDescriptorWrite sends it, so
 * the two GATT operations never overlap. Unbinding closes the connection.
 */
package com.lorsatec.sdk.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the GATT connection to one BLE device and reports its events as broadcasts:
 * ACTION_GATT_CONNECTED / _DISCONNECTED / _SERVICES_DISCOVERED, and ACTION_DATA_AVAILABLE (a read) /
 * ACTION_DATA_WRITED (the device's notified answer to a written command) with a bundle holding the
 * characteristic's UUID string (NAME) and its value.
 */
@SuppressWarnings("MissingPermission")
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    public static final String ACTION_GATT_CONNECTED = "bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITED = "bluetooth.le.ACTION_DATA_WRITED";
    public static final String EXTRA_BUNDLE = "bluetooth.le.bundle";
    public static final String EXTRA_NAME = "bluetooth.le.bundle.NAME";
    public static final String EXTRA_DATA = "bluetooth.le.EXTRA_DATA";

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications for its characteristic.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic waiting for its descriptor write to finish. Set by writeCharacteristic on the
     * caller's thread and read by the GATT callback on another thread, hence volatile.
     */
    private volatile BluetoothGattCharacteristic pendingWrite;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery starts as soon as the link is up, so getSupportedGattServices is only
                // filled after ACTION_GATT_SERVICES_DISCOVERED.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The gatt object is kept after a disconnect; only connect or onUnbind closes it.
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            } else {
                // No broadcast is sent on failure, so receivers waiting for discovery hear
                // nothing.
                Log.w(TAG, "service discovery failed: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed read is dropped without any broadcast.
                broadcast(ACTION_DATA_AVAILABLE, c);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // The device's answer to the command written on this characteristic.
            broadcast(ACTION_DATA_WRITED, c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Only the link's acknowledgement; the device answers a command by a notification.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "write failed: " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Taken and cleared before writing, so a later descriptor write does not send the same
            // command again. The characteristic is written whatever the descriptor write's status
            // was; the logged status is the descriptor's.
            BluetoothGattCharacteristic c = pendingWrite;
            pendingWrite = null;
            if (c != null && !g.writeCharacteristic(c)) {
                Log.w(TAG, "write failed after descriptor write: " + status);
            }
        }
    };

    private void broadcast(String action, BluetoothGattCharacteristic c) {
        Bundle bundle = new Bundle();
        // Receivers tell characteristics apart by this UUID string, e.g. against
        // BleGattAttributes.DEVICE_ID or the WIFI_LIST_PREFIX start.
        bundle.putString(EXTRA_NAME, c.getUuid().toString());
        bundle.putByteArray(EXTRA_DATA, c.getValue());
        sendBroadcast(new Intent(action).putExtra(EXTRA_BUNDLE, bundle));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releasing the GATT client here means a rebind must call connect again.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        // checkBluetoothAddress wants the "00:11:22:AA:BB:CC" form with uppercase hex letters; a
        // lowercase address is refused.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // The previous connection is closed first, so the callback and gatt field only ever serve
        // one device.
        if (gatt != null) {
            gatt.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection attempt now, not a background wait.
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect; empty until discovery has finished.
        return gatt == null ? null : gatt.getServices();
    }

    /** Writes the value already set on the characteristic; the device's answer comes as ACTION_DATA_WRITED. */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt == null) {
            return false;
        }
        // The answer is a notification, which reaches the callback only once it is enabled.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Stored before writeDescriptor because onDescriptorWrite may run before that call
            // returns.
            pendingWrite = characteristic;
            if (gatt.writeDescriptor(config)) {
                return true;
            }
            // When the descriptor write is refused, or the characteristic has no config
            // descriptor, the command is written at once and the device is never asked to notify.
            pendingWrite = null;
        }
        return gatt.writeCharacteristic(characteristic);
    }

    /** The value comes as ACTION_DATA_AVAILABLE. */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // False both without a connection and when the stack refuses the read.
        return gatt != null && gatt.readCharacteristic(characteristic);
    }
}
