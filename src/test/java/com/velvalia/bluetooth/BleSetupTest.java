/*
 * Each test opens the BLE wizard through AddFlow, runs a search and answers the dialogs the wizard
 * shows. The Doorbell callback records every accepted write and answers as its comment describes.
 * The main test changes the password, sends the Wi-Fi credentials, then saves the camera in
 * ActivitySetting and expects it listed. The others cover no device found, a refused write, an
 * empty network list and a failed Wi-Fi join, with setUp granting permissions and binding
 * BluetoothLeService before the wizard starts.
 */
package com.velvalia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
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
import com.velvalia.main.ActivitySetting;
import com.velvalia.main.AddFlow;
import com.velvalia.main.CustomDialog;
import com.velvalia.main.TestCameras;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;

/** The BLE doorbell setup, with Robolectric's Bluetooth shadows as the doorbell's radio. */
@RunWith(RobolectricTestRunner.class)
public class BleSetupTest {
    /**
     * One address for both the scan result and the GATT connection, so both refer to the same
     * remote device.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    static final String DID = "ABCD-123456-EFGHI";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AddFlow links the main screen, the menu and the wizard, and tearDown hands its main activity
     * to TestCameras.
     */
    private final AddFlow flow = new AddFlow();
    private Intent toBle;

    /**
     * The doorbell: advertises the setup service, serves a device-ID and one Wi-Fi-list
     * characteristic, acknowledges each accepted write, answers a password change (0x15) with a
     * notification, and leaves BLE to join the Wi-Fi it is given (0x1D), where its camera (a stand-in
     * camera with the new password) answers, unless it fails to join.
     */
    static final class Doorbell extends BluetoothGattCallback {
        /**
         * The value of each accepted write, in arrival order. count and text match the
         * little-endian type in its first four bytes.
         */
        final List<byte[]> commands = new ArrayList<>();
        /**
         * gatt is the connection the wizard opened. app is the wizard's own callback, which
         * Doorbell replaces and forwards to.
         */
        BluetoothGatt gatt;
        BluetoothGattCallback app;
        /** Answers the Wi-Fi (0x1D) "failed" on its characteristic and stays in BLE. */
        boolean joinFails;
        /** The Wi-Fi list it serves. */
        byte[] networks = wifiList("HomeNet");

