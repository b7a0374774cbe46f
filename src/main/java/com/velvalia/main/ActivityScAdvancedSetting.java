/*
 * Hosts an advanced-settings fragment for one device and turns the fragment's EventBus
 * CommandRequest events into device commands. Results go back to the fragments as CommandRequest
 * events built by postCommand. Device IO-control replies are forwarded to
 * ScAdvancedMessageHandler, while OTAManager check and download callbacks become events 50 and 52.
 * The activity is subscribed to EventBus and registered as device listener only between onResume
 * and onPause. finish() also starts a background AdminPasswordRunnable and destroys the OTA
 * manager.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.advancedsetting.AdvancedSettingLandscapeFragment;
import app.advancedsetting.BlankFragment;
import app.model.CommandRequest;
import app.model.IntSettingCommand;
import app.model.ParamHolder;
import app.protocol.DeviceInfoOv;
import app.protocol.StringTriple;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.ovseries.OTAManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;

public class ActivityScAdvancedSetting extends Activity implements IRecvIOCtrlListener,
		OTAManager.OnCheckListener, OTAManager.OnOTAListener {
	
	private int mDeviceIndex = -1;
	P2PDev device = null;
	DeviceInfoOv mConfigStore;
	private boolean mFirmwareUpdating = false;
	/**
	 * Created only when the intent gives a device index, so it is null exactly when device is
	 * null.
	 */
	OTAManager otaManager = null;

	int mTemplateStyle = -1;		// 样式
	
	boolean mReceiverRegistered = false;
	int mLastState = -1;
	
	/**  WifiManager */
	WifiManager wifiManager;
	private Runnable retryTask = new ScAdvancedWifiScanRunnable(this);
	String mFirmwarePath = null;
	
	/**  异步调用 */
	Handler handler = new ScAdvancedMessageHandler(this);
	SettingsReceiver receiver;

	@Override
	public void finish() {
		// Also reached through onBackPressed, by way of command 45.
		sendFirmwareInBackground();
		if (otaManager != null)
			otaManager.destroy();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back posts command 45, which onCommandRequest turns into finish().
		CommandRequest request = new CommandRequest();
		request.setFirst(45);
		EventBus.getDefault().post(request);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added before the device is resolved, so the fragment can post events
        // before device is set.
        initFragment();
        mDeviceIndex = getIntent().getIntExtra("P2PDev_index", -1);
        // A missing extra (-1) leaves device and otaManager null, and the null checks in the
        // handlers then make every command a no-op.
        if (mDeviceIndex >= 0) {
            device = ActivityMain.devices.get(mDeviceIndex);
            device.regRecvIOCtrlListener(this);
            otaManager = new OTAManager(this, device);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Unsubscribing here pairs with register in onResume; a second register without it would
        // throw in EventBus.
        EventBus.getDefault().unregister(this);
        if (device != null) {
            device.unregRecvIOCtrlListener(this);
        }
    }

    @Override
    public void onRecvIOCtrlData(int channel, Object arg1, byte[] data) {
        // Moves the SDK callback onto the handler's thread. The channel becomes what, arg1 becomes
        // obj, and the bytes go under the key "data".
        Message message = handler.obtainMessage();
        message.what = channel;
        message.obj = arg1;
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        
        if (device != null) {
            device.regRecvIOCtrlListener(this);
        }
    }

    /** A fragment's request: the camera command ActivityScSettingAdvanced sends for it; the handler posts the result to the fragments. */
    @Subscribe
    public void onCommandRequest(CommandRequest request) {
        // The payload type depends on the code: a StringTriple for 1, a Boolean for the switches
        // and for 51.
        Object payload = request.getPayload();
        switch (request.getFirst()) {
            case 1:     // admin password: old, new, confirm
                StringTriple passwords = (StringTriple) payload;
                // Example: old "a", new "b", confirm "c" fails because "b" does not equal "c", and
                // event 2 with action -3 is posted.
                if (passwords.label.isEmpty() || passwords.value.isEmpty() || !passwords.value.equals(passwords.detail))
                    handler.post(() -> postCommand(2, -3, null));    // after the save button's wait dialog
                else if (device != null)
                    device.setAdminPassword(passwords.label, passwords.value);
                break;
            // Without a break this case runs case 5 too, so the info request follows the time
            // sync.
            case 7:     // sync the time, then read the device info
                if (device != null)
                    device.syncDateTime();
            case 5:     // device info
                if (device != null)
                    device.requestDeviceInfo();
                break;
            case 15:    // notify
                sendSwitch(69, payload);
                break;
            case 17:    // motion detection
                sendSwitch(31, payload);
                break;
            case 21:    // SD card overwrite
                sendSwitch(64, payload);
                break;
            case 45:
                finish();
                break;
            case 49:    // firmware check (server), result 50
                if (device != null)
                    otaManager.checkServer(this);
                break;
            case 51:    // firmware download (true) or stop (false), progress and result 52
                // true starts the download and false stops it; any other payload type fails the
                // Boolean cast.
                if (device != null && (Boolean) payload)
                    otaManager.startDownload(this);
                else if (device != null)
                    otaManager.stopDownload();
                break;
            case 53:    // firmware upgrade
                // The firmware path is resolved on a new thread, which reports through the
                // handler.
                if (device != null)
                    new Thread(new FirmwarePathRunnable((ScAdvancedMessageHandler) handler)).start();
                break;
        }
    }

    /** Firmware check result: 1 a newer firmware, 2 or -4 already the latest, else failed. */
    @Override
    public void onCheckResult(int result, String version) {
        postCommand(50, result, version);
    }

    /** Firmware download progress (action 7). */
    @Override
    public void onProgressUpdate(int progress) {
        postCommand(52, 7, progress);
    }

    /** Firmware download result: 0 done, -1 failed. */
    @Override
    public void onResult(int result) {
        postCommand(52, result, null);
    }

    /** The device-info row: read it again. */
    @Subscribe
    public void onIntSettingCommand(IntSettingCommand command) {
        // Code 22 is the only code acted on; other IntSettingCommand events are ignored.
        if (command.getFirst() == 22 && device != null)
            device.requestDeviceInfo();
    }

    /** A switch: one byte, then the device info is read again. */
    private void sendSwitch(int command, Object checked) {
        if (device != null) {
            // The payload becomes a single byte, 1 for true and 0 for false. Reading the info
            // afterwards lets the fragments show the new state.
            device.sendIOCtrl_outer(command, new byte[]{(byte) ((Boolean) checked ? 1 : 0)}, 1);
            device.requestDeviceInfo();
        }
    }

    /**  辅助函数  */
	/** 异步发送当前固件文件 */
	private void sendFirmwareInBackground() {
        new Thread(new AdminPasswordRunnable(this)).start();
	}

	void sendFirmwareFile(String filePath) {
		try {
			int sendIndex = 0;
			File file = new File(filePath);
		    // available() is taken as the file size for the percentage.
		    FileInputStream inputFirmware = new FileInputStream(file);
		    int totalSize = inputFirmware.available();
			// The file is sent in chunks of up to 1004 bytes, each with the next send index.
			byte[] rawByte = new byte[1004];
		    int len = inputFirmware.read(rawByte, 0, rawByte.length);

		    int sum = 0;
		    int actualSize = 0;
		    // An empty file skips the loop with actualSize 0, so it goes straight to the upgrade
		    // signal.
		    while (len > 0) {
		    	if (device != null) {
			    	actualSize = device.sendFirmwareFile(sendIndex, rawByte, len, 150);
			    	if (actualSize < 0) {	// 判定为发送失败
			    		Log.v("hsc", "sendFirmwareFile ret = " + actualSize);
			    		break;
			    	}
			    	++sendIndex;
		    	}
	    		sum += len;
	    		// Example: a 10,040-byte file reports 10 after its first chunk (1004*100/10040)
	    		// and 100 after the last.
	    		postCommand(54, 7, sum * 100 / totalSize);
		    	len = inputFirmware.read(rawByte, 0, rawByte.length);	// 读取下次文件内容
		    }
		    
		    // A negative send result posts action -7 and skips the upgrade signal.
		    if (actualSize < 0) {
            	postCommand(54, -7, null);
		    } else {
		    	// 发送升级信号
		    	if (device != null && device.isDdv()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			    	device.sendIOCtrl_outer(244, null, 0);
		    	}
		    }
		    
		    inputFirmware.close();
		} catch (Exception e) {
			e.printStackTrace();
			postCommand(54, -7, null);
		}
	}

	/** 递交统一的命令 */
	final void postCommand(int event, int action, Object object) {
        // This activity also subscribes to CommandRequest, so it receives these events too; codes
        // 2, 50, 52 and 54 match no case there and are ignored.
        ParamHolder request = new CommandRequest();
        request.setFirst(event);
        request.setSecond(action);
        request.setPayload(object);
        EventBus.getDefault().post(request);
	}

	class SettingsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			
		}
	}
	
	private void initFragment(){
		setContentView(R.layout.activity_fragment_main);
		// The template_style resource chooses which settings fragment is shown.
		int templateStyle = getResources().getInteger(R.integer.template_style);
		FragmentManager fragmentManager = getFragmentManager();
		// A fragment restored with a recreated activity is kept; only a fresh start adds one.
		if (fragmentManager.findFragmentById(R.id.fragmentMain) != null)
			return;
		Fragment fragment = createFragment(templateStyle);
		fragmentManager.beginTransaction().add(R.id.fragmentMain, fragment).commit();
	}
	
	private Fragment createFragment(int style) {
		Fragment fragment = null;
		// 1 gives the blank fragment and 2 the landscape fragment; any other style returns null.
		switch (style) {
		case 1:
			fragment = BlankFragment.newInstance();
			break;

		case 2:
			fragment = AdvancedSettingLandscapeFragment.newInstance();
			break;
			
		default:
			break;
		}
		return fragment;
	}
}
