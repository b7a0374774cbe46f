package com.velvalia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.bluetooth.BleGattAttributes;
import com.lorsatec.sdk.bluetooth.BluetoothLeService;
import com.lorsatec.sdk.general.Packet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the BLE doorbell setup, with Robolectric's Bluetooth shadows as the doorbell's radio. */
@RunWith(RobolectricTestRunner.class)
public class BleSetupTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The doorbell: advertises the setup service, serves a device-ID and one Wi-Fi-list
     * characteristic, acknowledges each accepted write, answers a password change (0x15) with a
     * notification, and leaves BLE to join the Wi-Fi it is given (0x1D).
     */
    static final class Doorbell extends BluetoothGattCallback {
        final List<byte[]> commands = new ArrayList<>();
        BluetoothGatt gatt;
        BluetoothGattCallback app;

        Doorbell() {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
            shadowOf(device).setName("Doorbell");
            shadowOf(device).setGattConnectionInterceptor(g -> {
                gatt = g;
                app = shadowOf(g).getGattCallback();
                shadowOf(g).setGattCallback(this);
                BluetoothGattService service = new BluetoothGattService(
                        UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                int rw = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleGattAttributes.DEVICE_ID), rw, 0));
                BluetoothGattCharacteristic wifi = new BluetoothGattCharacteristic(
                        UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb"), rw, 0);
                wifi.setValue(wifiList("HomeNet"));
                service.addCharacteristic(wifi);
                shadowOf(g).addDiscoverableService(service);
                shadowOf(g).notifyConnection(ADDRESS);
            });
        }

        /** The advertisement: service UUID 0C11 followed by the text 86710851. */
        void advertise() {
            byte[] record = new byte[19];
            record[0] = 17;
            record[1] = 0x07;
            record[2] = 0x0C;
            record[3] = 0x11;
            System.arraycopy("86710851".getBytes(), 0, record, 4, 8);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
                    .onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), -60, record);
        }

        int count(int type) {
            int n = 0;
            for (byte[] c : commands) {
                if (Packet.byteArrayToInt_Little(c, 0) == type) n++;
            }
            return n;
        }

        String text(int type, int offset) {
            for (byte[] c : commands) {
                if (Packet.byteArrayToInt_Little(c, 0) == type) return new String(c, 8 + offset, 32).trim();
            }
            return null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] command = c.getValue();
            commands.add(command);
            app.onCharacteristicWrite(g, c, status);
            int type = Packet.byteArrayToInt_Little(command, 0);
            if (type == 0x15) {
                c.setValue(new byte[] {0x16, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0});
                app.onCharacteristicChanged(g, c);
            } else if (type == 0x1D) {
                shadowOf(g).notifyDisconnection(ADDRESS);
            }
        }

        /** Refuses every write from now on, as a busy doorbell does. */
        void refuseWrites() {
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        }
    }

    static byte[] wifiList(String ssid) {
        byte[] b = new byte[4 + 36];
        b[0] = 1;
        System.arraycopy(ssid.getBytes(), 0, b, 4, ssid.length());
        b[4 + 32] = 80;
        b[4 + 34] = 6;
        return b;
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        Intent bind = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void clickRight(BleDeviceWizardActivity activity) {
        activity.dialog.getWindow().findViewById(R.id.rightButton).performClick();
        idle();
    }

    /** Next, then the search dialog's scan button; the doorbell (if any) advertises; the scan ends. */
    static void search(BleDeviceWizardActivity activity, Doorbell doorbell) {
        activity.findViewById(R.id.doorbellBtnNext).performClick();
        clickRight(activity);
        if (doorbell != null) doorbell.advertise();
        idleFor(10000);
    }

    /** Types the new password twice and taps OK in the change-password dialog. */
    static void changePassword(BleDeviceWizardActivity activity, String password) {
        assertTrue(activity.dialog.isShowing());
        ((EditText) activity.dialog.getWindow().findViewById(R.id.edtNewPassword)).setText(password);
        ((EditText) activity.dialog.getWindow().findViewById(R.id.edtConfirmPassword)).setText(password);
        clickRight(activity);
    }

    /** Found, connected, password changed: one 0x15 with the old and new passwords, one 0x4F. */
    @Test
    public void foundDoorbellChangesItsPasswordOnceThenSetsItsWifi() {
        Doorbell doorbell = new Doorbell();
        BleDeviceWizardActivity activity = Robolectric.buildActivity(BleDeviceWizardActivity.class).setup().get();
        search(activity, doorbell);
        assertNotNull(doorbell.gatt);
        changePassword(activity, "new-secret");
        idleFor(1000);

        assertEquals(1, doorbell.count(0x15));
        assertEquals(activity.getString(R.string.device_default_admin_psw), doorbell.text(0x15, 0));
        assertEquals("new-secret", doorbell.text(0x15, 32));
        assertEquals(1, doorbell.count(0x4F));
        assertEquals(activity.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        TextView message = activity.dialog.getWindow().findViewById(com.lorsatec.sdk.R.id.content);
        assertEquals(activity.getString(R.string.change_password_success), message.getText().toString());

        clickRight(activity);
        ((EditText) activity.dialog.getWindow().findViewById(R.id.etWiFiPassword)).setText("wifi-pass");
        clickRight(activity);

        byte[] wifi = doorbell.commands.get(doorbell.commands.size() - 1);
        assertEquals(0x1D, Packet.byteArrayToInt_Little(wifi, 0));
        assertEquals("HomeNet", new String(wifi, 8, 32).trim());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void noDoorbellShowsTheNotFoundToast() {
        BleDeviceWizardActivity activity = Robolectric.buildActivity(BleDeviceWizardActivity.class).setup().get();
        search(activity, null);

        assertEquals(activity.getString(R.string.setting_wizard_page_found_no_device_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPasswordWriteShowsTheFailureDialog() {
        Doorbell doorbell = new Doorbell();
        BleDeviceWizardActivity activity = Robolectric.buildActivity(BleDeviceWizardActivity.class).setup().get();
        search(activity, doorbell);
        doorbell.refuseWrites();
        changePassword(activity, "new-secret");

        assertTrue(activity.dialog.isShowing());
        TextView message = activity.dialog.getWindow().findViewById(com.lorsatec.sdk.R.id.content);
        assertEquals(activity.getString(R.string.sc_setup_fail_title_1), message.getText().toString());
        assertEquals(0, doorbell.commands.size());
    }
}