        Doorbell() {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
            shadowOf(device).setName("Doorbell");
            // Runs when the wizard connects. It takes over the callback, publishes one primary
            // service with a device-ID characteristic and the Wi-Fi list characteristic, and only
            // then reports the connection, so service discovery finds both.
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
                // networks is read when the wizard connects, so a test must change it before then.
                wifi.setValue(networks);
                service.addCharacteristic(wifi);
                shadowOf(g).addDiscoverableService(service);
                shadowOf(g).notifyConnection(ADDRESS);
            });
        }

        /** The advertisement: service UUID 0C11 followed by the text 86710851. */
        void advertise() {
            // The record is laid out by hand: two leading bytes, the two service UUID bytes, then
            // the eight text bytes from offset 4, with the rest left zero.
            byte[] record = new byte[19];
            record[0] = 17;
            record[1] = 0x07;
            record[2] = 0x0C;
            record[3] = 0x11;
            System.arraycopy("86710851".getBytes(), 0, record, 4, 8);
            // Hands the record, with an RSSI of -60, to the LE scan callback the wizard
            // registered.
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

        /**
         * Returns the trimmed 32 bytes at 8 + offset of the first command of this type, or null if
         * none was written. The eight bytes skipped are the type and the four after it.
         */
        String text(int type, int offset) {
            for (byte[] c : commands) {
                if (Packet.byteArrayToInt_Little(c, 0) == type) return new String(c, 8 + offset, 32).trim();
            }
            return null;
        }

        /**
         * The GATT events are passed to the wizard unchanged; only writes get extra behaviour.
         */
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
            // Writes the shadow refuses never reach this method, so they are not recorded.
            byte[] command = c.getValue();
            commands.add(command);
            app.onCharacteristicWrite(g, c, status);
            int type = Packet.byteArrayToInt_Little(command, 0);
            // The password answer has type 0x16 and zero in its last four bytes, while the failed
            // Wi-Fi answer 0x1E carries -1 in each.
            if (type == 0x15) {
                c.setValue(new byte[] {0x16, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0});
                app.onCharacteristicChanged(g, c);
            } else if (type == 0x1D && joinFails) {
                c.setValue(new byte[] {0x1E, 0, 0, 0, 4, 0, 0, 0, -1, -1, -1, -1});
                app.onCharacteristicChanged(g, c);
            } else if (type == 0x1D) {
                // The camera starts under DID with the new password from the first 0x15 command.
                // Then BLE disconnects.
                StandInCamera.start(DID, text(0x15, 32), "IPC-100");
                shadowOf(g).notifyDisconnection(ADDRESS);
            }
        }

        /** Refuses every write from now on, as a busy doorbell does. */
        void refuseWrites() {
            // Later writes get the busy status back. This needs gatt, so it can only be called
            // after search has connected.
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        }
    }

    /**
     * A one-network list with count 1, the SSID at 4, signal 80 at 36 and encryption type 6 at 38.
     */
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
        // Granted up front, so the wizard's permission checks for scanning and connecting pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Robolectric builds the service, and its binder is registered for this intent, so the
        // wizard's bindService receives this instance.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        Intent bind = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        TestCameras.tearDown(flow.main);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock as well, so delayed work such as the end of the scan runs.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Presses the dialog's right-hand button, then runs whatever that click posted.
     */
    static void clickRight(Dialog dialog) {
        dialog.findViewById(R.id.rightButton).performClick();
        idle();
    }

    static String message(CustomDialog dialog) {
        // The content id comes from the SDK's R class, not the app's.
        return ((TextView) dialog.getWindow().findViewById(com.lorsatec.sdk.R.id.content)).getText().toString();
    }

    /** ActivityMain's add button, the wizard's Wi-Fi camera button, the menu's BLE doorbell way. */
    private BleDeviceWizardActivity openBleWizard() {
        // Kept because AddFlow.returns later needs the intent that started the wizard.
        toBle = flow.open(R.id.btnWayBle);
        return Robolectric.buildActivity(BleDeviceWizardActivity.class, toBle).setup().get();
    }

    /** Next, then the search dialog's scan button; the doorbell (if any) advertises; the scan ends. */
    static void search(BleDeviceWizardActivity ble, Doorbell doorbell) {
        ble.findViewById(R.id.doorbellBtnNext).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        if (doorbell != null) doorbell.advertise();
        idleFor(10000);
    }

    /** Types the new password twice and taps OK in the change-password dialog. */
    static void changePassword(BleDeviceWizardActivity ble, String password) {
        assertTrue(ble.dialog.isShowing());
        ((EditText) ble.dialog.getWindow().findViewById(R.id.edtNewPassword)).setText(password);
        ((EditText) ble.dialog.getWindow().findViewById(R.id.edtConfirmPassword)).setText(password);
        clickRight(ShadowDialog.getLatestDialog());
    }

    @Test
    public void doorbellFoundPasswordChangedWifiSetThenListed() {
        Doorbell doorbell = new Doorbell();
        BleDeviceWizardActivity ble = openBleWizard();
        search(ble, doorbell);
        // A 33-character password breaks the rule, so the rule tip is toasted and nothing is
        // written to the doorbell.
        changePassword(ble, "p".repeat(33));
        assertEquals(ble.getString(R.string.setting_wizard_password_rule_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(0, doorbell.commands.size());
        changePassword(ble, "new-secret");
        // One second lets the write, its acknowledgement and the 0x16 notification be processed.
        idleFor(1000);

        assertEquals(1, doorbell.count(0x15));
        // The password command holds "admin" in its first 32-byte field and the new password in
        // the second, and exactly one 0x4F command follows it.
        assertEquals("admin", doorbell.text(0x15, 0));
        assertEquals("new-secret", doorbell.text(0x15, 32));
        assertEquals(1, doorbell.count(0x4F));
        assertEquals(ble.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ble.getString(R.string.change_password_success), message(ble.dialog));

        // The right button of the success dialog leads to the Wi-Fi dialog. Its OK sends the first
        // listed network in a 0x1D command, and the wizard finishes with result code 1.
        clickRight(ShadowDialog.getLatestDialog());
        ((EditText) ble.dialog.getWindow().findViewById(R.id.etWiFiPassword)).setText("wifi-pass");
        clickRight(ShadowDialog.getLatestDialog());
        assertEquals("HomeNet", doorbell.text(0x1D, 0));
        assertEquals(1, shadowOf(ble).getResultCode());

        // The wizard's result goes back to the menu, which starts ActivitySetting. The camera
        // started by the 0x1D write is saved there under DID with the new password and must appear
        // in the list.
        AddFlow.returns(ble, flow.menu, toBle);
        Intent toSetting = shadowOf(flow.menu).getNextStartedActivityForResult().intent;
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, toSetting).setup().get();
        ((EditText) setting.findViewById(R.id.cam_name)).setText("Front door");
        ((EditText) setting.findViewById(R.id.dev_id1)).setText(DID);
        ((EditText) setting.findViewById(R.id.view_pwd)).setText("new-secret");
        setting.findViewById(R.id.btn_save).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        flow.listed(setting, toSetting, DID);
    }

    @Test
    public void noDoorbellShowsTheNotFoundToast() {
        BleDeviceWizardActivity ble = openBleWizard();
        search(ble, null);

        assertEquals(ble.getString(R.string.setting_wizard_page_found_no_device_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPasswordWriteShowsTheFailureDialog() {
        Doorbell doorbell = new Doorbell();
        BleDeviceWizardActivity ble = openBleWizard();
        search(ble, doorbell);
        // Writes are refused only after search has connected, so the password change is the first
        // write refused.
        doorbell.refuseWrites();
        changePassword(ble, "new-secret");

        assertTrue(ble.dialog.isShowing());
        assertEquals(ble.getString(R.string.sc_setup_fail_title_1), message(ble.dialog));
        assertEquals(0, doorbell.commands.size());
    }

    @Test
    public void wifiSetupWithNoNetworkListedWritesNothing() {
        Doorbell doorbell = new Doorbell();
        // Four zero bytes give a count of 0, so the Wi-Fi step has no network to send.
        doorbell.networks = new byte[4];
        BleDeviceWizardActivity ble = openBleWizard();
        search(ble, doorbell);
        changePassword(ble, "new-secret");
        idleFor(1000);
        clickRight(ShadowDialog.getLatestDialog());
        clickRight(ShadowDialog.getLatestDialog());
        assertEquals(0, doorbell.count(0x1D));
    }

    @Test
    public void aFailedWifiAnswerThenBackAddsNothing() {
        Doorbell doorbell = new Doorbell();
        // The 0x1D write gets the failed answer and the doorbell stays connected over BLE.
        doorbell.joinFails = true;
        BleDeviceWizardActivity ble = openBleWizard();
        search(ble, doorbell);
        changePassword(ble, "new-secret");
        idleFor(1000);
        clickRight(ShadowDialog.getLatestDialog());
        clickRight(ShadowDialog.getLatestDialog());
        assertEquals(ble.getString(R.string.sc_setup_fail_title_1), message(ble.dialog));

        clickRight(ShadowDialog.getLatestDialog());
        // Backing out after the failure returns to the menu, which starts no setting screen.
        ble.onBackPressed();
        AddFlow.returns(ble, flow.menu, toBle);
        assertNull(shadowOf(flow.menu).getNextStartedActivityForResult());
    }
}
