/*
 * Runs the live video screen for one P2P camera device, from connecting to showing video to
 * controls such as PTZ, lights, intercom, arming and door locks. onCreate calls initLiveView,
 * which reads the intent, takes the device from ActivityMain.devices or builds one from database
 * values, binds the portrait layout and sets up lighting; onStart opens the connection and
 * onResume lays out views and starts a one-second TimerRefresh. Device AV and IO-control callbacks
 * are packed into Messages for the Handler, whose LiveViewMessageHandler does the UI work.
 * Stopping shares the stoppedState, stopped and pendingDisplayOff flags, so a stop made while the
 * proximity sensor has the screen off is put off until the next start or new intent.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import popup.ActionItem;
import popup.QuickActionMenu;

import com.AVS360.Avisonic.player.SphericalVideoPlayer;
import com.intcomex.xpybell.gcm.R;
import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;
import com.lorsatec.sdk.activity.helper.LiveViewHelper;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.general.PhoneReceiverManager;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_PTAction;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLLightSwitch;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_InstantAlarm;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING_SETTING;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;
import com.lorsatec.sdk.ui.BatteryView;
import com.lorsatec.sdk.ui.TouchedTextureView;
import com.lorsatec.sdk.ui.TouchedView;
import com.velvalia.ui.SeekArc;
import com.velvalia.ui.WaveProgressView;
import com.velvalia.ui.dialog.DialogHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityLiveView extends Activity implements IAVListener, TimerRefresh.IUpdate, IRecvIOCtrlListener,LiveViewHelper.OnLiveViewHelperListener {

	/**
	 * Clears the field after dismissing because showConnectingDialog only builds a new dialog
	 * while the field is null.
	 */
	protected void hideProgressDialog() {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

    final static String TAG = "ActivityLiveView";

    /**
     * Advanced PTZ dialog; onConfigurationChanged closes it only when the device supports advanced
     * PTZ.
     */
    Dialog ptDialog = null;

    private ImageButton snapshotButton = null;
    ImageButton soundButton = null;
    ImageButton recordButton = null;
    private ImageButton ptzZeroButton = null;
    private ImageButton lightSwitchButton = null;
    private ImageButton wkLightSettingButton = null;
    private ImageButton intercomButton = null;
    private ImageButton doorLock1Button = null;
    private ImageButton doorLock2Button = null;
    private ImageButton backButton = null;
    private ImageButton instantAlarmButton = null;
    ImageButton speakerButton = null;
    private ImageButton imgBackButton = null;
    ImageButton intercomBigButton = null;
    private ImageButton talkingVolumeCloseButton = null;
    private ImageButton talkingVolumeOpenButton = null;
    ImageButton cameraSwitchButton = null;
    private Button videoButton = null;
    private Button actionButton = null;
    private TextView cameraNameView = null;
    TextView connectStatusView = null;
    private TextView sessionInfoView = null;
    private TextView sessionInfo2View = null;
    private TextView connectStatusView2 = null;
    private ImageView ptArrowUp = null;
    private ImageView ptArrowDown = null;
    private ImageView ptArrowLeft = null;
    private ImageView ptArrowRight = null;
    ImageView intercomIcon = null;//imgvUsingIntercom
    private ImageView powerModeIcon = null;//ivPowerMode
    private ImageView offlineIcon = null;//ivOffline
    private BatteryView batteryView = null;//batteryView
    private ImageView batteryFullIcon = null;//ivBatteryFull
    private ImageView wifiStrengthIcon = null;//ivWiFiStrength
    private ImageView armIcon = null;
    /**
     * Built by setupPtzMenus for basic PTZ: the primary menu holds record and reset items with ids
     * 1 and 2, the secondary holds record presets with ids 1, 3 and 5, the tertiary holds reset
     * presets with ids 2, 4 and 6.
     */
    QuickActionMenu ptzMenuPrimary = null;
    QuickActionMenu ptzMenuSecondary = null;
    QuickActionMenu ptzMenuTertiary = null;
    TouchedView liveViewTouchView = null;
    CustomDialog homePositionDialog = null;
    Spinner cameraIndexSpinner;

    private LinearLayout videoAreaLayout = null;
    private LinearLayout offlineLayout = null;
    private LinearLayout cameraIndexLayout = null;
    private LinearLayout cameraInfoLayout = null;
    private LinearLayout remoteCameraInfoLayout = null;
    private LinearLayout functionsLayout = null;
    LinearLayout armDisarmLayout = null;
    LinearLayout recordingNowLayout = null;
    private View titleLayout = null;
    private TextView titleView = null;
    private RelativeLayout viewParentLayout = null;
    private RelativeLayout conversationLayout = null;
    private RelativeLayout speakerLayout = null;
    RelativeLayout autoRegulationLayout = null;

    private View disabledToolView = null;//viewDisabledTool

    private ProgressDialog progressDialog = null;
    private RelativeLayout lightControllerLayout = null;
    		
    private WaveProgressView waveProgressView = null;
    private ImageButton lightControllerButton = null;
    SeekArc seekArc=null;
    SeekBar volumeSeekBar;

    private RoundKornerRelativeLayout talkingVolumeLayout = null;
    private RelativeLayout parentLayout = null;

    /**
     * Raised by incrementFrameCount and read-and-reset by computeFrameRate, both under this
     * activity's monitor, so a frame counted between the read and the reset is not lost.
     */
    private volatile int frameCounter = 0;
    /**
     * Selected camera channel; cast to a byte for startAV, restored into the spinner on resume,
     * and compared with the battery callback's index for the low-battery flag.
     */
    int currentIndex = 0;
    /**
     * One-second timer ticks since the last frame-rate calculation; onTimerUpdate averages over
     * every second tick.
     */
    private int timerTicks = 0;
    /**
     * Position of the device in ActivityMain.devices taken from the intent; -1 makes initDevice
     * build a fresh device and makes backToMain return no result.
     */
    private int sysIndex = -1;
    /**
     * Direction read by showPtDirectionArrow: 1 up, 2 down, 3 left, 4 right; any other value shows
     * no arrow.
     */
    int ptDirection = 0;
    /**
     * 0 shows the direct-connection text and 1 the relay text in updateConnectionStatus; the
     * starting -1 leaves that text empty.
     */
    int connectionType = -1;
    /**
     * Printed as N= in the session info line.
     */
    int activeChannelCount = 0;

    /**
     * Video frame size; updateResolutionLabel names it and the low-bandwidth tip only fires when
     * it is above 640x480.
     */
    int videoWidth = 0;
    int videoHeight = 0;


    /**
     * Set by updateScreenSize: the width is the screen width, the height is the video height
     * derived from it, and the Px fields keep the raw screen pixels.
     */
    private int displayWidth = 0;
    private int displayHeight = 0;

    /**
     * Computed once in initParams with the axes swapped in portrait, so they hold the landscape
     * size; a 1080x2340 portrait screen gives 2340 by 1080.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private int displayWidthPx = 0;
    private int displayHeightPx = 0;

    int clickCount=0;
    int unusedIndex=0;
    
    /**
     * Counts consecutive two-tick windows under 5 fps on models 17 and 18; the tip needs more than
     * 5, so six low windows in a row.
     */
    int lowBandwidthCount = 0;
    int tickCounter = 0;
    
    /**
     * True only when the lens is fish-eye and SDK_INT is above 21; it selects the spherical player
     * and forces hardware decoding.
     */
    boolean fishEyeMode;
    TouchedTextureView hwDecodeTextureView;
    SphericalVideoPlayer sphericalPlayer;
    
    /**
     * Read from the intent extra EnterLiveViewType and passed to startAV on the non-sensor path.
     */
    private int enterLiveViewType = 0;   
    private long avStartParam = 0;
    /**
     * Bytes received between two timer ticks, shown per second by updateConnectionStatus; the
     * running total it is measured against starts at zero.
     */
    private long receivedBytesDelta = 0, lastTotalReceived = 0;
    /**
     * Averaged frames per second; it drives the status text, the hub Wi-Fi level, the signal word
     * and the low-bandwidth count.
     */
    private float frameRate = 0.0f;
    /**
     * Loaded from the database row; the view password is stored encoded and decoded in initDevice.
     */
    private String camName = null, viewPwd = null;
    String devId = null;
    private String modelName;
    P2PDev p2pDev = null;
    /**
     * Turned on for RVDP devices in initialSetup and passed to startAV.
     */
    boolean soundOn = false;
    
    /**
     * 1 after stopLiveView, 0 after onPause; onNewIntent restarts the connection itself only at 0,
     * because at 1 the activity is stopped and onStart will connect.
     */
    private int stoppedState = 0;
    /**
     * Cleared by startConnection; onNewIntent waits for it to turn true before rebuilding for
     * another device.
     */
    volatile boolean stopped = false;		// P2P connection stopped indicator
    /**
     * Once set, the low-bandwidth tip is not shown again by this instance and onTimerUpdate no
     * longer dismisses DialogHelper dialogs.
     */
    boolean lowBandwidthTriggered = false;
    /**
     * When false, a status update with code 5213 disables the control panel.
     */
    boolean sensorEnabled = false;
    boolean videoPaused = false;
    int sdCardState = 0;

    boolean lightOn = true;
    boolean armed = false;
    boolean sensorAudioEnabled = true;

    /**
     * When true on a bidirectional-intercom device, startConnection restarts the intercom on a
     * background thread.
     */
    boolean intercomPending = false;
    /**
     * Set by stopLiveView when the screen is off through the proximity sensor, in place of
     * disconnecting; the next startConnection then keeps the live connection and clears it.
     */
    private boolean pendingDisplayOff = false;

    /**
     * Calls back onTimerUpdate through TimerRefresh.IUpdate; started in resumeLiveView and stopped
     * in onPause.
     */
    private TimerRefresh refreshTimer = new TimerRefresh(this);
    /**
     * Consulted by handleBackPress, which asks about the home position when the first entry is
     * disabled.
     */
    List<SensorInfo> sensorList = null;
    
    /**
     * Intercom gain from 2 to 5, mapped from a 0..100 slider; restored from the database by
     * readIntercomAmp.
     */
    float intercomAmp = 2;
    private String resolutionLabel = " - ";

	/**
	 * Command builders created in initLightingControls; wkLightingCommand is not created here, and
	 * isWkLightModuleActive checks it is non-null before use.
	 */
	Ex_IOCTRLLightSwitch lightSwitchCommand;		// light switch control command
	EX_IOCTRL_PTAction ptActionCommand;				// PT action command
	Ex_IOCTRL_LIGHTING lightingCommand;	
    Ex_IOCTRL_LIGHTING_SETTING wkLightingCommand;
	Ex_IOCTRL_InstantAlarm instantAlarmCommand;
    View anchorView;

	/**
	 * Created in initParams; stopLiveView asks it whether the screen is off through the proximity
	 * sensor, and startConnection starts it with the speaker button's selected state.
	 */
	PhoneReceiverManager phoneReceiverManager = null;
	/**
	 * Per-camera setting read from the database and written back by setTalkingVolume.
	 */
	boolean talkingVolumeSwitch = true;

	LiveViewHelper liveViewHelper = null;
    /**
     * True only when the selected channel reports 0 to 3 percent while not charging.
     */
    private boolean cameraBatteryLow = false;
    /**
     * Created on the first hub start and reused by later starts of this instance.
     */
    HubCameraHelper hubCameraHelper = null;

    /**
     * Listener objects each hold this activity and are made once per instance, so views rebound by
     * a later initLiveView get the same listeners.
     */
    private View.OnClickListener ptzAdvancedClickListener = new PtzClickListener(this);
    private View.OnClickListener videoClickListener = new VideoToggleListener(this);
    private View.OnClickListener snapshotClickListener = new LiveViewSnapshotClickListener(this);
    private View.OnClickListener soundClickListener = new SoundToggleClickListener(this);
    private View.OnClickListener recordClickListener = new RecordButtonClickListener(this);
    private View.OnClickListener ptzZeroClickListener = new PopupClickListener(this);
    private View.OnClickListener intercomClickListener = new LiveViewIntercomToggleListener(this);
    private View.OnTouchListener intercomTouchListener = new LiveViewTouchListener(this);
    private View.OnClickListener speakerClickListener = new LiveViewSpeakerToggleListener(this);
    private View.OnClickListener doorLockClickListener = new AdminAuthClickListener(this);
    private View.OnClickListener wkLightClickListener = new WkLightSettingClickListener(this);
    private View.OnClickListener lightSwitchClickListener = new LightToggleListener(this);
    private View.OnClickListener cameraSwitchClickListener = new CameraSwitchClickListener(this);
    private View.OnClickListener backClickListener = new LiveViewFeatureClickListener(this);
    private View.OnClickListener instantAlarmClickListener = new LiveViewAlarmStatusClickListener(this);
    private View.OnClickListener lightLevelClickListener = new LightLevelClickListener(this);
    private SeekArc.OnSeekArcChangeListener seekArcChangeListener = new LiveViewSeekArcListener(this);
    private View.OnLongClickListener cameraInfoLongClickListener = new LongClickToggleListener(this);
    private View.OnClickListener cameraInfoClickListener = new DebugToggleClickListener(this);
    /**
     * Every AV, frame and IO-control callback is posted here; msg.what carries the callback's code
     * and LiveViewMessageHandler acts on it.
     */
    Handler handler = new Handler(new LiveViewMessageHandler(this));
    private View.OnClickListener armClickListener = new LiveViewAuthClickListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// exit the previous 'pop up menu'
		super.onConfigurationChanged(newConfig);

        // Popup menus and the PT dialog placed for the old configuration are closed before the
        // layout is rebuilt.
        if(p2pDev.getParam().isSupportPTZ()){
            if (ptzMenuPrimary != null) {
                ptzMenuPrimary.dismiss();
            }
            if (ptzMenuSecondary != null) {
                ptzMenuSecondary.dismiss();
            }
            if (ptzMenuTertiary != null) {
                ptzMenuTertiary.dismiss();
            }
            if (p2pDev.getParam().isSupportPTZ_Advanced()) {
                if (ptDialog != null && ptDialog.isShowing()) {
                    ptDialog.dismiss();
                }
            }
        }

        if(fishEyeMode){
            // Reapplies the same ratio setupFishEyeView uses, since the spherical view is resized
            // by updateLayout.
            sphericalPlayer.setRatio(2);
        }

		// adjust layout
		updateLayout();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while live video is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Lifts StrictMode thread checks so the database and network calls made from this thread
		// during setup are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onCreate", "ActivityLiveView");
		// onNewIntent calls the same routine when another device is opened.
		initLiveView();
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onDestroy", "ActivityLiveView");
		if(p2pDev!=null) {
		    // Detaches the drawing surface from the device, which can outlive this activity when
		    // it came from ActivityMain.devices.
		    p2pDev.setSurface(null);
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		// Routes the hardware back key through the on-screen back button so both share one
    		// exit path; returning true consumes the key.
    		backButton.callOnClick();
    		return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
    
	
	@Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onNewIntent", "ActivityLiveView");
    	Log.v(TAG, "onNewIntent");

    	if(p2pDev!=null) {
			Bundle b = intent.getExtras();
			String did = b.getString("sysDID", null);
			// The same device id, compared without case, keeps the running stream untouched.
			if(did!=null && did.equalsIgnoreCase(p2pDev.getDev_id1()))	// the same device, ignore
				return;
    	}

    	// Here 0 means onPause ran but onStop did not, so the connection is still open and must be
    	// closed and reopened by this method.
    	final boolean needRestartConn = stoppedState==0;
    	if(needRestartConn) {
	    	stopLiveView();	// close the current connection (old device)
	    	// A new device replaces the old one, so a stop deferred while the screen is off via the
	    	// proximity sensor closes the old connection now.
	    	if(pendingDisplayOff) {
	    		pendingDisplayOff = false;
	    		disconnectDevice(p2pDev);
	    	}
	    	// initLiveView below replaces p2pDev and the views, so the old connection's stop must
	    	// finish first.
	    	while(!stopped) {		// wait for the end of the other zombie thread (with last connection)
	    		continue;
	    	}
    	}

    	// assign new intent
    	setIntent(intent);
    	// With stoppedState at 1 only the setup is redone; onStart opens the connection later.
    	initLiveView();
    	if(needRestartConn)
    		startConnection();			// open new connection (new device)
    }
    
	@Override
    protected void onPause() {
    	super.onPause();
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onPause", "ActivityLiveView");
		// Restores full opacity because landscape layout dims the back button to alpha 70.
		backButton.getBackground().setAlpha(255);
    	// Marks the activity as paused only, which onNewIntent reads to decide whether to restart
    	// the connection.
    	stoppedState = 0;
    	refreshTimer.stopTimer();
    }
	
	@Override
    public void onRecvIOCtrlData(final int ioType, final Object devObj, final byte[] data) {
		// Packs the IO type as what, the device as obj and the payload under the key data; calls
		// without payload send no bundle, so the handler must allow for that.
		Message msg = handler.obtainMessage();
		msg.what = ioType;
		msg.obj = devObj;
		if(data!=null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			msg.setData(b);
		}
		handler.sendMessage(msg);
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onResume", "ActivityLiveView");
    	resumeLiveView();
    }
	
	@Override
    protected void onStart() {
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onStart", "ActivityLiveView");
    	super.onStart();
		
		// Paired with stopLiveView in onStop, so each start reopens the connection and stream.
		startConnection();
	}
	
	@Override
    protected void onStop() {
    	super.onStop();
		DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onStop", "ActivityLiveView");
        stopLiveView();
    }

	@Override
	public void onTimerUpdate() {
        updateSessionInfo();
        updateBandwidth();
		timerTicks++;
        // On every second tick the frame count is averaged over 2 seconds; for models 17 and 18 a
        // result under 5 fps extends the low-bandwidth run and any other result ends it.
        if (timerTicks >= 2) {
        	computeFrameRate(timerTicks);	// 2 sec. first
			timerTicks = 0;
			if((p2pDev.getParam().getModel() == 18 || p2pDev.getParam().getModel() == 17)){
				if( frameRate < 5 )
					lowBandwidthCount++ ;
				else
					lowBandwidthCount = 0;
			}
		}
		tickCounter++;
		tickCounter = 0;

		// Example: a 1280x720 stream at 3 fps for six windows makes the count 6, so the tip is
		// armed and shown if the device supports real multi-channel. The return also skips the
		// dismissal below whenever the count is high, even for non-HD video.
		if(!lowBandwidthTriggered && p2pDev!=null && p2pDev.isConnected() && lowBandwidthCount>5) {
			if(videoWidth>640 && videoHeight>480) {	// only for high definition
				lowBandwidthCount = 0;
				lowBandwidthTriggered = true;
				if(p2pDev.getParam().isSupportRealMultiChannel()){
					showLowBandwidthTips();
				}
			}
			return;
		}

        // Closes any DialogHelper dialog while the tip has not been triggered.
        if(!lowBandwidthTriggered && DialogHelper.isShowing()){
            DialogHelper.dismiss();
        }
	}

	@Override
	public void updateAVInfo(int what, final Object bmp, final int width, final int height) {
		// Width and height travel in arg1 and arg2 and the image object in obj, so the handler
		// reads them from the message.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = width;
		msg.arg2 = height;
		msg.obj = bmp;
		handler.sendMessage(msg);
	}

	@Override
	public void updateAVInfo2(final int what, final Object bmp,
			final int width, final int height) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = width;
		msg.arg2 = height;
		msg.obj = bmp;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the UI thread through runOnUiThread rather than the handler; charging at 100 percent
	 * shows the full icon, charging below that animates the battery view, and not charging shows
	 * the plain battery view.
	 */
	@Override
    public void updateCameraBattery(final int index, final boolean charge, final int percent) {
        runOnUiThread(new Runnable() {//show Camera Battery
            @Override
            public void run() {
				batteryView.setPercent(percent);
                if(charge) {
					if(percent == 100) {
						batteryFullIcon.setVisibility(View.VISIBLE);
						batteryView.setVisibility(View.INVISIBLE);
						batteryView.unCharge();
					}else {
						batteryFullIcon.setVisibility(View.INVISIBLE);
						batteryView.setVisibility(View.VISIBLE);
						batteryView.charge();
					}
				}else{
					batteryFullIcon.setVisibility(View.INVISIBLE);
					batteryView.setVisibility(View.VISIBLE);
					batteryView.unCharge();
				}
                // Example: channel 0 selected, index 0, 2 percent, not charging sets the flag; any
                // other case clears it.
                if (currentIndex == index && percent >= 0 && percent <= 3 && !charge) {
                    cameraBatteryLow = true;
                } else {
                    cameraBatteryLow = false;
                }
            }
        });

    }

	@Override
	public void updateVFrame(final Bitmap bmp, Object param) {
		Message msg = handler.obtainMessage();
		// Sends only code 5212; the bitmap and param are not passed on, so the handler must fetch
		// frames itself.
		msg.what = 5212;
		handler.sendMessage(msg);
	}

    // check if the main activity is running
    final Boolean isMainActivityRunning() {
    	// Scans running tasks for one whose base activity is ActivityMain; initDevice uses this to
    	// decide whether the shared device list can be reused.
    	ActivityManager activityManager = (ActivityManager)getBaseContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
        	if (task.baseActivity.getClassName().equalsIgnoreCase(ActivityMain.class.getCanonicalName()))
                return true;
        }
        return false;
    }

	final boolean isPortraitMode() {
		// Refreshes the screen size first, so callers also get up-to-date display fields.
		updateScreenSize();
		return DisplayInformation.isPortrait(this);
	}
	
	final boolean isWkLightModuleActive() {
		return p2pDev!=null && p2pDev.mParam.isSupportWkLightModule() && wkLightingCommand != null;
	}

	private void initLiveView() {
		// The loading dialog is shown before setup and LiveViewCountdownTimer is started with 1000
		// and 100.
		progressDialog = ProgressDialog.show(this, getString(R.string.btn_load), getString(R.string.btn_load) + "...", true);
		new LiveViewCountdownTimer(this, 1000, 100).start();
		
    	// initParams must run first because LiveViewHelper, bindViews and the later steps all read
    	// p2pDev; bindViews must precede initialSetup and initLightingControls, which use its
    	// views.
    	initParams();
		liveViewHelper = new LiveViewHelper(this,p2pDev);
		bindViews();
		
    	initialSetup();
    	initLightingControls();
    	
    	SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	// The guide shows once, and only for a PTZ device; the flag stays set until the first PTZ
    	// device is opened.
    	if(prefs.getBoolean("FirstInstallApp", true) && p2pDev.getParam().isSupportPTZ()){
    		showFirstInstallGuide();
    		prefs.edit().putBoolean("FirstInstallApp", false).commit();
    	}
    	
    	if(p2pDev!=null){
    		p2pDev.setAudioOutputMode(0);
    	}
	}

	private void resumeLiveView() {
		updateLayout();
		// Visibility and spinner adapter are rebuilt each resume, then the saved channel is
		// reselected.
		setupCameraViews();
		cameraIndexSpinner.setEnabled(true);
		cameraIndexSpinner.setSelection(currentIndex);
		
		// Advanced PTZ takes precedence; the basic menus are rebuilt on every resume.
		if(p2pDev!=null && p2pDev.getParam().isSupportPTZ_Advanced()) {
			ptzZeroButton.setOnClickListener(ptzAdvancedClickListener);  // enable advanced PTZ menu
		} else if(p2pDev!=null &&p2pDev.getParam().isSupportPTZ()){
			ptzZeroButton.setOnClickListener(ptzZeroClickListener); // enable basic PTZ menu
			setupPtzMenus();
		}

		refreshTimer.startTimer(1000);
	}

	private void startConnection() {
        stopped = false;
        // When the screen was off through the proximity sensor the connection was never closed, so
        // nothing is restarted; the flag is cleared below either way.
        if(!pendingDisplayOff) {
			if(p2pDev.getParam().isSupportBiDirectionalIntercom()) {
				// The speaker button is looked up again each start and set to null when the device
				// has no bidirectional intercom, which setControlsEnabled checks.
				speakerButton  = (ImageButton)findViewById(R.id.btnSpeaker);
				speakerButton.setOnClickListener(speakerClickListener);
				phoneReceiverManager.start(speakerButton.isSelected(),new LiveViewAudioOutputListener(this));
				p2pDev.setIntercomAmp(intercomAmp);
			} else {
				speakerButton = null;
			}

	    	// A device reused from ActivityMain may already be connected, so startConn runs only
	    	// when it is not.
	    	if(p2pDev!=null&& !p2pDev.isConnected()) {
	            p2pDev.startConn(0);
	    	} 

			// Listeners and the video view are attached before the stream starts so the first
			// frames have a target.
			attachVideoView();

			//start AV stream
			if(p2pDev.getParam().isCameraHub()){
				cameraSwitchButton.setVisibility(View.VISIBLE);
				cameraSwitchButton.setEnabled(false);
				if(hubCameraHelper == null) {
					hubCameraHelper = new SubCameraDataHelper(this,p2pDev);
				}

				hubCameraHelper.getHubCameraList();
			} else {
				cameraSwitchButton.setVisibility(View.GONE);
				startAVStream();
			}

			// start intercom
			if(p2pDev!= null && p2pDev.getParam().isSupportBiDirectionalIntercom() && intercomPending) {
	            // Started off the UI thread.
	            new Thread(()-> { p2pDev.startIntercom(); }).start();
			}
        }
        pendingDisplayOff = false;
	}

	// kill connection thread
	private void stopLiveView() {	
		stoppedState = 1;
		// With the screen off through the proximity sensor the connection stays up and only a
		// pending flag is set.
		if(!phoneReceiverManager.isScreenOffViaProximity()) {
			disconnectDevice(p2pDev);
		} else {
			pendingDisplayOff = true;
		} 
	}

	private void initDevice() {
    	// The shared device is reused only when the list is non-empty, ActivityMain is running and
    	// sysIndex is in range; otherwise a new device is built from the database values.
    	if(!ActivityMain.devices.isEmpty() && isMainActivityRunning() && sysIndex>=0 && ActivityMain.devices.size()>sysIndex) {
			p2pDev = ActivityMain.devices.get(sysIndex);
		} else {		
			// The network flag and initAll are set before the device object is created.
			P2PDev.setNetworkAvailable(checkNetwork(null));	// check network availability
			P2PDev.initAll();
			p2pDev = new P2PDev();
			p2pDev.setCam_name(camName);
			p2pDev.setDev_id1(devId);
			p2pDev.setView_pwd(DatabaseHelper.decodeString(viewPwd));
			p2pDev.setModelOfDevInfo(modelName); //call it before assembleUID()
			p2pDev.assembleUID();
		}
	}
	
	private void updateScreenSize() {
		DisplayMetrics metrics = DisplayInformation.geDisplayMetrics(this);
		displayWidth = displayWidthPx = metrics.widthPixels;
		displayHeight = displayHeightPx = metrics.heightPixels;

		if(p2pDev!=null && p2pDev.getParam().isSupportWideScreen()) {
			// Integer arithmetic: width 1080 gives 1080*9/16 = 607 for wide screens and 1080*3/4 =
			// 810 otherwise.
			displayHeight = displayWidth * 9/16;
		} else {				
			displayHeight = displayWidth * 3/4;
		}
	}

	private void setupConversationUi() {
		conversationLayout.setVisibility(View.VISIBLE);
		// A bidirectional intercom toggles on click; otherwise the big button is push-to-talk
		// through the touch listener and the speaker area is hidden.
		if(p2pDev.getParam().isSupportBiDirectionalIntercom()) {
			intercomBigButton.setOnClickListener(intercomClickListener);
			speakerLayout.setVisibility(View.VISIBLE);	
		} else {
			intercomBigButton.setImageResource(R.drawable.btn_selor_intercom_big);
			intercomBigButton.setOnTouchListener(intercomTouchListener);
			speakerLayout.setVisibility(View.GONE);
		}
	}

    private void initParams() {
    	// Order matters: the intent gives devId, loadDeviceInfo reads the row for it, and
    	// initDevice uses both.
    	readIntentExtras();
    	loadDeviceInfo();
    	initDevice();
    	// settings of screen layout size
		boolean loPortrait = DisplayInformation.isPortrait(this);
		DisplayMetrics metrics = DisplayInformation.geDisplayMetrics(this);		
		layoutWidth = (loPortrait)? metrics.heightPixels : metrics.widthPixels;
		layoutHeight = (loPortrait)? metrics.widthPixels : metrics.heightPixels;
		
		phoneReceiverManager = new PhoneReceiverManager(this);
		// Both reads look up the device id, so they must follow initDevice.
		intercomAmp = readIntercomAmp();
		talkingVolumeSwitch = readTalkingVolumeSwitch();
    }

    private void bindViews() {
		// Portrait layout is always inflated; updateLayout adapts it to landscape.
		setContentView(R.layout.liveview_portrait);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		viewParentLayout = (RelativeLayout) findViewById(R.id.relaoutViewParent);
        lightControllerLayout = (RelativeLayout)findViewById(R.id.relayoutLightController);
		conversationLayout = (RelativeLayout)findViewById(R.id.relayoutConversation);
		speakerLayout = (RelativeLayout)findViewById(R.id.relativeLayoutSpeaker);
		videoAreaLayout = (LinearLayout) findViewById(R.id.linoutViewArea);
		offlineLayout = (LinearLayout) findViewById(R.id.linoutOffline);
		functionsLayout = (LinearLayout) findViewById(R.id.linoutFunctionsSet);
		cameraIndexLayout = (LinearLayout) findViewById(R.id.linoutCameraIndex);
		armDisarmLayout = (LinearLayout) findViewById(R.id.liveViewLlArmDisarm);
		cameraNameView = (TextView) findViewById(R.id.txvCameraName);
		connectStatusView = (TextView) findViewById(R.id.txvConnectStatus);
		sessionInfoView = (TextView) findViewById(R.id.txvSessionInfo);
		sessionInfo2View = (TextView) findViewById(R.id.txvSessionInfo2);
		soundButton = (ImageButton)findViewById(R.id.btnSound);
		recordButton = (ImageButton)findViewById(R.id.btnRec);
		ptzZeroButton = (ImageButton)findViewById(R.id.btnPtzZero);
		lightSwitchButton = (ImageButton)findViewById(R.id.btnLightSwitch);
		wkLightSettingButton = (ImageButton)findViewById(R.id.btnWkLightModuleSetting);
		intercomButton = (ImageButton)findViewById(R.id.btnIntercomm);
		doorLock1Button = (ImageButton)findViewById(R.id.btnDoorLock1);
		doorLock2Button = (ImageButton)findViewById(R.id.btnDoorLock2);
		backButton = (ImageButton)findViewById(R.id.btnBack);
		snapshotButton = (ImageButton)findViewById(R.id.btnSnapshot);
		imgBackButton = (ImageButton)findViewById(R.id.imgBack);
		instantAlarmButton = (ImageButton) findViewById(R.id.btnInstantAlarm);
		videoButton = (Button) findViewById(R.id.btnVideo);
		talkingVolumeOpenButton = (ImageButton) findViewById(R.id.btnTalkingVolumeOpen);
		cameraSwitchButton = (ImageButton) findViewById(R.id.btnCameraSwitch);
		talkingVolumeLayout = (RoundKornerRelativeLayout) findViewById(R.id.layoutTalkingVolume);
		talkingVolumeCloseButton = (ImageButton) findViewById(R.id.btnTalkingVolumeClose);
		intercomBigButton = (ImageButton)findViewById(R.id.btnIntercommBig);
		ptArrowUp = (ImageView)findViewById(R.id.pt_arrow_up);
		ptArrowDown = (ImageView)findViewById(R.id.pt_arrow_down);
		ptArrowLeft = (ImageView)findViewById(R.id.pt_arrow_left);
		ptArrowRight = (ImageView)findViewById(R.id.pt_arrow_right);
		autoRegulationLayout = (RelativeLayout) findViewById(R.id.autoregulation);
		intercomIcon = (ImageView)findViewById(R.id.imgvUsingIntercom);
		powerModeIcon = (ImageView)findViewById(R.id.ivPowerMode);
		offlineIcon = (ImageView)findViewById(R.id.ivOffline);
		batteryView = (BatteryView)findViewById(R.id.batteryView);
		batteryView.setSingleColor(ContextCompat.getColor(this,R.color.abus_blue));
		batteryFullIcon = (ImageView)findViewById(R.id.ivBatteryFull);
		connectStatusView2 = (TextView) findViewById(R.id.tvConnectStatus);
		wifiStrengthIcon = (ImageView)findViewById(R.id.ivWiFiStrength);
		armIcon = (ImageView) findViewById(R.id.imageViewArmLiveView);
		cameraIndexSpinner = (Spinner)findViewById(R.id.spnCameraIndex);
		titleLayout = (View)findViewById(R.id.linoutTitle);

		titleView = (TextView) findViewById(R.id.tvTitle);
		liveViewTouchView = (TouchedView)findViewById(R.id.tochvLiveView);//TouchedView
		hwDecodeTextureView = (TouchedTextureView) findViewById(R.id.tochvHwDecodeLiveView);//Hardware Decoder
        cameraInfoLayout = (LinearLayout)findViewById(R.id.linoutCameraInfoSet);
        remoteCameraInfoLayout = (LinearLayout)findViewById(R.id.linoutRemoteCameraInfoSet);
        cameraInfoLayout.setOnClickListener(cameraInfoClickListener);
        cameraInfoLayout.setOnLongClickListener(cameraInfoLongClickListener);
        functionsLayout = (LinearLayout)findViewById(R.id.linoutFunctionsSet);
        recordingNowLayout = (LinearLayout)findViewById( R.id.linoutRecordingNow);
        videoButton.setOnClickListener(videoClickListener);
        soundButton.setOnClickListener(soundClickListener);
        recordButton.setOnClickListener(recordClickListener);
        intercomButton.setOnTouchListener(intercomTouchListener);
        doorLock1Button.setOnClickListener(doorLockClickListener);
        doorLock2Button.setOnClickListener(doorLockClickListener);
        backButton.setOnClickListener(backClickListener);
        snapshotButton.setOnClickListener(snapshotClickListener);
        imgBackButton.setOnClickListener(backClickListener);
        lightSwitchButton.setOnClickListener(lightSwitchClickListener);
        wkLightSettingButton.setOnClickListener(wkLightClickListener);
        cameraSwitchButton.setOnClickListener(cameraSwitchClickListener);
        // Direction arrows start hidden; showPtDirectionArrow shows one at a time.
        ptArrowUp.setVisibility(View.INVISIBLE);
        ptArrowDown.setVisibility(View.INVISIBLE);
        ptArrowLeft.setVisibility(View.INVISIBLE);
        ptArrowRight.setVisibility(View.INVISIBLE);
        armIcon.setOnClickListener(armClickListener);
        
        waveProgressView = (WaveProgressView)findViewById(R.id.wpvLightingLevel);
        waveProgressView.setOnClickListener(lightLevelClickListener);
        seekArc = (SeekArc)findViewById(R.id.seekArc);
        seekArc.setOnSeekArcChangeListener(seekArcChangeListener);
        lightControllerButton = (ImageButton)findViewById(R.id.imgbLightController);
        lightControllerButton.setOnClickListener(lightLevelClickListener);
        
		//audio output volume
		volumeSeekBar = (SeekBar)findViewById(R.id.vSeekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new LiveViewSeekBarListener(this));
		sphericalPlayer = (SphericalVideoPlayer)findViewById(R.id.spherical_video_player);
		// Without bidirectional intercom the talking-volume controls are hidden entirely.
		if(p2pDev.getParam().isSupportBiDirectionalIntercom()) {
			initTalkingVolume();
		} else {
			talkingVolumeLayout.setVisibility(View.GONE);
			talkingVolumeOpenButton.setVisibility(View.GONE);
		}

		parentLayout = (RelativeLayout)findViewById(R.id.view_re_layout_parent);
		disabledToolView = (View)findViewById(R.id.viewDisabledTool);
    }

    private void updateLayout() {
    	boolean loPortrait = isPortraitMode();
		// Portrait shows the window normally on white; landscape goes full screen on black and a
		// tap on the overlay view toggles the functions bar.
		if (loPortrait) {	// portrait mode
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			viewParentLayout.setBackgroundColor(Color.WHITE);
			disabledToolView.setOnClickListener(null);
			disabledToolView.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		} else {// landscape mode
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    );
			viewParentLayout.setBackgroundColor(Color.BLACK);
			disabledToolView.setVisibility(View.VISIBLE);
			disabledToolView.setOnClickListener(v -> {
				Log.d(TAG,"click...");
				functionsLayout.setVisibility((functionsLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
			});
			backButton.setVisibility(View.VISIBLE);
		}

		final int visible = (loPortrait) ? View.VISIBLE : View.GONE;
		titleLayout.setVisibility((loPortrait) ? View.VISIBLE : View.GONE);
		// Landscape shows the function set only when the resource flag allows it; the light button
		// also needs both light modes, and the intercom button follows intercom support alone.
		if(!loPortrait && getResources().getBoolean(R.bool.support_function_set_in_landscape)) {
			functionsLayout.setVisibility(View.VISIBLE);
			if(p2pDev.mParam.isSupportLightOnAlways() && p2pDev.mParam.isSupportLightOnAuto())
				lightControllerButton.setVisibility(View.VISIBLE);
				
			intercomButton.setVisibility((p2pDev.mParam.isSupportIntercom())?View.VISIBLE:View.GONE);
			backButton.getBackground().setAlpha(70);
		} else {
			findViewById(R.id.linoutLightController).setVisibility(View.GONE);
			lightControllerButton.setVisibility(View.GONE);
			functionsLayout.setVisibility(visible);
			// Portrait hides the intercom button for RVDP and hub devices, which use the
			// conversation area instead.
			intercomButton.setVisibility((p2pDev.mParam.isSupportIntercom() && !p2pDev.mParam.isRVDP() && !p2pDev.mParam.isCameraHub())?View.VISIBLE:View.GONE);
			backButton.getBackground().setAlpha(255);
		}
		armDisarmLayout.setVisibility(liveViewHelper.isShowArmFunction(p2pDev)?View.VISIBLE:View.GONE);
		if(p2pDev != null) {
			// These areas show in portrait only, through the shared visible value.
			cameraInfoLayout.setVisibility(visible);
			if(p2pDev.getParam().isRVDP()){
				conversationLayout.setVisibility(visible);
				backButton.setImageResource(R.drawable.btn_selor_hangup);
			} else if(p2pDev.getParam().isCameraHub()) {
				conversationLayout.setVisibility(visible);
			}
		}
		ViewGroup.LayoutParams params = videoAreaLayout.getLayoutParams();
		// Wide-screen landscape keeps 16:9: layoutHeight 1080 gives 1920 by 1080; other devices
		// fill the raw screen pixels in landscape.
		if(p2pDev!=null && p2pDev.getParam().isSupportWideScreen()) {
			params.width = (loPortrait)? displayWidth : layoutHeight * 16/9;
			params.height = (loPortrait)? displayHeight : layoutHeight;
		} else {
			params.width = (loPortrait)? displayWidth : displayWidthPx;
			params.height = (loPortrait)? displayHeight : displayHeightPx;
		}
		videoAreaLayout.setLayoutParams(params);
		videoAreaLayout.invalidate();
		if(fishEyeMode && (sphericalPlayer!=null)){
			sphericalPlayer.a(params.width, params.height);
		}
		
		// parent layout
		params = parentLayout.getLayoutParams();		
		// Portrait sizes the parent to the video area; landscape uses the landscape layout size.
		params.width = (loPortrait)? displayWidth : layoutWidth;
		params.height = (loPortrait)? displayHeight : layoutHeight;
		parentLayout.setLayoutParams(params);
		parentLayout.invalidate();
    }

	private void showLowBandwidthTips() {
		// Cancelable but not by touching outside; canceling goes to LiveViewAdjustClickListener.
		DialogHelper dialogInputInteger = DialogHelper.create(this);
		dialogInputInteger.setTitle(getString(R.string.tips_low_bandwidth));
		dialogInputInteger.setMessage(getString(R.string.tips_low_bandwidth_liveview));
		dialogInputInteger.build();
		dialogInputInteger.setCancelable(true);
		dialogInputInteger.setCanceledOnTouchOutside(false);
		dialogInputInteger.setOnCancelListener(new LiveViewAdjustClickListener(this));
		dialogInputInteger.show();

		// Hides the auto-regulation area, then starts LiveViewBlinkTimer with 2100 and 400.
		autoRegulationLayout.setVisibility(View.INVISIBLE);
		new LiveViewBlinkTimer(this, 2100, 400).start();
	}

	
	/**
	 * Show the user guide on first install
	 */
	private void showFirstInstallGuide() {
		UserGuideDialog userGuideDialog = new UserGuideDialog(this, R.style.FullScreenDialog);
		userGuideDialog.setCancelable(true);
		userGuideDialog.show();
	}

    // --------------------------------------------------------------------------------------
    // ---------------------------- Light switch icon-----------------------------------------
    // --------------------------------------------------------------------------------------
    final void updateLightIcon() {
    	if (lightOn) {
    		lightSwitchButton.setImageResource(R.drawable.btn_lighton_liveview);
    	} else {
    		lightSwitchButton.setImageResource(R.drawable.btn_lightoff_liveview);
    	}
    }

    // --------------------------------------------------------------------------------------
	// ---------------------------- update Session Info----------------------------------------
	// --------------------------------------------------------------------------------------
	final void updateSessionInfo(){
		String NetSpeedStr_Internet= "";
		// When FlagHolder.enabled is set, net speed and FIFO sizes are shown; otherwise the info
		// area stays invisible and the text is blank.
		if(FlagHolder.enabled){
			findViewById(R.id.linoutSessionInfoSet).setVisibility(View.VISIBLE);
			NetSpeedStr_Internet = "Net speed:" + ActivityLiveView.formatBytes(p2pDev.getAvgReceiveAvDataBps(), true);
			NetSpeedStr_Internet += "\nFIFO video:"+p2pDev.getFifoVideo()+" audio:"+p2pDev.getFifoAudio();
		}else{
			findViewById(R.id.linoutSessionInfoSet).setVisibility(View.INVISIBLE);
		}
		sessionInfo2View.setText(NetSpeedStr_Internet);

		// Hub Wi-Fi level from frame rate: 10 fps gives 1, 15 or more gives 2, and 5 or less gives
		// 0; any rate above 0 reads as live.
		if(p2pDev.mParam.isCameraHub()){
			if( frameRate > 5 && frameRate < 15 ){
				wifiStrengthIcon.setImageLevel( 1 );
			} else if( frameRate >= 15 ){
				wifiStrengthIcon.setImageLevel( 2 );
			}else{
				wifiStrengthIcon.setImageLevel( 0 );
			}
			connectStatusView2.setText(getText((frameRate > 0)? R.string.live:R.string.tips_wifi_disconnect));
		}
	}

    private void setupCameraViews() {
        if(p2pDev != null) {
            if(p2pDev.getParam().isCameraHub()){
				cameraNameView.setText(p2pDev.getCam_name() + " (" + getText(R.string.battery_camera) + ")");
			} else {
				cameraNameView.setText(p2pDev.getCam_name());
			}
            // Each control follows its capability flag on the device parameters.
            cameraIndexLayout.setVisibility(p2pDev.getParam().isSupportMultiCamera() ? View.VISIBLE : View.GONE);
            cameraIndexSpinner.setVisibility(p2pDev.getParam().isSupportMultiCamera() ? View.VISIBLE : View.GONE);
			snapshotButton.setVisibility(p2pDev.getParam().isSupportCaptureLiveVideo() ? View.VISIBLE : View.GONE);
			recordButton.setVisibility(p2pDev.getParam().isSupportRecordManually() ? View.VISIBLE : View.GONE);
			soundButton.setVisibility(p2pDev.getParam().isSupportAudio() ? View.VISIBLE : View.GONE);
			autoRegulationLayout.setVisibility(View.GONE);
			ptzZeroButton.setVisibility(p2pDev.getParam().isSupportPTZ() ? View.VISIBLE : View.GONE);
			lightSwitchButton.setVisibility(p2pDev.getParam().isSupportLightSwitch()? View.VISIBLE : View.GONE);
            wkLightSettingButton.setVisibility(p2pDev.mParam.isSupportWkLightModule()? View.VISIBLE : View.GONE);
			remoteCameraInfoLayout.setVisibility(p2pDev.getParam().isSupportDeviceBatteryInfo()?View.VISIBLE:View.GONE);
        	
        	if(p2pDev.getParam().isSupportIntercom()){
        		intercomButton.setVisibility((p2pDev.mParam.isRVDP() || p2pDev.mParam.isCameraHub())? View.GONE : View.VISIBLE);
        	} else {
        		intercomButton.setVisibility(View.GONE);
        	}
        	// RVDP shows one or two door locks and the conversation area; hubs hide locks and
        	// video, request battery info for the current channel and show the conversation area.
        	if(p2pDev.getParam().isRVDP()){		
        		if(soundOn)
            		soundButton.setImageResource(R.drawable.btn_selor_sound_on);
            	doorLock1Button.setVisibility(View.VISIBLE);
            	if(p2pDev.getParam().isSupportDoorLock2())
            		doorLock2Button.setVisibility(View.VISIBLE);
        		else
        			doorLock2Button.setVisibility(View.GONE);
        		
        		setupConversationUi();
        	} else if(p2pDev.getParam().isCameraHub()){
				doorLock1Button.setVisibility(View.GONE);
				doorLock2Button.setVisibility(View.GONE);
				videoButton.setVisibility(View.GONE);
				liveViewHelper.getRemoteCameraBatteryInfo(currentIndex);
				setupConversationUi();
			} else {
				doorLock1Button.setVisibility(View.GONE);
	            doorLock2Button.setVisibility(View.GONE);
	            conversationLayout.setVisibility(View.GONE);
        	}

            // Lock-mode devices get the reset command each time views are set up.
            if (p2pDev.getParam().isSupportLockMode()) {
                sendResetCommand();
            }
			
        }

        // The spinner always offers four fixed channels, rebuilt on each resume.
        String[] camerasArray = new String[] { "Camera 1", "Camera 2", "Camera 3", "Camera 4" };
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, R.layout.simple_spinner_item, camerasArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cameraIndexSpinner.setAdapter(adapter);
        cameraIndexSpinner.setOnItemSelectedListener(new CameraIndexSelectedListener(this));
    }

    final void onConnected() {
		// Hubs start their stream after the camera list arrives instead.
		if(!p2pDev.getParam().isCameraHub())
			startAVStream();
    }

    final void startAVStream() {
		// Needs a non-negative channel and a live connection; the frame counter is reset so old
		// frames do not inflate the first rate.
		if(currentIndex >= 0 && p2pDev.isConnected()) {
			frameCounter = 0;
			cameraIndexSpinner.setEnabled(true);
			// The result of P2PDev.checkZenreLin for this id selects which startAV overload runs.
			if(P2PDev.checkZenreLin(devId))
				p2pDev.startAV(ActivityMain.lifecycleState, (byte)currentIndex, avStartParam, sensorAudioEnabled, soundOn);	// sensor camera
			else
				p2pDev.startAV(1, 0, (byte)currentIndex, avStartParam, enterLiveViewType, soundOn);
			
			// PTZ devices fetch the sensor list that handleBackPress later reads.
			if(p2pDev.getParam().isSupportPTZ()) {
				p2pDev.sendIOCtrl_fetchSensorList();
			}
		}
    }

    /**
     * Load device name, view password, and model name from database.
     */
	private void loadDeviceInfo() {
    	// Cleared first, so a missing row or failed read leaves all three null.
    	camName = viewPwd = modelName = null;
		final DatabaseHelper databaseHelper = new DatabaseHelper(this);
		Cursor cursor = null;
		try {
        	// Columns 1, 5 and 7 hold name, encoded password and model; the cursor is closed even
        	// on failure.
        	cursor = databaseHelper.loadSpecificDivice(devId);
        	cursor.moveToFirst();
        	camName = cursor.getString(1);
			viewPwd = cursor.getString(5);
			modelName = cursor.getString(7);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		databaseHelper.close();
    }

    private void readIntentExtras() {
    	Bundle b = getIntent().getExtras();
		// Missing extras fall back to null id, index -1 and type 0.
		devId = b.getString("sysDID", null);
		sysIndex = b.getInt("sysIndex", -1);
		enterLiveViewType = b.getInt("EnterLiveViewType", 0);
		// Resets the notification dialog's shared showing flag on entry.
		ActivityNotificationDialog.isShowing = false;
		DebugName.Debug(DebugName.AUDIO_NOTIFICATION, "getDataFromPreviousActivity", "ActivityLiveView", "mRVDP_CancelOthersAudioNotication="+enterLiveViewType);
    }

	/**
	 * Send IOCTRL command 0x9C with an 8-byte zero payload
	 */
	final void sendResetCommand() {
		if(p2pDev!=null){
			byte[] bytes = new byte[8];
			Arrays.fill(bytes, (byte) 0);
			p2pDev.sendIOCtrl_outer(0x9C, bytes, bytes.length);
		}
	}

	private boolean readTalkingVolumeSwitch(){
		final DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
		boolean talkingVolumeSwitch = mDatabaseHelper.queryTalkingVolumeSwitch(p2pDev.getDev_id1());
		mDatabaseHelper.close();
		return talkingVolumeSwitch;
	}

	private float readIntercomAmp() {
		final DatabaseHelper mDatabaseHelper = new DatabaseHelper(this);
		float amplifier = mDatabaseHelper.queryIntercomAmp(p2pDev.getDev_id1());
		mDatabaseHelper.close();
		// A stored 1 becomes 2, the lowest gain setIntercomAmpLevel produces.
		return (amplifier == 1) ? 2 : amplifier;
	}

	// ----------------------------------------------------------------------------------
    // ----------------------------- StartLive task---------------------------------------
    // ----------------------------------------------------------------------------------

	private void attachVideoView(){		
		// Registers this activity for AV and IO-control callbacks before a view is attached.
		p2pDev.setEnterLiveView(true);
		p2pDev.regAVListener(this);
		p2pDev.regRecvIOCtrlListener(this);
		// Exactly one view stays visible: the spherical player for fish-eye, the texture view for
		// hardware decoding, or the touched view for software decoding.
		if(fishEyeMode) {
            HwH264Decoder.setHardwareDecode(true);
            sphericalPlayer.setVisibility(View.VISIBLE);
            liveViewTouchView.setVisibility(View.GONE);
			hwDecodeTextureView.setVisibility(View.GONE);
		} else {
            sphericalPlayer.setVisibility(View.GONE);
			if( HwH264Decoder.isUseHardwareDecoer()   ){
				liveViewTouchView.setVisibility(View.GONE);
				hwDecodeTextureView.setVisibility(View.VISIBLE);
                hwDecodeTextureView.setSurfaceTextureListener(
                        new TouchedTextureView.TouchedSurfaceTextureListener(
                                hwDecodeTextureView));
                hwDecodeTextureView.attachCamera(p2pDev, 0);
			} else {
				liveViewTouchView.setVisibility(View.VISIBLE);
				liveViewTouchView.attachCamera(p2pDev, 0);
				hwDecodeTextureView.setVisibility(View.GONE);
				hwDecodeTextureView.setSurfaceTextureListener(null);
			}
			
		}		
	}

    private void setupFishEyeView(){
        // Player parameters come from a raw resource stream, closed in finally whether or not
        // reading fails.
        InputStream inputStream = getApplicationContext().getResources().openRawResource(R.raw.setting_single);
        try {
           sphericalPlayer.setParameter(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sphericalPlayer.setSurfaceTextureListener(new LiveViewSurfaceListener(this));
        sphericalPlayer.setVisibility(View.VISIBLE);
        sphericalPlayer.setRatio(2);
    }

	/**
	 * Reads the arm status only; the log records the support flags. The listener is registered
	 * first, so the reply on a connection already open (reused from ActivityMain) is not lost.
	 */
	final void initArmSecurity() {//Initial Arm & Security
		Log.d(TAG, "initSecurityDisable isSupportSecurityDisable = " + p2pDev.getParam().isSupportSecurityDisable() + "\n" +
				"  customized support = " + getResources().getBoolean(R.bool.support_security_disable));
		// Registering again is harmless to this flow and ensures the arm reply reaches
		// onRecvIOCtrlData.
		p2pDev.regRecvIOCtrlListener(this);
		liveViewHelper.getArmSettingStatus();
	}

    private void initTalkingVolume() {
    	Log.d(TAG, "initTalkingVolume");
    	if(talkingVolumeCloseButton != null ) {
    		talkingVolumeCloseButton.setOnClickListener(new LiveViewRecordClickListener(this));
    	}
		SeekBar seekbar = (SeekBar) findViewById(R.id.seekBarTalkingVolume);
		if(seekbar != null) {
			// Slider position is the inverse of the gain mapping: gain 3.5 gives (1.5*100)/3 = 50.
			int volumeValue = amplitudeToVolume(intercomAmp);
			seekbar.setProgress(volumeValue);
			seekbar.setOnSeekBarChangeListener(new IntercomVolumeSeekListener(this));
		}
		if(talkingVolumeOpenButton != null ) {
			talkingVolumeOpenButton.setOnClickListener(new LiveViewRecordToggleClickListener(this));
		}
		// Both the volume panel and its open button start hidden.
		setTalkingVolumeVisibility(false,false);
    }
	

    private void initialSetup() {
		Log.d(TAG, "initialSetup(): ");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// Sound defaults on only for RVDP devices.
		fishEyeMode = p2pDev.mParam.isSupportFishEyeLens() && (Build.VERSION.SDK_INT > 21);
		if(p2pDev.getParam().isRVDP()) {
			soundOn = true;
		} else {
			soundOn = false;
		}
    	
    	if(fishEyeMode){
    		setupFishEyeView();
            HwH264Decoder.setHardwareDecode(true);
        } else {
            // Hardware decoding follows the stored preference, on only when it equals value_on.
            HwH264Decoder.setHardwareDecode(((MainApplication)getApplication()).getPreference("key_liveview_hw_decode_switch").equals("value_on"));
        }
    	
    	// start to get arm status
    	if( liveViewHelper.isShowArmFunction(p2pDev) )
			initArmSecurity();
    	
    	titleView.setText(String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_realav).toString()));

	}
    
    final void initLightingControls() {
		lightSwitchCommand = new Ex_IOCTRLLightSwitch(p2pDev);
		ptActionCommand = new EX_IOCTRL_PTAction(p2pDev);
    	lightingCommand = new Ex_IOCTRL_LIGHTING(p2pDev);

		// Current light settings are fetched so the controls can show real state.
		if(p2pDev.getParam().isSupportLightSwitch())
			lightSwitchCommand.sendIOCtrl_fetchLightSetting();
		if( getResources().getBoolean(R.bool.support_long_click_to_center) && p2pDev.getParam().isSupportMultiHD() ) {
			liveViewTouchView.setLongClickToCenterEnable(true);
			hwDecodeTextureView.setLongClickToCenterEnable(true);
		} else {
			liveViewTouchView.setLongClickToCenterEnable(false);
			hwDecodeTextureView.setLongClickToCenterEnable(false);
		}

		// The light controller appears for devices with both always-on and auto modes, or with the
		// wk light module; the arc also needs brightness control or the module.
		if(p2pDev.mParam.isSupportLightOnAlways() && p2pDev.mParam.isSupportLightOnAuto() || p2pDev.mParam.isSupportWkLightModule()) {
			lightControllerLayout.setVisibility(View.VISIBLE);
			seekArc.setVisibility(((p2pDev.mParam.isSupportLightBrightnessController() || p2pDev.mParam.isSupportWkLightModule()) ? View.VISIBLE : View.GONE));
			updateLightingDrawable(0, 0);
		}	else {
			lightControllerLayout.setVisibility(View.GONE);
		}

		// The instant-alarm command exists only for supporting devices and is null otherwise.
		if (p2pDev.mParam.isSupportInstantAlarm()) {
			instantAlarmCommand = new Ex_IOCTRL_InstantAlarm();
			instantAlarmButton.setVisibility(View.VISIBLE);
			instantAlarmButton.setOnClickListener(instantAlarmClickListener);
		}
		else {
			instantAlarmCommand = null;
			instantAlarmButton.setVisibility(View.GONE);
		}

		DebugName.Debug(DebugName.LIGHTING, "initializateFunctionSetStatus", "ActivityLiveview",
				"isSupportLightOnAlways=" + p2pDev.mParam.isSupportLightOnAlways() + " isSupportLightOnAuto="+p2pDev.mParam.isSupportLightOnAuto() + " isSupportLightBrightnessController="+p2pDev.mParam.isSupportLightBrightnessController());

		if(p2pDev.mParam.isSupportLightOnAlways() && p2pDev.mParam.isSupportLightOnAuto()) {
			p2pDev.sendIOCtrl_fetchLightingSetting();
		}
		if(p2pDev.getParam().isSupportWkLightModule()){
			p2pDev.sendIOCtrl_fetchWkLightingSetting();
		}
    }
    
    final void backToMain() {
		Log.d(TAG, "backToMain: m_curIndex = " + sysIndex);
    	
    	// The result carries the index only when the device came from ActivityMain's list.
    	if(sysIndex >= 0) {
    		Intent intent = new Intent();
    		intent.putExtra("P2PDev_index", sysIndex);
            setResult(RESULT_OK, intent);
    	}
    	finish();
    }

    /**
     * Get bandwidth data
     */
	private void updateBandwidth() {
		if(p2pDev!=null) {
			// The first tick after launch reports the whole total, since the previous total starts
			// at zero.
			long receivedBytes = p2pDev.getTotalReceiveAvData();
			receivedBytesDelta = receivedBytes-lastTotalReceived;
			lastTotalReceived = receivedBytes;
		}
	}

	final void handleBackPress() { 
    	// If the first sensor entry is disabled, the user is asked about the home position before
    	// leaving. An empty list leaves without asking.
    	if(sensorList!=null && !sensorList.isEmpty() && !sensorList.get(0).isEnable()) {	// Upon return, the camera has zero (home) position?
			// Cancel and save are handled by LiveViewClickListener and LiveViewPtzClickListener.
			View view2 = View.inflate(this, R.layout.dlg_no_home_position, null);
	        homePositionDialog = new CustomDialog(this);
	        CustomDialog btnDialog = homePositionDialog;
			btnDialog.setCustomContent(view2);
			btnDialog.setLeftButton(getText(R.string.btn_cancel), new LiveViewClickListener(this));
			btnDialog.setRightButton(getText(R.string.btn_save), new LiveViewPtzClickListener(this));
			btnDialog.show2();
		} else {
			backToMain();
		}
    }

	private void saveTalkingVolumeSwitch(boolean turnOn) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("talking_volume_switch", turnOn?1:0);
		try {
			// Rows are updated by the device's database id; any failure is only logged.
			final int rowId = (int) p2pDev.get_id();
			DatabaseHelper.update(this, "TabCameras", contentValues, rowId);
		} catch (Exception e) {
			Log.d("hsc", "Exception: " + e.getMessage());
		}
	}

	private void saveIntercomAmp(float amplifier) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("intercom_amp", amplifier);
		try {
			final int rowId = (int) p2pDev.get_id();
			DatabaseHelper.update(this, "TabCameras", contentValues, rowId);
		} catch (Exception e) {
			Log.d("hsc", "Exception: " + e.getMessage());
		}
	}

	/**
	 * Set the camera switch button icon for the given video state (0 or 1)
	 */
	void setVideoSwitchIcon(int videoState) {
		int icon = 0;
		// Values other than 0 and 1 leave the icon id at 0.
		switch (videoState){
			case 0:
				icon = R.drawable.btn_selor_video_switch;
				break;
			case 1:
				icon = R.drawable.btn_selor_video_switch_2;
				break;
		}
		cameraSwitchButton.setImageResource(icon);
	}

	final void setIntercomAmpLevel(final int newLevel) {
		// Slider 0 gives gain 2, 50 gives 3.5 and 100 gives 5; the new gain is saved at once.
		intercomAmp = newLevel*3.0f/100 + 2;     	// gain = 2 (minimum)
		saveIntercomAmp(intercomAmp);
	}

	void setTalkingVolume(boolean turnOn) {
		talkingVolumeSwitch = turnOn;
		saveTalkingVolumeSwitch(turnOn);
		// On shows the volume panel and hides the open button; off does the reverse.
		setTalkingVolumeVisibility(turnOn,!turnOn);
	}

	private int amplitudeToVolume(float amplitude) {
		Log.v("hsc", "volumeValue = " + amplitude);
		return (int)((amplitude - 2)*100 / 3);
	}

    final void setTalkingVolumeVisibility(boolean showVolumeLayout,boolean showOpenButton) {
    	if(talkingVolumeLayout != null) {
    		talkingVolumeLayout.setVisibility(showVolumeLayout?View.VISIBLE:View.INVISIBLE);
    	}
    	if(talkingVolumeOpenButton != null) {
    		talkingVolumeOpenButton.setVisibility(showOpenButton?View.VISIBLE:View.INVISIBLE);
    	}
	}

	final void setLightLevel(int level) { 
		if(p2pDev!=null) {
			// The wk module takes a dimmer level, other devices a brightness level; the drawable
			// is updated afterwards either way.
			if(isWkLightModuleActive()) {
				wkLightingCommand.setDimmer(level);
				p2pDev.sendIOCtrl_WkLightingSetting(wkLightingCommand.getBytes());
			} else {
				lightingCommand.setBrightness(level);
				p2pDev.sendIOCtrl_LightingControl(lightingCommand.getBytes());
			}
			refreshLightStatus(level);
		}
    }

    final void refreshLightStatus(int level) {
        if(isWkLightModuleActive()) {
            updateLightingDrawable(wkLightingCommand.getMode(), level);
        } else {
            updateLightingDrawable(lightingCommand.getStatus(), level);
        }
    }

    final void updateResolutionLabel() {
		// A zero width leaves the label as it was; example: width 1280 gives HD and width 800
		// gives VGA.
		if(videoWidth>0 && videoHeight>=0) {
			if(videoWidth>=1920)
				resolutionLabel = "FHD";
			else if(videoWidth>=1280)
				resolutionLabel = "HD";
			else if(videoWidth>=640)
				resolutionLabel = "VGA";
			else if(videoWidth>=320)
				resolutionLabel = "CIF";
			else
				resolutionLabel = "not standard size";
		}
	}
	
	public void showPtDirectionArrow() {	// show direction arrow
		// Clears all arrows first, then starts LiveViewRetryTimer with 300 and 100.
		hidePtArrows();
		if (ptDirection == 1) {
			ptArrowUp.setVisibility(View.VISIBLE);
		} else if (ptDirection == 2) {
			ptArrowDown.setVisibility(View.VISIBLE);
		} else if (ptDirection == 3) {
			ptArrowLeft.setVisibility(View.VISIBLE);
		} else if (ptDirection == 4) {
			ptArrowRight.setVisibility(View.VISIBLE);
		}
		
		new LiveViewRetryTimer(this, 300, 100).start();
	}

	/**
	 * Builds year, zero-padded month, day, then _HHmmss and _ plus the unpadded millisecond,
	 * ending .jpg; 7 ms ends as _7.jpg.
	 */
	public static String createTimestampFileName() {
        Calendar now = Calendar.getInstance();
        
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int millisecond = now.get(Calendar.MILLISECOND);

        StringBuffer sfileName = new  StringBuffer();
        sfileName.append(year);
        
        if (month < 10) {
        	sfileName.append('0');
        }
        sfileName.append(month);
        
        if (day < 10) {
        	sfileName.append('0');
        }
        sfileName.append(day);
        
        sfileName.append('_');
        if (hour < 10) {
        	sfileName.append('0');
        }
        sfileName.append(hour);
        
        if (minute < 10) {
        	sfileName.append('0');
        }
        sfileName.append(minute);
        
        if (second < 10) {
        	sfileName.append('0');
        }
        sfileName.append(second);
  
        sfileName.append("_");
        sfileName.append(millisecond);
        sfileName.append(".jpg");

        return sfileName.toString();
     }

	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	protected void showConnectingDialog(int videoId) {
		// One-based channel in the title: videoId 0 shows CH1; LiveViewHideTimer is started with
		// 5000 and 500.
		if(progressDialog==null) {
			progressDialog = ProgressDialog.show(
					this, 
					"CH" + (videoId+1) + " " + this.getString(R.string.info_connecting), 
					this.getString(R.string.tips_waiting), true);
			progressDialog.setCancelable(false);
			new LiveViewHideTimer(this, 5000, 500).start();
		}
	}

	void setControlsEnabled(boolean enabled) {
		snapshotButton.setEnabled(enabled);
		soundButton.setEnabled(enabled);
		recordButton.setEnabled(enabled);
		ptzZeroButton.setEnabled(enabled);
		lightSwitchButton.setEnabled(enabled);
        // The wk light button also needs module support to be enabled.
        wkLightSettingButton.setEnabled(p2pDev.mParam.isSupportWkLightModule() && enabled);
		intercomButton.setEnabled(enabled);
		doorLock1Button.setEnabled(enabled);
		doorLock2Button.setEnabled(enabled);
		videoButton.setEnabled(enabled);
		intercomBigButton.setEnabled(enabled);
		if(speakerButton != null) {
			speakerButton.setEnabled(enabled);
		}
		cameraIndexSpinner.setEnabled(enabled);
	}
	
	public synchronized void incrementFrameCount() {
		frameCounter++;
	}

	public void hidePtArrows() {	// hide direction arrow	
    	ptArrowUp.setVisibility(View.GONE);
		ptArrowDown.setVisibility(View.GONE);
		ptArrowLeft.setVisibility(View.GONE);
		ptArrowRight.setVisibility(View.GONE);
	}

	// frames counted since the last call, averaged over the elapsed seconds
	private void computeFrameRate(int seconds) {
		// Example: 30 frames over 2 seconds on other models gives 30*1.2/2 = 18 fps, capped to 15
		// if the device's rate setting is 15; OV serial devices and models 17 and 18 skip the 1.2
		// factor and give 15.
		if(seconds <= 0)
			return;
		int frames;
		synchronized (this) {
			frames = frameCounter;
			frameCounter = 0;
		}
		float rate = (p2pDev != null && (p2pDev.isOvSerial() || p2pDev.getParam().getModel() == 18 || p2pDev.getParam().getModel() == 17)
				? frames : frames * 1.2f) / seconds;
		frameRate = (p2pDev != null && p2pDev.getFrameRateSetting() != 0) ? Math.min(rate, p2pDev.getFrameRateSetting()) : rate;
	}

	public void setupPtzMenus() {
		ActionItem recordItem = new ActionItem(1, getText(R.string.tips_record_pt).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem resetItem = new ActionItem(2, getText(R.string.tips_reset_pt).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ptzMenuPrimary = new QuickActionMenu(this, 1);
		ptzMenuPrimary.addActionItem(recordItem);
		ptzMenuPrimary.addActionItem(resetItem);
		ptzMenuPrimary.setItemClickListener(new LiveViewPanelListener(this));

		ActionItem recordItem1 = new ActionItem(1, getText(R.string.tips_record_pt1).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem resetItem1 = new ActionItem(2, getText(R.string.tips_reset_pt1).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ActionItem recordItem2 = new ActionItem(3, getText(R.string.tips_record_pt2).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem resetItem2 = new ActionItem(4, getText(R.string.tips_reset_pt2).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ActionItem recordItem3 = new ActionItem(5, getText(R.string.tips_record_pt3).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem resetItem3 = new ActionItem(6, getText(R.string.tips_reset_pt3).toString(),
				getResources().getDrawable(android.R.drawable.ic_menu_revert));
		ptzMenuSecondary = new QuickActionMenu(this, 1);
		ptzMenuSecondary.addActionItem(recordItem1);
		ptzMenuSecondary.addActionItem(recordItem2);
		ptzMenuSecondary.addActionItem(recordItem3);
		ptzMenuSecondary.setItemClickListener(new PtActionListener(this));
		ptzMenuTertiary = new QuickActionMenu(this, 1);
		ptzMenuTertiary.addActionItem(resetItem1);
		ptzMenuTertiary.addActionItem(resetItem2);
		ptzMenuTertiary.addActionItem(resetItem3);
		ptzMenuTertiary.setItemClickListener(new PtzActionListener(this));
	}

	// show the broken link image for the given device model
	void showBrokenLinkImage(String model) {
		if(model == null)
			return;
		int drawableId = 0;
		// Only these two models change the image; others leave the offline view as is.
		switch (model) {
			case "RVDP-TAS":
				drawableId = R.drawable.img_txrx_broken02;
				break;
			case "SAPP-TAS":
				drawableId = R.drawable.img_txrx_broken01;
				break;
		}
		if(drawableId != 0) {
			offlineIcon.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
			hideProgressDialog();
			setOfflineVisible(true);
		}
	}

	private void setOfflineVisible(boolean visible) {
		offlineLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void disconnectDevice(P2PDev p2pDev) {
		// The stop runs on a new thread through StopLiveViewRunnable so the caller is not blocked.
		new Thread(new StopLiveViewRunnable(this, p2pDev)).start();
	}

	void updateLightingDrawable(int status, int level) {
		DebugName.Debug(DebugName.LIGHTING, "updateLightingDrawable", "ActivityLiveView", "getStatus="+lightingCommand.getStatus()+" level="+level);

		// Levels outside 0..100 change nothing; status 3 and the default branch floor the level at
		// 5, status 2 shows auto at full, and status 0 shows off.
		if(waveProgressView!=null && level>=0 && level<=100) {
			if(status == 0x03) {
				waveProgressView.setWaveBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_light_level));
				lightControllerButton.setImageResource(R.drawable.light_power);
				
				waveProgressView.setRange(0,30);			
				waveProgressView.setWaveColor("#FFFFDF3F");
				waveProgressView.setProgress(level<=5?5:level, getString(R.string.light_status_dd)); 
			} else if(status == 0x02) {
				waveProgressView.setWaveBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_light_level));
				lightControllerButton.setImageResource(R.drawable.light_a);
				waveProgressView.setWaveColor("#FFFF4019");
				waveProgressView.setRange(0,30);
				waveProgressView.setTextStyle("#FFFF4019",40);
				waveProgressView.setProgress(100, getString(R.string.light_status_auto));
			} else if(status == 0x00) {
				waveProgressView.setWaveBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_light_line_off));
				lightControllerButton.setImageResource(R.drawable.light_power_off);
				waveProgressView.setWaveColor("#FFFFDF3F");
				waveProgressView.setRange(0,30);
				waveProgressView.setTextStyle("#FFFFFFFF",40);
				waveProgressView.setProgress(0,"");
			} else {
				waveProgressView.setWaveBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_light_level));
				lightControllerButton.setImageResource(R.drawable.light_power);
				
				waveProgressView.setRange(0,30);
				waveProgressView.setWaveColor("#FFFFDF3F");
				waveProgressView.setProgress(level>5?level:5, level>5?level+"%":"5%"); 
			}
			
			// The light controller bar is shown only in landscape with the function set allowed, a
			// non-zero status and both light modes.
			if(status == 0) {
				findViewById(R.id.linoutLightController).setVisibility(View.GONE);
			} else if(isPortraitMode() || !getResources().getBoolean(R.bool.support_function_set_in_landscape)) {
				findViewById(R.id.linoutLightController).setVisibility(View.GONE);
			} else if(p2pDev.mParam.isSupportLightOnAlways() && p2pDev.mParam.isSupportLightOnAuto())
				findViewById(R.id.linoutLightController).setVisibility(View.VISIBLE);
		}		
	}

	public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        
        // Example: 1500 in SI gives exp 1 and 1.5 kB; 2048 in binary gives 2.0 KiB; values below
        // the unit print as plain bytes.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	// Save the bitmap as JPEG to the given file
	public static boolean saveBitmap(String fileName, Bitmap bmp) {
		if( (fileName == null)||(fileName.length() <= 0) ) {
			return false;
		}
		
		FileOutputStream fos = null;
		boolean result = false;
		
		try {
			fos = new FileOutputStream(fileName);
			// JPEG at quality 80; any exception returns false after closing the stream.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
			result = true;			
		} catch(Exception ex) {			
			result = false;
			if(null != fos) {
				try {
					fos.close();
				} catch(IOException e) { e.printStackTrace(); }
			}
		}
		return result;
	}

	// check mobile data or wifi
	private boolean checkNetwork(int[] lpNetType) {
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo director = connManager.getActiveNetworkInfo();
		// The optional array receives the active network type when one exists.
		if(director != null && lpNetType != null) {
			lpNetType[0] = director.getType();
		}
		
		return (director != null);
	}
	
	void changeArmSettingStatus(final String password) {
		Log.d(TAG, "changeArmSettingStatusToDevice:\n  bArmed = " + armed);
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		if (p2pDev != null) {
			progressDialog.show();
			// Sends the opposite of the current state; the local dialog closes after one second
			// regardless of the reply.
			liveViewHelper.setArmSetting(!armed, password);
			new Handler().postDelayed(() -> {
				if(progressDialog!=null)
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			},1000);
		}
	}
	
	void updateArmIcon(boolean armed, boolean animation) {
    	if(armed){
    		if(animation)
    			armIcon.setImageResource(R.drawable.animation_arm);//AnimateArm portrait
				else
    			armIcon.setImageResource(R.drawable.img_animate_disarm05_setting);
    	}else{
    		if(animation)
    			armIcon.setImageResource(R.drawable.animation_disarm);//AnimateDisArm
				else
					armIcon.setImageResource(R.drawable.img_animate_disarm01_setting);
    	}
    	
    	// Animation drawables are started through Animatable after being set.
    	if(animation)
    		((Animatable)armIcon.getDrawable()).start();
    }

	void setLockMode(byte[] data) {
		Log.d(TAG, "setLockMode");
		if(data == null)
			return;
		byte mode = data[0];
		// Mode 0 shows the second lock and mode 1 hides it; other values leave it unchanged.
		if(mode == 0) {
			doorLock2Button.setVisibility(View.VISIBLE);
		} else if(mode == 1) {
			doorLock2Button.setVisibility(View.INVISIBLE);
		}
	}

    public void updateConnectionStatus(final int what) {
		if(p2pDev==null)
			return;

		// The panel is disabled for connection codes 5003 to 5006, or for message 5213 when
		// sensorEnabled is false.
		boolean disablePanel = (p2pDev.getConnInfo() == 5005) ||
								(p2pDev.getConnInfo() == 5006) ||
								(what == 5213 && !sensorEnabled) ||
								p2pDev.getConnInfo() == 5003 ||
								p2pDev.getConnInfo() == 5004;

    	setControlsEnabled(!disablePanel);

		// expand playing information
    	if (disablePanel) {
			// update the offline text information
			String offline = getText(R.string.Unknown).toString() + ", " +
							getText(R.string.Unknown).toString() + ", N=0, 0.00FPS";
			sessionInfoView.setText(offline);

			setOfflineVisible(true);
			offlineIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.app_offline));
			recordingNowLayout.setVisibility(View.INVISIBLE);
		} else {
			String netStatusStr = "", networkSpeedStr = "";
			if(connectionType == 0) {               	// Direct conn.
				netStatusStr = getText(R.string.Direct_Connection).toString();
			} else if(connectionType == 1) {        // Relay conn.
				netStatusStr = getText(R.string.Relay_Connection).toString();
			}

			// Up to 5 fps reads as connecting and above as connected.
			if (frameRate >= 0 && frameRate <= 5) {
				connectStatusView.setText(R.string.info_connecting);
			} else if (frameRate > 5 && frameRate <= 15) {
				connectStatusView.setText(R.string.info_connected);
			} else if (frameRate > 15) {
				connectStatusView.setText(R.string.info_connected);
			}

			networkSpeedStr = formatBytes(receivedBytesDelta, true);

			String text;
			// With FlagHolder.enabled the rate is printed; otherwise a word replaces it, so 12 fps
			// shows Normal and 20 fps shows Good.
			if(FlagHolder.enabled){
				text = String.format(Locale.getDefault(), "%s, %s, N=%d, %.2fFPS,  %s/s", resolutionLabel, netStatusStr, activeChannelCount, frameRate, networkSpeedStr);
			}else{
				String signalStrength = getText(R.string.Poor).toString();
				if (frameRate >= 0 && frameRate <= 5) {
					signalStrength = getText(R.string.Poor).toString();
				} else if (frameRate > 5 && frameRate <= 15) {
					signalStrength = getText(R.string.Normal).toString();
				} else if (frameRate > 15) {
					signalStrength = getText(R.string.Good).toString();
				}
				text = String.format(Locale.getDefault(), "%s, %s, N=%d, %s,  %s/s", resolutionLabel, netStatusStr, activeChannelCount, signalStrength, networkSpeedStr);
			}
			sessionInfoView.setText(text);
		}
    }

}
