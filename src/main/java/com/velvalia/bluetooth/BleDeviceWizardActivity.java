/*
 * Runs the BLE doorbell setup through helper listeners, receivers and runnables that are given
 * this activity. Scanning fills the device list. Choosing a device binds or reuses
 * BluetoothLeService, connects and starts a 30 s failure timer. Discovered services go to
 * handleDiscoveredServices, which queues the Wi-Fi list characteristics and reads them one at a
 * time as broadcasts arrive in handleGattBroadcast. Then a password dialog, and after handler
 * message 3 a success dialog, lead to the Wi-Fi list. The characteristic for the chosen AP is
 * found with findWifiCharacteristic and written with writeCharacteristicValue.
 */
package com.velvalia.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.bluetooth.BleGattAttributes;
import com.lorsatec.sdk.bluetooth.BluetoothLeService;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;
import com.velvalia.main.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Sets up a doorbell over BLE: finds it, changes its password and sends it the home Wi-Fi.
 */
@SuppressLint("MissingPermission")
public class BleDeviceWizardActivity extends Activity {

	BluetoothLeService bleService;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Uses one callback instance because stopLeScan must get the same object that startLeScan got.
	 */
	BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);
	boolean connected = false;
	Context context;
	BluetoothGattCharacteristic currentWifiCharacteristic;
	/**
	 * Replaced when a discovery finds the DEVICE_ID characteristic; otherwise it keeps its earlier
	 * value.
	 */
	BluetoothGattCharacteristic deviceIdCharacteristic;
	DeviceListAdapter deviceAdapter;
	String deviceAddress;
	String devicePassword;
	CustomDialog dialog;
	ProgressDialog progressDialog;
	boolean scanning = false;
	boolean wifiSent = false;
	CountDownTimer searchTimer;
	/**
	 * The APs from every Wi-Fi list characteristic, in read order. The Wi-Fi dialog lists their
	 * SSIDs in the same order, so spinner position i is wifiApList.get(i).
	 */
	List<Ex_SWifiAp> wifiApList = new ArrayList<>();

	/**
	 * Maps each AP to the characteristic it was read from, so the later write goes back to that
	 * same characteristic.
	 */
	private final Map<Ex_SWifiAp, BluetoothGattCharacteristic> wifiCharacteristics = new HashMap<>();
	/**
	 * FIFO of characteristics still to read. The head is the one whose read is outstanding.
	 */
	private final LinkedList<BluetoothGattCharacteristic> pendingReads = new LinkedList<>();
	private final BleGattBroadcastReceiver gattReceiver = new BleGattBroadcastReceiver(this);
	private final BleServiceConnection serviceConnection = new BleServiceConnection(this);
	/**
	 * True only when bindService succeeded, and it guards unbindService in onDestroy.
	 */
	private boolean serviceBound = false;
	/**
	 * Kept so that stopping the scan can remove this exact runnable from the handler.
	 */
	private Runnable scanTimeout;

	/**
	 * Runs on the main looper, and only message 3 is acted on.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				dismissDialog();
				CustomDialog nextDialog = new CustomDialog(BleDeviceWizardActivity.this);
				nextDialog.setMessage(getText(R.string.change_password_success));
				nextDialog.setRightButton(getText(R.string.btn_next), new WizardNextClickListener(BleDeviceWizardActivity.this));
				dialog = nextDialog.show2();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_device_wizard);
		context = this;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		deviceAdapter = new DeviceListAdapter(this);

		View.OnClickListener buttonListener = new WizardButtonClickListener(this);
		findViewById(R.id.doorbellBtnInfo).setOnClickListener(buttonListener);
		findViewById(R.id.doorbellBtnExist).setOnClickListener(buttonListener);
		findViewById(R.id.doorbellBtnNext).setOnClickListener(buttonListener);

		// A 30 s timer whose ticks do nothing. It is started when a device is chosen, and if it is
		// not cancelled in time, onFinish shows the failure dialog.
		searchTimer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				showConnectFailedDialog();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so GATT broadcasts sent while the activity is paused are
		// not received.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		filter.addAction(BluetoothLeService.ACTION_DATA_WRITED);
		registerReceiver(gattReceiver, filter);
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume.
		unregisterReceiver(gattReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its onFinish from showing a dialog after destroy.
		searchTimer.cancel();
		// Stopping the scan also removes the pending scan timeout.
		if (scanning) {
			setScanning(false, null);
		}
		if (serviceBound) {
			unbindService(serviceConnection);
		}
		// A dialog still showing at destroy would leak its window.
		dismissDialog();
		super.onDestroy();
	}

	void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Frames an IO-control command as the camera command channel does: type, length, payload. */
	byte[] encryptIoctrl(int type, byte[] buf, int len) {
		// The layout is 4 bytes of type, 4 bytes of length, then the first len bytes of buf, 8 +
		// len bytes in all. For example, len 2 gives 10 bytes. buf must hold at least len bytes or
		// arraycopy throws.
		byte[] packet = new byte[8 + len];
		System.arraycopy(Packet.intToByteArray_Little(type), 0, packet, 0, 4);
		System.arraycopy(Packet.intToByteArray_Little(len), 0, packet, 4, 4);
		System.arraycopy(buf, 0, packet, 8, len);
		return packet;
	}

	BluetoothGattCharacteristic findWifiCharacteristic(Ex_SWifiAp ap) {
		// Returns null for an AP that was not read in the latest discovery.
		return wifiCharacteristics.get(ap);
	}

	void handleDiscoveredServices(List<BluetoothGattService> services) {
		// A null list is ignored and the earlier lists are kept.
		if (services == null) {
			return;
		}
		// Clears all three collections so that a repeated discovery does not mix in old APs.
		pendingReads.clear();
		wifiApList.clear();
		wifiCharacteristics.clear();
		for (BluetoothGattService service : services) {
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				String uuid = characteristic.getUuid().toString();
				// UUID.toString gives lowercase hex, so these comparisons match only lowercase
				// constants. Matching by prefix lets several characteristics each carry part of
				// the AP list.
				if (uuid.equals(BleGattAttributes.DEVICE_ID)) {
					deviceIdCharacteristic = characteristic;
				} else if (uuid.startsWith(BleGattAttributes.WIFI_LIST_PREFIX)) {
					pendingReads.add(characteristic);
				}
			}
		}
		// With no Wi-Fi characteristic, this goes straight to the password dialog.
		readNextWifiCharacteristic();
	}

	private void readNextWifiCharacteristic() {
		// Issues one read at a time, because Android GATT handles a single outstanding operation.
		// If bleService is null, the remaining reads are skipped and the password dialog appears
		// anyway.
		if (bleService != null && !pendingReads.isEmpty()) {
			bleService.readCharacteristic(pendingReads.getFirst());
			return;
		}
		dismissDialog();
		showChangePasswordDialog();
	}

	void handleGattBroadcast(Intent intent) {
		Bundle bundle = intent.getBundleExtra(BluetoothLeService.EXTRA_BUNDLE);
		// Ignores broadcasts that have no bundle or arrive when nothing is pending, such as
		// replies after all reads have finished.
		if (bundle == null || pendingReads.isEmpty()) {
			return;
		}
		String name = bundle.getString(BluetoothLeService.EXTRA_NAME);
		BluetoothGattCharacteristic characteristic = pendingReads.getFirst();
		// Only a reply naming the head's UUID advances the queue. With a queue of [A, B], a reply
		// for B is ignored, while a reply for A removes A and reads B.
		if (name == null || !name.equals(characteristic.getUuid().toString())) {
			return;
		}
		pendingReads.removeFirst();
		// Records each parsed AP together with the characteristic that supplied it.
		for (Ex_SWifiAp ap : Ex_SWifiAp.getListFromData(bundle.getByteArray(BluetoothLeService.EXTRA_DATA), false)) {
			wifiApList.add(ap);
			wifiCharacteristics.put(ap, characteristic);
		}
		readNextWifiCharacteristic();
	}

	private void showChangePasswordDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.modify_dev_passwd, null);
		// Hides the old-password field and the rule hints, leaving only the new password and its
		// confirmation.
		view.findViewById(R.id.layoutOldPassword).setVisibility(View.GONE);
		view.findViewById(R.id.linoutPasswordJudgmentCondition).setVisibility(View.GONE);
		EditText newPassword = (EditText) view.findViewById(R.id.edtNewPassword);
		EditText confirmPassword = (EditText) view.findViewById(R.id.edtConfirmPassword);

		CustomDialog passwordDialog = new CustomDialog(this);
		passwordDialog.setTitle(getText(R.string.dialog_ModifyDevPasswd));
		passwordDialog.setCustomContent(view);
		passwordDialog.setCancelable(false);
		passwordDialog.setRightButton(getText(R.string.btn_ok), new ChangePasswordClickListener(this, newPassword, confirmPassword), false);
		dialog = passwordDialog.show2();
	}

	void onDeviceSelected(BluetoothDevice device) {
		// Stops scanning before connecting.
		if (scanning) {
			setScanning(false, null);
		}
		deviceAddress = device.getAddress();
		showProgress(getString(R.string.info_connecting), getString(R.string.tips_waiting));
		// Starts the timer before connecting, so a connection that never completes ends in the
		// failure dialog 30 s later unless something cancels the timer first.
		searchTimer.start();
		// Connects directly once the service is bound and known; otherwise it binds, and
		// BleServiceConnection receives the service.
		if (serviceBound && bleService != null) {
			bleService.connect(deviceAddress);
		} else {
			// BIND_AUTO_CREATE creates the service if needed, and the return value says whether
			// binding started.
			serviceBound = bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
		}
	}

	void onSingleDeviceFound(BluetoothDevice device) {
		// Closes the search dialog before the progress dialog replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		onDeviceSelected(device);
	}

	void setScanning(boolean enable, Context ctx) {
		// Without an adapter this does nothing, and scanning keeps its value.
		if (bluetoothAdapter == null) {
			return;
		}
		if (enable) {
			// Clears the earlier results before a new scan.
			deviceAdapter.clear();
			scanning = true;
			showProgress(getString(R.string.tips_scanning), getString(R.string.tips_waiting));
			scanTimeout = new ScanTimeoutRunnable(this, ctx);
			// Posts a 10 s timeout; turning the scan off removes it.
			handler.postDelayed(scanTimeout, 10000);
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			handler.removeCallbacks(scanTimeout);
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	void showConnectFailedDialog() {
		searchTimer.cancel();
		dismissDialog();
		showMessageDialog(this, getText(R.string.warning), getText(R.string.sc_setup_fail_title_1));
	}

	void showMessageDialog(Context ctx, CharSequence title, CharSequence message) {
		CustomDialog messageDialog = new CustomDialog(ctx);
		messageDialog.setTitle(title);
		messageDialog.setMessage(message);
		messageDialog.setRightButton(getText(R.string.btn_ok), new DialogDismissClickListener(this));
		// The dialog field now points to this dialog, so dismissDialog closes it.
		dialog = messageDialog.show2();
	}

	void showProgress(String title, String message) {
		// Keeps at most one progress dialog on screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, title, message);
	}

	void showSearchDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.search_dev, null);
		ListView listView = (ListView) view.findViewById(R.id.lstSearchResult);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));

		CustomDialog searchDialog = new CustomDialog(this);
		searchDialog.setTitle(getText(R.string.please_choose_a_device));
		searchDialog.setCustomContent(view);
		searchDialog.setLeftButton(getText(R.string.btn_cancel), new ScanRetryClickListener(this));
		searchDialog.setRightButton(getText(R.string.tips_scanning), new ScanStartClickListener(this), false);
		dialog = searchDialog.show2();
	}

	void showWifiListDialog() {
		// Closes the password or success dialog first.
		dismissDialog();
		View view = LayoutInflater.from(this).inflate(R.layout.manage_device_wifi, null);
		Spinner spinner = (Spinner) view.findViewById(R.id.spinWiFiSSID);
		EditText passwordEdit = (EditText) view.findViewById(R.id.etWiFiPassword);
		// Hides the typed SSID entry, so the SSID comes only from the spinner.
		view.findViewById(R.id.llWiFiSSID).setVisibility(View.GONE);

		List<String> names = new ArrayList<>();
		// Builds the names in wifiApList order so that spinner positions index that list.
		for (Ex_SWifiAp ap : wifiApList) {
			names.add(ap.getSsid());
		}
		ArrayAdapter<String> ssidAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
		ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ssidAdapter);
		spinner.setOnItemSelectedListener(new WifiApSelectedListener(this, (TextView) view.findViewById(R.id.tvWiFiSecurity), (TextView) view.findViewById(R.id.tvWiFiSignal)));
		((CheckBox) view.findViewById(R.id.cbShowHiddenPassword)).setOnCheckedChangeListener(new PasswordVisibilityListener(this, passwordEdit));

		CustomDialog wifiDialog = new CustomDialog(this);
		wifiDialog.setTitle(getText(R.string.dialog_ManagWiFiNetworks));
		wifiDialog.setCustomContent(view);
		wifiDialog.setCancelable(false);
		wifiDialog.setLeftButton(getText(R.string.btn_cancel), new EmptyClickListener(this));
		wifiDialog.setRightButton(getText(R.string.btn_ok), new WifiSetupClickListener(this, passwordEdit, spinner));
		dialog = wifiDialog.show2();
	}

	boolean writeCharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
		// Returns false without a connected service or without a characteristic. Otherwise it
		// returns what the service's writeCharacteristic returns.
		if (bleService == null || characteristic == null) {
			return false;
		}
		// Android's GATT write sends the value stored on the characteristic, so the value is set
		// first.
		characteristic.setValue(value);
		return bleService.writeCharacteristic(characteristic);
	}

	/** The doorbells found by the scan, named with their signal strength. */
	static class DeviceListAdapter extends BaseAdapter {
		private final Context context;
		private final List<BluetoothDevice> devices = new ArrayList<>();
		/**
		 * Runs parallel to devices, so rssis.get(i) is the signal of devices.get(i); both lists
		 * change together.
		 */
		private final List<Integer> rssis = new ArrayList<>();

		DeviceListAdapter(Context context) {
			this.context = context;
		}

		void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Ignores repeat reports of the same device and keeps its first RSSI.
			if (!devices.contains(device)) {
				devices.add(device);
				rssis.add(rssi);
			}
		}

		BluetoothDevice getDevice(int position) {
			// Returns null past the end of the list instead of throwing.
			return position < devices.size() ? devices.get(position) : null;
		}

		void clear() {
			devices.clear();
			rssis.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when there is none to reuse.
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			// A row reads, for example, "Doorbell (-60 dBm)".
			BluetoothDevice device = devices.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName() + " (" + rssis.get(position) + " dBm)");
			return convertView;
		}
	}
}
