/*
 * Runs the advanced-settings screen for one P2P device, which it takes by index from
 * ActivityMain.devices. onCreate registers the activity as the device's IO-control and AV listener
 * and builds the helper and the setting wrappers. initViews then shows or hides each settings row
 * by the device's capability flags, applyDeviceFeatures sets up spinners and sends the matching
 * fetch requests, and bindClickListeners wires the controls. Device replies come in through
 * onRecvIOCtrlData and updateAVInfo and are repacked as Messages for messageHandler, which runs on
 * the main thread. Most spinners are created disabled, and setLockModeFromBytes and
 * getCloudStorageStatus show how one is enabled once the device's value has been applied. The
 * static isFirmwareUpgrading flag makes finish do nothing and makes onDestroy skip releasing the
 * helper, the listeners and the waiting thread.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_APNS_SERVER_PUSH;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLEmailSetting;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLFormatExtStorageResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetMotionDetectResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMotionMask;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLTimestamp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLWifiExternSetting;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_MelodySetting;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;
import com.lorsatec.sdk.p2p.device.extend.Ex_schedule;
import com.lorsatec.sdk.p2p.device.extend.FWVersion;
import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;
import com.tw.switchbutton_1.SwitchButton;

import device.wifi.ModelInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class ActivitySettingAdvanced extends Activity implements IAVListener, IRecvIOCtrlListener, TimerRefresh.IUpdate, SettingAdvancedHelper.OnSettingAdvancedHelperListener {
    /**
     * Log tag used by sendRecorderDuration; onRecvIOCtrlData logs under an empty tag instead.
     */
    static final String TAG = "ActivitySettingAdvanced";

    /**
     * 偵測型式。
     */
    public static int motionDetectType = 0;

    /**
     * 無線網路列表。
     */
    static ArrayList<Ex_SWifiAp> wifiApList = new ArrayList<>();

    /**
     * 韌體更新狀態。
     */
    public static boolean isFirmwareUpgrading = false;

    public static boolean isBusy = false;

    public static Activity currentActivity = null;
    /**
     * Created in the constructor with this activity as its IUpdate target, so TimerRefresh calls
     * back into onTimerUpdate, whose only work is a 200 ms sleep.
     */
    protected TimerRefresh refreshTimer;
    /**
     * Compared with the siren_volume_arrangement string resource in setSirenVolumeIndex; when they
     * match, the spinner position is mirrored before it is stored as sirenVolumeIndex.
     */
    private final String ascendingSortLabel = "Ascending sort";
    private final String descendingSortLabel = "Descending sort";
    /**
     * Created by createHelper as a SettingAdvancedHubCameraHelper before initViews runs, because
     * initViews already calls isSupportCloud and getFlagAutoLoginStatus on it. Results come back
     * through the OnSettingAdvancedHelperListener methods this activity implements, such as
     * getCloudStorageStatus.
     */
    SettingAdvancedHelper helper;
    /**
     * mbootp 檔案大小。
     */
    public int mbootpSize = 0;
    public boolean isHubCameraMode = false;
    public SwitchButton wifiControllerSwitch = null;
    /**
     * Built in onCreate from the device's model string, after the setting wrappers have been
     * created around the same device.
     */
    public ModelInfo modelInfo = null;
    Spinner spinVideoQuality;
    Spinner spinVideoFlip;
    Spinner spinEnvironmentMode;
    Spinner spinVideoBrightness;
    Spinner spinDetectMode;
    Spinner spinMotionDetection;
    Spinner spinTimeZone;
    Spinner spinLockMode;
    Spinner spinSirenVolume;
    Spinner spinSirenDuring;
    Spinner spinLightingAutoSetting;
    Spinner spinDefaultCameraSetting;
    Spinner spinDoorbellSpeakerVolume;
    Spinner spinExtensionDoorbell;
    Spinner spinUnlockDuration1;
    Spinner spinUnlockDuration2;
    Spinner spinRf433DoorChime;
    Spinner spinNotificationLanguage;
    Spinner spinMelodyTrack;
    Spinner spinMelodyVolume;
    Spinner spinCloudStorageReserveEvent;
    Spinner spinOverwriteSdCard;
    Spinner spinRecordingTime;
    RelativeLayout mcuVersionLayout;
    TextView wifiSsidText;
    TextView wifiStatusText;
    TextView deviceTypeText;
    TextView deviceModelText;
    TextView deviceVersionText;
    TextView storageTotalSizeText;
    TextView storageFreeSizeText;
    TextView scheduleStatusText;
    TextView motionDetectionDayText;
    TextView motionDetectionNightText;
    TextView mcuVersionText;
    LinearLayout motionDetectLayout;
    LinearLayout motionDetectLevelLayout;
    LinearLayout motionMaskLayout;
    LinearLayout firmwareLayout;
    LinearLayout formatSdCardPanel;
    public String camName;
    EditText camNameEdit;
    CheckBox chkVoiceGetSwitch;
    CheckBox chkDaylightSaving;
    CheckBox chkNotifyEnable;
    CheckBox chkEmailNotify;
    private CheckBox chkCloudStorageOverwrite;
    CheckBox chkOutdoorBellEnable;
    CheckBox chkRecordWithoutAudio;
    CheckBox chkOverwriteSdCard;
    SeekBar motionDetectionDaySeekBar;
    SeekBar motionDetectionNightSeekBar;
    private TextView cloudStorageExpireText;
    private TextView cloudStorageStatusText;

    /**
     * Unlike the wrappers below, these two are not created in onCreate; onActivityResult sets them
     * back to null when request 7 or 8 returns, whatever the result code.
     */
    Ex_IOCTRLMotionMask motionMaskSetting;
    Ex_IOCTRLTimestamp timestampSetting;
    /**
     * Each of these wrappers is constructed in onCreate around the same device reference and sends
     * or fetches its own group of settings; for example, initDetectModeSpinner calls
     * motionDetectResp.fetchMotionDetect and initMelodySettings calls
     * melodySetting.fetchMelodySetting.
     */
    Ex_IOCTRLGetMotionDetectResp motionDetectResp;
    Ex_IOCTRL_MelodySetting melodySetting;
    Ex_IOCTRLWifiExternSetting wifiExternSetting;
    Ex_IOCTRLEmailSetting emailSetting;
    EX_IOCTRL_APNS_SERVER_PUSH apnsServerPush;
    Ex_IOCTRL_LIGHTING lightingSetting;
    /**
     * Request 11 in onActivityResult uses this controller to re-read the cloud drive status into a
     * CloudDriveStatusListener built around this activity.
     */
    JswOmgWebController omgWebController;
    CountdownDialog waitDialog;
    int pendingValue;
    String selectedCameraName = "";
    boolean dayNightMotionDetection = false;
    int dayMotionSensitivity, nightMotionSensitivity;

    boolean isConfirmed = false;

    /**
     * Carries a value from one password change to the next: onActivityResult passes it to
     * helper.setDevicePassword and stores whatever that call returns.
     */
    String pendingViewPassword = "";

    String deviceModel = "";

    boolean spinnerTouched = false;

    /**
     * 設備索引值。
     */
    int deviceIndex = -1;

    /**
     * 本地裝置實例。
     */
    P2PDev device = null;

    /**
     * 格式化SD Card 回應的結果。
     */
    Ex_IOCTRLFormatExtStorageResp formatStorageResp = new Ex_IOCTRLFormatExtStorageResp();

    /**
     * 等待對話框回應代碼。
     */
    byte waitResultCode = -1;

    /**
     * 等待對話框執行緒。
     */
    WaitingDialogThread waitingThread = null;

    /**
     * 環境設定。
     */
    int defaultEnvironmentMode = 3;

    /**
     * 影像品質設定。
     */
    int defaultVideoQualityMode = 2;

    /**
     * 亮度設定。
     */
    int defaultBrightnessMode = 5;

    /**
     * 偵測模式。
     */
    int defaultDetectMode = 3;

    boolean isRetrieving = false;

    boolean isSubCameraLoaded = false;

    LoadingWaitDialog loadingDialog = null;

    int videoQualityIndex = 0;

    int sirenDuringIndex = 0;

    /**
     * Shared by initDetectModeSpinner and initLightingSetting, each of which replaces it.
     * applyDeviceFeatures runs detect mode first, so once both have run the field holds the
     * lighting adapter.
     */
    ArrayAdapter<CharSequence> charSequenceAdapter = null;

    /**
     * 時區名稱。
     */
    String[] timeZoneNames;
    /**
     * Backed by timeZoneNames from the TimeZone array resource; initTimeZoneSpinner fills both.
     */
    ArrayAdapter<String> timeZoneAdapter = null;

    /**
     * 蜂鳴音量。
     */
    ArrayAdapter<String> sirenVolumeAdapter = null;

    /**
     * 蜂鳴持續時間。
     */
    ArrayAdapter<String> sirenDuringAdapter = null;

    public final int maxRetryCount = 10;

    public boolean isHelperReady = false;

    public String deviceName = "";

    public int lastRequestedValue = 0;
    /**
     * Progress percentage counted up by FirmwareProgressTask. It is reset to 0 in onPreExecute,
     * raised by one every 2 seconds on the background thread up to 100, and copied into
     * progressDialog by onProgressUpdate.
     */
    private int uploadProgress = 0;

    /**
     * 當前韌體版本號。
     */
    FWVersion currentFwVersion = null;

    /**
     * 最新韌體版本號。
     */
    final FWVersion latestFwVersion = FWVersion.create(false, new byte[]{});

    /**
     * Created the same way as latestFwVersion, from an empty byte array with false as the first
     * argument.
     */
    final FWVersion fallbackFwVersion = FWVersion.create(false, new byte[]{});

    /**
     * 進度對話框。
     */
    ProgressDialog progressDialog = null;

    /**
     * 韌體上傳後的倒數對話框。
     */
    WaitFirmwareDialog countdownDialog = null;

    /**
     * 韌體更新非同步處理。
     */
    private FirmwareProgressTask firmwareTask = null;

    private CountDownTimer countDownTimer = null;

    public String cloudStatus = "";

    public String lastDeviceModel = "";

    public String lastMcuVersion = "";

    /**
     * 設備韌體版本號。
     */
    public String deviceVersion = "";
    public LinearLayout innerLayoutA = null;
    public LinearLayout innerLayoutB = null;
    public LinearLayout innerLayoutC = null;
    public Button btnSensorSetup = null;
    /**
     * startWaitingDialog gives firstDialog to the WaitingDialogThread, which dismisses it, if it
     * is showing, after the thread has been stopped.
     */
    public CountdownDialog firstDialog = null;
    public CountdownDialog secondDialog = null;
    public int recordingTimeIndex = 0;

    /**
     * 蜂鳴音量索引值。
     */
    int sirenVolumeIndex = 0;

    int lastSirenDuring = 0;

    /**
     * 擴充門鈴功能。
     */
    int extensionDoorbellFunction = 0;

    /**
     * 開鎖持續時間 1。
     */
    int unlockDuration1Value = 0;

    /**
     * 開鎖持續時間 2。
     */
    int unlockDuration2Value = 0;

    /**
     * SDK 版本號。
     */
    private int sdkVersion = 0;

    /**
     * Single slot shared by several dialogs: the hardware-decode prompt, the waiting dialog, the
     * Wi-Fi result message and the firmware confirmation each replace it. onPause and
     * dismissFwDialog dismiss whatever it holds at that moment.
     */
    CustomDialog dialogBuilder = null;
    /**
     * These listener fields, and the ones declared after the constructor, are all initialised
     * before the constructor body runs, each with this activity passed to its listener class.
     */
    private View.OnClickListener lightingScheduleListener = new LightingScheduleClickListener(this);
    private View.OnClickListener editCameraListener = new EditCameraClickListener(this);
    private View.OnClickListener sensorSetupListener = new SensorSetupClickListener(this);
    private View.OnClickListener cancelAutoLoginListener = new AutoLoginCancelClickListener(this);
    private View.OnClickListener scheduleSetupListener = new SettingScheduleClickListener(this);
    CompoundButton.OnCheckedChangeListener wifiControllerListener = new WifiSwitchListener(this);
    View.OnTouchListener outdoorBellTouchListener = new OutdoorbellTouchListener(this);
    View.OnTouchListener spinnerTouchListener = new SettingAdvancedSpinnerTouchListener(this);
    AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new SettingSpinnerDispatcher(this);
    private View.OnClickListener unusedClickListener = new EmptyClickListener(this);

    public ActivitySettingAdvanced() {
        // Assigned here, after every field initializer has run, so the null initializer on
        // messageHandler further down does not overwrite it. The Handler takes the Looper of the
        // thread that constructs the activity, the main thread, so work posted from device
        // callbacks is handled there.
        messageHandler = new Handler(new SettingAdvancedMessageHandler(this));
        refreshTimer = new TimerRefresh(this);
    }

    /**
     * 讀取的檔案內容。
     */
    public byte[] fileBytes;

    /**
     * Bound to the btn_back view in bindClickListeners; a separate lambda on the btnBack view id
     * calls onBackPressed.
     */
    View.OnClickListener backListener = new ActivitySettingSaveClickListener(this);
    /**
     * Both melody listeners are attached only when the type_MelodyFunction string resource equals
     * Button; in Spinner mode these buttons are hidden by initViews.
     */
    private View.OnClickListener melodyTrackListener = new SettingConfirmClickListener(this);
    private View.OnClickListener melodyVolumeListener = new AutoLoginSendClickListener(this);
    private View.OnClickListener manageWifiListener = new WifiManageClickListener(this);
    private View.OnClickListener cloudStorageListener = new CloudStorageClickListener(this);
    private View.OnClickListener refreshWifiListener = new RefreshWifiClickListener(this);
    private View.OnClickListener motionMaskListener = new MotionMaskOpenClickListener(this);
    private View.OnClickListener timestampListener = new TimestampClickListener(this);
    private View.OnClickListener modifyPasswordListener = new SecurityCodeClickListener(this);
    private View.OnClickListener adminPasswordListener = new PasswordRuleClickListener(this);
    private View.OnClickListener emailSettingListener = new EmailSettingClickListener(this);
    private View.OnClickListener formatSdCardListener = new FormatSdcardClickListener(this);
    private View.OnClickListener firmwareAppListener = new FirmwareSearchClickListener(this);
    private View.OnClickListener firmwareAutoListener = new ApplyClickListener(this);
    private View.OnClickListener profileSaveListener = new SaveSettingsClickListener(this);
    private View.OnClickListener profileLoadListener = new FirmwareUpdateClickListener(this);
    private View.OnClickListener cloudOverwriteListener = new CloudOverwriteListener(this);
    private View.OnClickListener recordWithoutAudioListener = new DoorbellMuteClickListener(this);
    private View.OnClickListener overwriteSdCardListener = new OverwriteSdCardClickListener(this);
    private View.OnClickListener notifyEnableListener = new NotifyEnableClickListener(this);
    private View.OnClickListener emailNotifyListener = new EmailNotifyClickListener(this);
    private View.OnClickListener daylightSavingListener = new TimeZoneClickListener(this);
    Handler messageHandler = null;
    private TextView lightingScheduleOnText;
    private Button btnBack;
    private TextView lightingScheduleOffText;
    private TextView deviceLocationText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView deviceLocationTitleText;
    private TextView sunriseTitleText;
    private TextView sunsetTitleText;
    private TextView hubCamera1Text;
    private TextView hubCamera2Text;
    private Button btnModifyPassword;
    private Button btnAdminPassword;
    Button btnManageWifi;
    private Button btnSetupCloudStorage;
    Button btnRefreshWifi;
    private Button btnFormatSdCard;
    private Button btnEmailSetting;
    Button btnCancelAutoLogin;
    private Button btnLightingScheduleModify;
    private Button btnScheduleSetup;
    private Button btnEditCamera1;
    private Button btnEditCamera2;
    private Button btnMelodyTrackPlus;
    private Button btnMelodyVolumePlus;
    private Button btnProfileSave;
    private Button btnProfileLoad;
    private Button btnUpdateFirmware;
    private LinearLayout cancelAutoLoginLayout;
    private LinearLayout hubCameraListLayout;
    private LinearLayout recordingTimeLayout;
    private LinearLayout defaultCameraLayout;
    private LinearLayout lightingScheduleLayout;
    private LinearLayout deviceLocaleSunScheduleLayout;

    /**
     * While isFirmwareUpgrading is true the call returns without finishing, so onBackPressed,
     * which ends in finish, leaves the screen open. Otherwise, if a device is attached, command 47
     * is sent first with a 40-byte zeroed buffer holding the user name, and then the activity
     * finishes.
     */
    @Override
    public void finish() {
        if (!isFirmwareUpgrading) {
            byte[] data;
            byte[] user;
            if (device != null) {
                String userName = "";
                data = userName.getBytes();
                user = new byte[8 + 32];
                Arrays.fill(user, (byte) 0);
                // The copy is capped at 32 bytes, and the last 8 of the 40 bytes remain zero from
                // Arrays.fill.
                System.arraycopy(data, 0, user, 0, data.length > 32 ? 32 : data.length);
                device.sendIOCtrl_outer(47, user, user.length);
            }
            super.finish();
        }
    }

    /**
     * Helper callback with the cloud storage state. The status text turns bold, replacing the
     * italic retrieving text set by initCloudStorage. reserveEvent is used as a position in the
     * cloud_reserve_event spinner, which is enabled only at this point, and overwrite sets the
     * checkbox.
     */
    @Override
    public void getCloudStorageStatus(String status, String expire, int reserveEvent, boolean overwrite) {
        cloudStorageStatusText.setText(status);
        cloudStorageStatusText.setTypeface(null, Typeface.BOLD);
        cloudStorageExpireText.setText(expire);
        spinCloudStorageReserveEvent.setSelection(reserveEvent);
        spinCloudStorageReserveEvent.setEnabled(true);
        chkCloudStorageOverwrite.setChecked(overwrite);
    }

    /**
     * Handles request codes this activity starts itself: 12 from startLightingScheduleActivity, 13
     * from startSubCameraActivity and 14 from startModifyPassword, each acting only on RESULT_OK
     * with data. Codes 11, 7 and 8 act on any result, even a cancelled one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 11:
                omgWebController.getDIDStatus(new CloudDriveStatusListener(this));
                break;

            /**
             * 電燈開啓與關閉排程設定。
             */
            case 12:
                // The eight extras use the same keys that startLightingScheduleActivity sends, so
                // unchanged values round-trip. The two display strings come from the schedule
                // screen as they are, and both schedules are pushed together through
                // helper.updateTimeSchedule along with lightingSetting.
                if ((data != null) && (resultCode == RESULT_OK)) {
                    boolean onEnabled = data.getBooleanExtra("onenabled", false);
                    int onHour = data.getIntExtra("onHour", 0);
                    int onMin = data.getIntExtra("onMin", 0);
                    int onWeek = data.getIntExtra("onWeek", 0);
                    boolean offEnabled = data.getBooleanExtra("offenabled", false);
                    int offHour = data.getIntExtra("offHour", 0);
                    int offMin = data.getIntExtra("offMin", 0);
                    int offWeek = data.getIntExtra("offWeek", 0);
                    String onText = data.getStringExtra("scheduleOfLightingOn");
                    String offText = data.getStringExtra("scheduleOfLightingOff");
                    lightingScheduleOnText.setText(onText);
                    lightingScheduleOffText.setText(offText);
                    Ex_schedule onTime = new Ex_schedule(onEnabled, onHour, onMin, onWeek);
                    Ex_schedule offTime = new Ex_schedule(offEnabled, offHour, offMin, offWeek);
                    helper.updateTimeSchedule(onTime, offTime, lightingSetting);
                }
                break;
            case 14:
                // ActivityModifyPassword returns both passwords; 1001 is the administrator one.
                if ((data != null) && (resultCode == RESULT_OK)) {
                    String oldPwd = data.getStringExtra("oldPwd");
                    String newPwd = data.getStringExtra("newPwd");
                    // A result without a passwordType extra defaults to 1001 and so takes the
                    // administrator branch.
                    if (data.getIntExtra("passwordType", 1001) == 1001) {
                        helper.setAdminPassword(oldPwd, newPwd);
                    } else {
                        // The device-password branch returns the value to keep for the next
                        // change, and it replaces pendingViewPassword.
                        pendingViewPassword = helper.setDevicePassword(oldPwd, newPwd, pendingViewPassword);
                    }
                }
                break;
            case 13:
                // Reloads only when the sub-camera screen sets getCurrentHubCameraList. The dialog
                // is shown before the request goes out; it is indeterminate and can't be cancelled
                // (the trailing true and false arguments).
                if ((data != null) && (resultCode == RESULT_OK) && (data.getBooleanExtra("getCurrentHubCameraList", false))) {
                    progressDialog = ProgressDialog.show(this, getString(R.string.btn_load), (getString(R.string.btn_load) + "..."), true, false);
                    helper.getHubCameraList();
                }
                break;

            /**
             * 設定 mask setting。
             */
            case 7:
                motionMaskSetting = null;
                break;
            case 8:
                timestampSetting = null;
                break;
            default:
                break;
        }
    }

    /**
     * Opens the password screen with request code 14 and passes deviceIndex so it can find the
     * same device in the shared list; the case 14 branch of onActivityResult handles the result.
     */
    void startModifyPassword(int passwordType, boolean changeDefaultPassword) {
        Intent intent = new Intent(this, ActivityModifyPassword.class);
        intent.putExtra("deviceId", deviceIndex);
        intent.putExtra("passwordType", passwordType);
        intent.putExtra("changeDefaultPassword", changeDefaultPassword);
        startActivityForResult(intent, 14);
    }

    /**
     * Order matters. The device must be taken from ActivityMain.devices before createHelper and
     * the wrappers, which all receive it. createHelper must run before initViews, which queries
     * the helper. initViews must look up every view before applyDeviceFeatures fills them and
     * bindClickListeners attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_advanced);
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onCreate", "ActivitySettingAdvanced");
        new ImageFileLoadTimer(this, 1000L, 1000L).start();
        Intent intent = getIntent();
        // A missing extra yields -1, in which case device stays null and no listener is
        // registered.
        deviceIndex = intent.getIntExtra("P2PDev_index", -1);
        if (deviceIndex >= 0) {
            device = ActivityMain.devices.get(deviceIndex);
            // Registering both makes IO-control replies and AV info arrive in onRecvIOCtrlData and
            // updateAVInfo; onDestroy unregisters both unless a firmware upgrade is running.
            device.regRecvIOCtrlListener(this);
            device.regAVListener(this);
        }
        createHelper();
        motionDetectResp = new Ex_IOCTRLGetMotionDetectResp(device);
        wifiExternSetting = new Ex_IOCTRLWifiExternSetting(device);
        emailSetting = new Ex_IOCTRLEmailSetting(device);
        apnsServerPush = new EX_IOCTRL_APNS_SERVER_PUSH(device);
        melodySetting = new Ex_IOCTRL_MelodySetting(device);
        lightingSetting = new Ex_IOCTRL_LIGHTING(device);
        modelInfo = new ModelInfo(device.getModelOfDevInfo());
        initViews();
        applyDeviceFeatures();
        bindClickListeners();
    }

    /**
     * While isFirmwareUpgrading is true nothing is released: the helper is not finished, both
     * device listeners stay registered and the waiting thread keeps running; only the framework's
     * onDestroy is called.
     */
    @Override
    protected void onDestroy() {
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onDestroy", "ActivitySettingAdvanced");
        if (!isFirmwareUpgrading) {
            if (helper != null) {
                helper.finishHelper();
            }
            if (device != null) {
                device.unregRecvIOCtrlListener(this);
                device.unregAVListener(this);
            }

            // stopWaiting joins the thread, so this call can block for as long as the rest of the
            // thread's one-second sleep.
            if (waitingThread != null) waitingThread.stopWaiting();
        }
        super.onDestroy();
    }

    /**
     * A back key press is only printed to standard output; handling is left to the superclass,
     * which ends in finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("onKeyDown, ");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses the dialog dialogBuilder holds when the screen leaves the foreground; the
     * reference itself is kept.
     */
    @Override
    protected void onPause() {
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onPause", "ActivitySettingAdvanced");
        if ((dialogBuilder != null) && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
        super.onPause();
    }

    /**
     * Called by the device for each IO-control reply. The message id becomes what and ptr becomes
     * obj. A payload, when present, is stored in the message's Bundle under the key data, and the
     * handler reads it back on the main thread with getData().getByteArray. A null payload adds no
     * Bundle.
     */
    @Override
    public void onRecvIOCtrlData(int msgId, Object ptr, byte[] data) {
        Message msg = messageHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = ptr;
        Log.d("", "code: " + msgId + ", data: " + data);
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            msg.setData(bundle);
        }
        messageHandler.sendMessage(msg);
    }

    /**
     * Only pauses the calling thread for 200 ms; nothing on the screen is refreshed from here.
     */
    @Override
    public void onTimerUpdate() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * AV events share messageHandler with IO-control replies and are told apart only by what;
     * param1 and param2 travel in arg1 and arg2.
     */
    @Override
    public void updateAVInfo(int type, Object obj, int param1, int param2) {
        // 影像資訊處理。
        Message msg = messageHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = param1;
        msg.arg2 = param2;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * The second AV info channel and decoded video frames are ignored on this screen.
     */
    @Override
    public void updateAVInfo2(int type, Object obj, int param1, int param2) {
    }

    @Override
    public void updateVFrame(Bitmap bmp, Object userData) {
    }

    /**
     * Sends the speaker-volume fetch; applyDeviceFeatures calls this when the device supports
     * recording without audio.
     */
    private void fetchDoorbellSpeakerVolume() {
        if (device != null) {
            device.sendIOCtrl_fetchDoorbellSpeakerVolume();
        }
    }

    /**
     * 錄影長度。
     */
    private void initRecordingTimeSpinner() {
        // No fetch is sent here, because applyDeviceFeatures calls sendIOCtrlFetchRecorder right
        // after this method. sendRecorderDuration turns the chosen position into minutes.
        String[] recordingTime = getResources().getStringArray(R.array.arr_recording_time);
        ArrayAdapter<String> recordingTimeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, recordingTime);
        recordingTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRecordingTime.setAdapter(recordingTimeAdapter);
        spinRecordingTime.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinRecordingTime.setOnTouchListener(spinnerTouchListener);
    }

    /**
     * The spinner is created disabled, and the current ringtone is requested at the end if a
     * device is attached.
     */
    private void initRf433DoorChimeSpinner() {
        final String[] ringtoneOptions = getResources().getStringArray(R.array.rf433_door_chime_ringtone);
        ArrayAdapter<String> ringtoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ringtoneOptions);
        ringtoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRf433DoorChime.setAdapter(ringtoneAdapter);
        spinRf433DoorChime.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinRf433DoorChime.setOnTouchListener(spinnerTouchListener);
        spinRf433DoorChime.setEnabled(false);

        if (device != null) {
            device.sendIOCtrl_fetchDoorChimeRingtone();
        }
    }

    /**
     * The volume and duration spinners start disabled, and helper.getArmSettingStatus requests
     * their values. The volume position may be mirrored before use; see setSirenVolumeIndex.
     */
    private void initSirenSpinners() {
        sirenVolumeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.siren_volume));
        sirenDuringAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.siren_during));
        sirenVolumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSirenVolume.setAdapter(sirenVolumeAdapter);
        spinSirenVolume.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinSirenVolume.setOnTouchListener(spinnerTouchListener);
        spinSirenVolume.setEnabled(false);
        sirenDuringAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSirenDuring.setAdapter(sirenDuringAdapter);
        spinSirenDuring.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinSirenDuring.setOnTouchListener(spinnerTouchListener);
        spinSirenDuring.setEnabled(false);

        if (device != null) {
            helper.getArmSettingStatus();
        }
    }

    /**
     * 初始化偵測靈敏度拉桿。
     */
    private void initMotionSeekBars() {
        // The level request goes out before the listeners are attached; day and night sensitivity
        // use separate listener classes.
        helper.getDetectModeLevel();
        motionDetectionDaySeekBar.setOnSeekBarChangeListener(new DetectLevelSeekBarListener(this));
        motionDetectionNightSeekBar.setOnSeekBarChangeListener(new NightDetectLevelSeekBarListener(this));
    }

    private void initTimeZoneSpinner() {
        // The names array is kept in timeZoneNames next to the adapter. The spinner is disabled
        // while helper.fetchTimeZone requests the device's current zone.
        timeZoneNames = getResources().getStringArray(R.array.TimeZone);
        timeZoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, timeZoneNames);
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinTimeZone.setAdapter(timeZoneAdapter);
        spinTimeZone.setEnabled(false);
        spinTimeZone.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinTimeZone.setOnTouchListener(spinnerTouchListener);
        helper.fetchTimeZone();
    }

    private void initVideoSpinners() {
        // Each of the four spinners gets its entries from a capability code in the device
        // parameters, mapped by the matching *Array method; an unmapped code gives
        // spinner_array_none. All four start at position 0 and disabled, and one
        // helper.fetchVideoSetting call is sent after all are set up.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, videoQualityArray(device.getParam().getSupportVideoQualityModes()), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinVideoQuality.setAdapter(adapter);
        spinVideoQuality.setSelection(0);
        spinVideoQuality.setEnabled(false);
        spinVideoQuality.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinVideoQuality.setOnTouchListener(spinnerTouchListener);
        adapter = ArrayAdapter.createFromResource(this, videoFlipArray(device.getParam().getSupportVideoFlipModes()), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinVideoFlip.setAdapter(adapter);
        spinVideoFlip.setSelection(0);
        spinVideoFlip.setEnabled(false);
        spinVideoFlip.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinVideoFlip.setOnTouchListener(spinnerTouchListener);
        adapter = ArrayAdapter.createFromResource(this, environmentModeArray(device.getParam().getSupportVideoEnvironmentModes()), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinEnvironmentMode.setAdapter(adapter);
        spinEnvironmentMode.setSelection(0);
        spinEnvironmentMode.setEnabled(false);
        spinEnvironmentMode.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinEnvironmentMode.setOnTouchListener(spinnerTouchListener);
        adapter = ArrayAdapter.createFromResource(this, videoBrightnessArray(device.getParam().getSupportVideoBrightnessModes()), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinVideoBrightness.setAdapter(adapter);
        spinVideoBrightness.setSelection(0);
        spinVideoBrightness.setEnabled(false);
        spinVideoBrightness.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinVideoBrightness.setOnTouchListener(spinnerTouchListener);
        helper.fetchVideoSetting();
    }

    /**
     * 初始化無線網路設定的 UI 設定。
     */
    final void initWifiSettingView() {
        // Shows the retrieving text in italic and disables both Wi-Fi buttons before asking for
        // the status with request type 0.
        wifiSsidText.setText(getText(R.string.tips_wifi_retrieving));
        wifiSsidText.setTypeface(null, Typeface.ITALIC);
        btnManageWifi.setEnabled(false);
        btnRefreshWifi.setEnabled(false);
        sendWifiStatusRequest(0);
    }

    private void fetchWifiController() {
        wifiExternSetting.fetchWifiController();
    }

    /**
     * The activity is passed twice, as the context and as the OnSettingAdvancedHelperListener that
     * receives the helper's results.
     */
    private void createHelper() {
        helper = new SettingAdvancedHubCameraHelper(this, device, this);
    }

    private void bindClickListeners() {
        btnBack.setOnClickListener(backListener);

        // In Button mode the plus buttons carry the melody actions; in Spinner mode initViews
        // hides them and the melody spinners use the shared spinner listeners instead.
        if (getString(R.string.type_MelodyFunction).equals("Button")) {
            btnMelodyTrackPlus.setOnClickListener(melodyTrackListener);
            btnMelodyVolumePlus.setOnClickListener(melodyVolumeListener);
        }
        btnManageWifi.setOnClickListener(manageWifiListener);
        btnSetupCloudStorage.setOnClickListener(cloudStorageListener);
        btnRefreshWifi.setOnClickListener(refreshWifiListener);
        btnModifyPassword.setOnClickListener(modifyPasswordListener);
        btnAdminPassword.setOnClickListener(adminPasswordListener);
        btnCancelAutoLogin.setOnClickListener(cancelAutoLoginListener);
        btnEmailSetting.setOnClickListener(emailSettingListener);
        btnFormatSdCard.setOnClickListener(formatSdCardListener);
        // Sends 1 or 0 on every click, using the state the checkbox has after the click has
        // toggled it.
        chkVoiceGetSwitch.setOnClickListener(v -> {
            device.sendIOCtrlUpdateVoiceGetSwitch(chkVoiceGetSwitch.isChecked() ? 1 : 0);
        });
        chkOverwriteSdCard.setOnClickListener(overwriteSdCardListener);
        chkDaylightSaving.setOnClickListener(daylightSavingListener);
        chkRecordWithoutAudio.setOnClickListener(recordWithoutAudioListener);
        chkNotifyEnable.setOnClickListener(notifyEnableListener);
        chkEmailNotify.setOnClickListener(emailNotifyListener);
        chkCloudStorageOverwrite.setOnClickListener(cloudOverwriteListener);
        // The outdoor-bell checkbox gets a touch listener instead of a click listener.
        chkOutdoorBellEnable.setOnTouchListener(outdoorBellTouchListener);
        btnProfileSave.setOnClickListener(profileSaveListener);
        btnProfileLoad.setOnClickListener(profileLoadListener);
        btnSensorSetup.setOnClickListener(sensorSetupListener);
        btnLightingScheduleModify.setOnClickListener(lightingScheduleListener);
        // One listener instance serves both camera edit buttons.
        btnEditCamera1.setOnClickListener(editCameraListener);
        btnEditCamera2.setOnClickListener(editCameraListener);

        /**
         * 設定韌體升級按鈕事件。
         */
        if (device.isSupportFirmwareUpgradeByApp()) {
            btnUpdateFirmware.setOnClickListener(firmwareAppListener);
        }
        // setOnClickListener keeps only the last listener, so on a device reporting both upgrade
        // modes the automatic listener replaces the app one set just above.
        if (device.isSupportFirmwareUpgradeAutomatically()) {
            btnUpdateFirmware.setOnClickListener(firmwareAutoListener);
        }

        /**
         * 設定 motion mask 按鈕事件。
         */
        if (device.isSupportMotionMask()) {
            findViewById(R.id.btnMotionMask).setOnClickListener(motionMaskListener);
        }

        /**
         * 設定時間戳記按鈕事件。
         */
        if (device.isSupportTimeStamp()) {
            findViewById(R.id.btnTimestamp).setOnClickListener(timestampListener);
        }

        wifiControllerSwitch.setOnCheckedChangeListener(wifiControllerListener);
        btnScheduleSetup.setOnClickListener(scheduleSetupListener);

        // R.id.btnBack is a different id from the R.id.btn_back that btnBack was looked up with.
        // This lambda goes through onBackPressed, which calls finish and is therefore subject to
        // the firmware-upgrade guard there.
        findViewById(R.id.btnBack).setOnClickListener((View v) -> {
            onBackPressed();
        });
    }

    /**
     * Opens the non-cancellable video quality dialog, passing the activity twice and code 6 with
     * the title string; sendVideoQuality ends here unless the hardware-decode prompt is shown
     * instead.
     */
    final void showVideoQualityDialog() {
        int resId = R.string.dialog_setup_video_quality;
        AlertDialog dialog = new AdvancedSettingDialog(this, this, 6, resId);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 開始韌體更新。
     */
    final void startFirmwareUpgrade() {
        // Setting the flag first means finish and onDestroy already skip their work while this
        // dialog is up. The horizontal bar then follows FirmwareProgressTask's timed counter, not
        // feedback from the device.
        isFirmwareUpgrading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getText(R.string.UploadFW));
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.setMessage(getResources().getString(R.string.tips_waiting));
        progressDialog.show();
        firmwareTask = new FirmwareProgressTask();
        firmwareTask.execute();
    }

    /**
     * 取得韌體更新訊息。
     *
     * @return CharSequence
     */
    final CharSequence getFirmwareUpgradeMessage() {
        CharSequence msg = null;
        // Model 3 gets only a generic confirmation. Other models compare latestFwVersion with
        // currentFwVersion, and results 0 and 2 count as already up to date: a toast is shown and
        // the same text is returned instead of a confirmation.
        if (device.getParam().getModel() == 3) {
            msg = getText(R.string.tips_updatefw_confirm);
        } else {
            int result = latestFwVersion.compareTo(currentFwVersion);

            if ((result == 0) || (result == 2)) {
                Toast.makeText(this, R.string.tips_fw_is_new_already, Toast.LENGTH_LONG).show();
                return getResources().getString(R.string.tips_fw_is_new_already);
            }

            String newVersionStr = "1.0.9.6";

            msg = getText(R.string.FWInfo) + "\n" + getText(R.string.NewVersion) + newVersionStr + "\n" + getText(R.string.DeviceVersion) + deviceVersion + "\n\n" + getText(R.string.upgradeInHomeWarning) + "\n\n" + getText(R.string.PressOKToContinue);
        }
        return msg;
    }

    /**
     * Shown by sendVideoQuality in place of the quality dialog when a higher quality is picked on
     * API 17 or later, hardware decoding is off and no higher_quality preference is stored. The
     * checkbox and the OK button are handled by their own listener classes.
     */
    private void showHardwareDecodeDialog() {

        View view = View.inflate(this, R.layout.check_box, null);
        dialogBuilder = new CustomDialog(this);
        TextView textViewAlertMsg = (TextView) view.findViewById(R.id.textView_alert_msg);
        CheckBox checkBoxDontShow = (CheckBox) view.findViewById(R.id.checkBox_dontShowAgain);
        checkBoxDontShow.setText(R.string.tips_dont_show_again);
        textViewAlertMsg.setText(R.string.open_hardware_decode);
        checkBoxDontShow.setOnCheckedChangeListener(new SettingAdvancedQualityListener(this));

        dialogBuilder.setRightButton(getResources().getString(R.string.btn_ok), new HardwareDecodeOkListener(this));
        dialogBuilder.setCustomContent(view);
        dialogBuilder.setCancelable(false);
        dialogBuilder.show2();
    }

    /**
     * 傳送開啓/關閉通知功能。
     */
    final void sendOnOffSettings() {
        // Sends the two checkbox states as bytes plus the device's JPEG flag, with false as the
        // first argument; applyDeviceFeatures calls the same method at startup with true and
        // zeroed flags.
        device.sendIOCtrl_on_off(false, (byte) (chkEmailNotify.isChecked() ? 1 : 0), (byte) (chkNotifyEnable.isChecked() ? 1 : 0), device.isEmailWithJPEG());
    }

    /**
     * Position 0 or 1 becomes byte 0 of an 8-byte zeroed buffer sent as command 158, and any other
     * position leaves that byte at 0. setLockModeFromBytes reads the same byte back into the
     * spinner.
     */
    private void sendLockMode() {
        int option = spinLockMode.getSelectedItemPosition();
        byte[] data = new byte[8];
        Arrays.fill(data, (byte) 0);
        switch (option) {
            case 0:
                data[0] = 0;
                break;

            case 1:
                data[0] = 1;
                break;

            default:
                break;
        }
        device.sendIOCtrl_outer(158, data, data.length);
    }

    /**
     * The spinner positions are sent as the track and volume values without conversion.
     */
    final void sendMelodySettings() {
        melodySetting.sendMelodySetting(spinMelodyTrack.getSelectedItemPosition(), spinMelodyVolume.getSelectedItemPosition());
    }

    /**
     * 更新通知設定。
     */
    final void updateNotificationSetting() {
        DebugName.Debug(DebugName.NOTIFICATION_SETTING, "updateNotification", "ActivitySettingAdvanced");
        apnsServerPush.setNotification(chkNotifyEnable.isChecked(), spinNotificationLanguage.getSelectedItemPosition());
    }

    /**
     * The flag travels in byte 1 of the 8-byte command 159 buffer, with byte 0 left at zero;
     * setOutdoorBellFromBytes reads byte 1 of a reply the same way.
     */
    private void sendOutdoorBellSetting() {
        byte[] data = new byte[8];

        Arrays.fill(data, (byte) 0);

        if (chkOutdoorBellEnable.isChecked()) {
            data[1] = 1;
        } else {
            data[1] = 0;
        }
        device.sendIOCtrl_outer(159, data, data.length);
    }

    /**
     * Command 64 carries the checkbox in byte 0. sendOverwriteSdCardOption uses the same command
     * with the spinner position, and restoreSettings sends this one first and that one after it.
     */
    private void sendOverwriteSetting() {
        byte[] data = new byte[4];
        Arrays.fill(data, (byte) 0);
        data[0] = (byte) (chkOverwriteSdCard.isChecked() ? 1 : 0);
        device.sendIOCtrl_outer(64, data, data.length);
    }

    /**
     * Clears any earlier email state before requesting the current settings from the device.
     */
    private void initEmailSetting() {
        emailSetting.reset();
        emailSetting.fetchEmailInfo(device);
    }

    /**
     * Relabels the row for local doorbells, then builds two separate adapters over the same
     * unlock_duration array. All three spinners start disabled, and one extension-doorbell fetch
     * is sent when a device is attached.
     */
    private void initExtensionDoorbell() {
        if (device.getParam().isSupportLocalDoorbell()) {
            ((TextView) findViewById(R.id.textViewExtensionDoorbell)).setText(R.string.local_doorbell);
        }

        ArrayAdapter<String> extensionDoorbellAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.extension_doorbell));
        extensionDoorbellAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinExtensionDoorbell.setAdapter(extensionDoorbellAdapter);
        spinExtensionDoorbell.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinExtensionDoorbell.setOnTouchListener(spinnerTouchListener);
        spinExtensionDoorbell.setEnabled(false);

        ArrayAdapter<String> unlockDurationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.unlock_duration));
        unlockDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinUnlockDuration1.setAdapter(unlockDurationAdapter);
        spinUnlockDuration1.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinUnlockDuration1.setOnTouchListener(spinnerTouchListener);
        spinUnlockDuration1.setEnabled(false);

        unlockDurationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.unlock_duration));
        unlockDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinUnlockDuration2.setAdapter(unlockDurationAdapter);
        spinUnlockDuration2.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinUnlockDuration2.setOnTouchListener(spinnerTouchListener);
        spinUnlockDuration2.setEnabled(false);

        if (null != device) {
            device.sendIOCtrl_fetchExtensionDoorbellFunctions();
        }
    }

    private void fetchHubCameraList() {
        helper.getHubCameraList();
    }

    /**
     * 初始化電燈設定下拉式選單。
     */
    private void initLightingSetting() {
        // Stores its adapter in the shared charSequenceAdapter field. applyDeviceFeatures reaches
        // this only when the device supports both light-on-always and light-on-auto.
        charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.lighting_auto_mode, android.R.layout.simple_spinner_item);
        charSequenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLightingAutoSetting.setAdapter(charSequenceAdapter);
        spinLightingAutoSetting.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinLightingAutoSetting.setOnTouchListener(spinnerTouchListener);
        spinLightingAutoSetting.setEnabled(false);
        DebugName.Debug(DebugName.LIGHTING, "initLightingSetting", "ActivitySettingAdvanced");
        device.sendIOCtrl_fetchLightingSetting();
    }

    /**
     * No fetch is sent here; setLockModeFromBytes later sets the selection and enables the
     * spinner.
     */
    private void initLockModeSpinner() {
        ArrayAdapter<CharSequence> lockModeAdapter = ArrayAdapter.createFromResource(this, R.array.lock_mode, android.R.layout.simple_spinner_item);
        lockModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLockMode.setAdapter(lockModeAdapter);
        spinLockMode.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinLockMode.setOnTouchListener(spinnerTouchListener);
        spinLockMode.setEnabled(false);
    }

    /**
     * Both melody spinners start disabled, and one fetchMelodySetting call follows their setup.
     */
    private void initMelodySettings() {
        ArrayAdapter<CharSequence> track = ArrayAdapter.createFromResource(this, R.array.melody_tracks, android.R.layout.simple_spinner_item);
        track.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMelodyTrack.setAdapter(track);
        spinMelodyTrack.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinMelodyTrack.setOnTouchListener(spinnerTouchListener);
        spinMelodyTrack.setEnabled(false);
        ArrayAdapter<CharSequence> volume = ArrayAdapter.createFromResource(this, R.array.melody_volume, android.R.layout.simple_spinner_item);
        volume.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMelodyVolume.setAdapter(volume);
        spinMelodyVolume.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinMelodyVolume.setOnTouchListener(spinnerTouchListener);
        spinMelodyVolume.setEnabled(false);
        melodySetting.fetchMelodySetting();
    }

    /**
     * Model 3 uses the motion_detection entries and sets motionDetectType to 3; every other model
     * uses motion_detection_gm and 4. After the spinner is set up, command 0x21 is sent with 8
     * zero bytes.
     */
    private void initMotionDetectionSpinner() {
        ArrayAdapter<CharSequence> adapter;
        if (device.getParam().getModel() == 3) {
            adapter = ArrayAdapter.createFromResource(this, R.array.motion_detection, android.R.layout.simple_spinner_item);
            motionDetectType = 0x3;
        } else {
            adapter = ArrayAdapter.createFromResource(this, R.array.motion_detection_gm, android.R.layout.simple_spinner_item);
            motionDetectType = 0x4;
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMotionDetection.setAdapter(adapter);
        spinMotionDetection.setEnabled(false);
        spinMotionDetection.setOnItemSelectedListener(this.spinnerItemSelectedListener);
        spinMotionDetection.setOnTouchListener(this.spinnerTouchListener);
        if (device != null) {
            byte[] gpioType = new byte[8];
            Arrays.fill(gpioType, (byte) 0);
            device.sendIOCtrl_outer(0x21, gpioType, gpioType.length);
        }
    }

    private void initNotificationLanguage() {
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(this, R.array.notification_language_options, android.R.layout.simple_spinner_item);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinNotificationLanguage.setAdapter(languageAdapter);
        spinNotificationLanguage.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinNotificationLanguage.setOnTouchListener(spinnerTouchListener);
        apnsServerPush.getNotification();
        spinNotificationLanguage.setEnabled(false);
    }

    /**
     * Unlike most spinners here it stays enabled and sends no fetch; restoreSettings is one place
     * that applies a stored position to it.
     */
    private void initOverwriteSdCardSpinner() {
        final String[] overwriteSdCardOptions = getResources().getStringArray(R.array.overwrite_sd_card);
        ArrayAdapter<String> overwriteSdCardAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, overwriteSdCardOptions);
        overwriteSdCardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOverwriteSdCard.setAdapter(overwriteSdCardAdapter);
        spinOverwriteSdCard.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinOverwriteSdCard.setOnTouchListener(spinnerTouchListener);
    }

    /**
     * 送出請求並啓動等待對話框的執行緒。
     */
    final void startWaitingDialog() {
        // Command 110 goes out with 256 zero bytes, then waitResultCode is reset to -1 so a fresh
        // reply code can be told apart from none. An earlier waiting thread is stopped and joined
        // before a new one starts with firstDialog and message type 2, which it posts once
        // stopped.
        byte[] data = new byte[256];
        Arrays.fill(data, (byte) 0);
        device.sendIOCtrl_outer(110, data, data.length);
        View view = View.inflate(this, R.layout.loading_dlgwait, null);
        dialogBuilder = new CustomDialog(this);
        dialogBuilder.setCustomContent(view);
        waitResultCode = -1;
        if (waitingThread != null) {
            waitingThread.stopWaiting();
        }
        waitingThread = new WaitingDialogThread(firstDialog, null, 2);
        waitingThread.start();
        dialogBuilder.show2();
    }

    /**
     * 傳送檔案大小與名稱 (命令 85)。
     */
    final void sendDeviceName() {
        // Layout of the 40 bytes: bytes 0 to 3 hold mbootpSize in little-endian order, the name's
        // characters start at byte 4 with each char cut to its low 8 bits, and byte 36 is set to
        // 1. For example, a size of 74565 (0x00012345) gives bytes 0x45, 0x23, 0x01, 0x00.
        byte[] data = new byte[8 + 32];

        Arrays.fill(data, (byte) 0);

        data[3] = (byte) ((mbootpSize & 0xff000000) >>> 24);
        data[2] = (byte) ((mbootpSize & 0x00ff0000) >>> 16);
        data[1] = (byte) ((mbootpSize & 0x0000ff00) >>> 8);
        data[0] = (byte) (mbootpSize & 0x000000ff);
        char[] deviceNameChars = new char[deviceName.length()];
        for (int i = 0; i < deviceName.length(); i++) {
            deviceNameChars[i] = deviceName.charAt(i);
            data[i + 4] = (byte) deviceNameChars[i];
        }
        data[8 + 28] = (byte) 1;
        device.sendIOCtrl_outer(85, data, data.length);
    }

    /**
     * 讀取 mbootp 檔案大小。
     */
    final void loadMbootpFileSize() {
        FileInputStream inputStream;
        int size = 0;
        // When the file does not exist, mbootpSize keeps its previous value; otherwise it takes
        // the available() count of a freshly opened stream.
        File file = new File("/mnt/sdcard/DCIM/mbootpImage");

        if (!file.exists()) {
            return;
        }

        inputStream = null;

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            size = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mbootpSize = size;
    }

    /**
     * Clears the reference after dismissing so later null checks treat the slot as empty.
     */
    private void dismissFwDialog() {
        if ((dialogBuilder != null) && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
        dialogBuilder = null;
    }

    /**
     * Runs after initViews. Each supported feature gets its spinner set up and a fetch sent, and
     * replies come back through onRecvIOCtrlData or the helper callbacks. With no device nothing
     * is requested.
     */
    private void applyDeviceFeatures() {
        if (null == device) {
            return;
        }

        device.sendIOCtrl_on_off(true, (byte) 0, (byte) 0, false);

        if (device.getParam().isSupportDeviceInformation()) {
            initDeviceInfo();
        }
        if (device.getParam().isSupportTimeZone()) {
            initTimeZoneSpinner();
        }
        if (device.getParam().isSupportSirenAlarm()) {
            initSirenSpinners();
        }
        // Runs before initMotionDetectionSpinner, so when both apply, motionDetectType ends up
        // with the 3 or 4 set there rather than the value chosen here.
        if (device.getParam().isSupportObjectDetectModes()) {
            initDetectModeSpinner();
        }
        // Requires both lighting flags, read once through getParam and once through mParam;
        // initViews also requires the support_lighting_by_schedule resource before it shows the
        // row.
        if (device.getParam().isSupportLightOnAlways() && device.mParam.isSupportLightOnAuto()) {
            initLightingSetting();
        }
        if (device.getParam().isSupportEmailSetting()) {
            initEmailSetting();
        }
        if (device.getParam().isSupportMotionDetection()) {
            initMotionDetectionSpinner();
        }
        if (device.getParam().isSupportVideoSetting()) {
            initVideoSpinners();
        }
        if (device.getParam().isSupportMelody()) {
            initMelodySettings();
        }
        if (device.getParam().isSupportNotifyEnable()) {
            initNotificationLanguage();
        }
        if (device.getParam().isSupportLockMode()) {
            initLockModeSpinner();
        }
        if (device.getParam().isSupportDoorbellSpeakerVolume()) {
            initDoorbellSpeakerVolume();
        }
        if (device.getParam().isSupportExtensionDoorbell() || device.getParam().isSupportLocalDoorbell()) {
            initExtensionDoorbell();
        }
        if (device.getParam().isSupportRf433DoorChime()) {
            initRf433DoorChimeSpinner();
        }
        if (device.getParam().isSupportMotionMask()) {
            fetchMotionMaskStatus();
        }
        if (device.getParam().isSupportTimeStamp()) {
            fetchTimeStampStatus();
        }
        if (device.getParam().isRVDP()) {
            helper.fetchRVDPSwitchStatus();
        }
        // Overrides the visibility initViews set from isSupportFirmwareUpgrade, because this runs
        // later; in the end only the automatic-upgrade flag decides it.
        firmwareLayout.setVisibility(device.isSupportFirmwareUpgradeAutomatically() ? View.VISIBLE : View.GONE);
        if (device.getParam().isSupportSwMotionDetect() || device.getParam().isSupportSmartPirMotionDetect()) {
            initMotionSeekBars();
        }
        if (device.getParam().isSupportWifiController()) {
            fetchWifiController();
        }
        if (device.getParam().isSupportWifiSetting()) {
            initWifiSettingView();
        }
        if (device.getParam().isCameraHub()) {
            fetchHubCameraList();
            defaultCameraLayout.setVisibility(View.VISIBLE);
            final String[] settings = getResources().getStringArray(R.array.default_camera_setting);
            ArrayAdapter<String> defaultCameraAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, settings);
            defaultCameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinDefaultCameraSetting.setAdapter(defaultCameraAdapter);
            // The default-camera choice is stored per device in SharedPreferences named by the
            // device id. The stored value is shifted by one, so a missing value (-1) selects
            // position 0 and a stored 1 selects position 2. The listeners are attached after the
            // initial selection is set.
            SharedPreferences pref = getSharedPreferences(device.getDev_id1(), Context.MODE_PRIVATE);
            spinDefaultCameraSetting.setSelection(pref.getInt("default_camera_setting", -1) + 1);
            spinDefaultCameraSetting.setOnItemSelectedListener(spinnerItemSelectedListener);
            spinDefaultCameraSetting.setOnTouchListener(spinnerTouchListener);
        } else {
            defaultCameraLayout.setVisibility(View.GONE);
        }
        // Calls isSupportCloud with the same arguments initViews used to decide whether the cloud
        // row is shown.
        if (helper.isSupportCloud(getPackageName(), device.getModelOfDevInfo(), device.getDev_id1(), device.isCloudSupported())) {
            initCloudStorage();
        }
        cancelAutoLoginLayout.setVisibility(getResources().getBoolean(R.bool.support_auto_login) ? View.VISIBLE : View.GONE);
        // Shows the email checkbox only when the set_email_alert_in resource names this class,
        // ActivitySettingAdvanced.
        chkEmailNotify.setVisibility(getResources().getString(R.string.set_email_alert_in).equals(ActivitySettingAdvanced.class.getSimpleName())
                ? View.VISIBLE : View.GONE);
        if (device.getParam().isSupportSDCardSetting()) {
            initOverwriteSdCardSpinner();

            // Inside the SD card block, support for recording without audio shows its checkbox and
            // sends the doorbell speaker volume fetch. Support for recording time shows its row,
            // sets up the spinner and requests the recorder setting.
            if (device.getParam().isSupportRecordWithoutAudio()) {
                chkRecordWithoutAudio.setVisibility(View.VISIBLE);
                fetchDoorbellSpeakerVolume();
            } else {
                chkRecordWithoutAudio.setVisibility(View.GONE);
            }
            if (device.getParam().isSupportRecordingTime()) {
                recordingTimeLayout.setVisibility(View.VISIBLE);
                initRecordingTimeSpinner();
                device.sendIOCtrlFetchRecorder();
            } else {
                recordingTimeLayout.setVisibility(View.GONE);
            }
        }

        // Needs both the device flag and the support_schedule resource. A device with a siren also
        // sends getArmSettingStatus from initSirenSpinners, so the request can go out twice.
        if (device.getParam().isSupportSchedule() && (getResources().getBoolean(R.bool.support_schedule))) {
            helper.getArmSettingStatus();
        }
        // Model 61 with device information fetches the voice switch and shows the checkbox;
        // otherwise the checkbox is hidden, which also stops restoreSettings from sending it.
        if (device.getParam().isSupportDeviceInformation() && (device.getParam().getModel() == 61)) {
            device.sendIOCtrlFetchVoiceGetSwitch();
            chkVoiceGetSwitch.setVisibility(View.VISIBLE);
        } else {
            chkVoiceGetSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Sets each row's visibility from the capability flags and looks up every view used later. The
     * view fields are null until this runs, so it has to come before applyDeviceFeatures and
     * bindClickListeners.
     */
    private void initViews() {
        findViewById(R.id.linoutModifyAdminPassword).setVisibility(device.getParam().isSupportModifyAdminPassword() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutDeviceName).setVisibility(device.getParam().isSupportDeviceName() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutTimeZone).setVisibility(device.getParam().isSupportTimeZone() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutModifyDeviceSecurityCode).setVisibility(device.getParam().isSupportModifyDeviceSecurityCode() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutVideoSetting).setVisibility(device.getParam().isSupportVideoSetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutSensorSetup).setVisibility(device.getParam().isSupportSensorSetup() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutSirenSetting).setVisibility(device.getParam().isSupportSirenAlarm() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutSirenDuring).setVisibility(device.getParam().isSupportSirenAlarm() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutSirenDuring).setVisibility(device.getParam().isSupportSirenAlarm() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutMelodyBoard).setVisibility(device.getParam().isSupportMelody() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutLockMode).setVisibility(device.getParam().isSupportLockMode() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutDoorbellSpeakerVolume).setVisibility(device.getParam().isSupportDoorbellSpeakerVolume() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutExtensionDoorbell).setVisibility((device.getParam().isSupportExtensionDoorbell() || device.getParam().isSupportLocalDoorbell()) ? (View.VISIBLE) : (View.GONE));
        findViewById(R.id.linoutUnlockDuration).setVisibility((device.getParam().isSupportExtensionDoorbell() || device.getParam().isSupportLocalDoorbell()) ? (View.VISIBLE) : (View.GONE));
        findViewById(R.id.linoutUnlockDuration2).setVisibility(device.getParam().isSupportDoorLock2() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutOutdoorBellEnable).setVisibility(device.getParam().isSupportOutdoorBellEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutRf433DoorChime).setVisibility(device.getParam().isSupportRf433DoorChime() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutWifiSetting).setVisibility(device.getParam().isSupportWifiSetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutSensitivitySetting).setVisibility(device.getParam().isSupportSensitivitySetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutTimestampBoard).setVisibility(device.getParam().isSupportTimeStamp() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutNotifyEnable).setVisibility(device.getParam().isSupportNotifyEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutEmailSetting).setVisibility(device.getParam().isSupportEmailSetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutFormateSDCard).setVisibility(device.getParam().isSupportSDCardSetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutProfileSetting).setVisibility(device.getParam().isSupportProfileSetting() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutDeviceInfo).setVisibility(device.getParam().isSupportDeviceInformation() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutDeviceModel).setVisibility(FlagHolder.enabled || getResources().getBoolean(R.bool.support_device_model_item) ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutNotificationLanguage).setVisibility(getResources().getBoolean(R.bool.support_notification_language)
                || device.getParam().isSupportNotificationLanguage() ? View.VISIBLE : View.GONE);

        findViewById(R.id.linoutSchedule).setVisibility(device.getParam().isSupportSchedule() && (getResources().getBoolean(R.bool.support_schedule))
                ? View.VISIBLE : View.GONE);

        scheduleStatusText = (TextView) findViewById(R.id.txtScheduleStatus);
        hubCameraListLayout = (LinearLayout) findViewById(R.id.linout_hub_camera_list);
        hubCameraListLayout.setVisibility(device.getParam().isCameraHub() ? View.VISIBLE : View.GONE);
        motionMaskLayout = (LinearLayout) findViewById(R.id.linoutMotionMaskBoard);
        motionMaskLayout.setVisibility(device.getParam().isSupportMotionMask() ? View.VISIBLE : View.GONE);
        firmwareLayout = (LinearLayout) findViewById(R.id.linoutUpdateFirmware);
        firmwareLayout.setVisibility(device.getParam().isSupportFirmwareUpgrade() ? View.VISIBLE : View.GONE);
        // The update-firmware text row appears only for model 3, the same model that
        // getFirmwareUpgradeMessage gives a generic confirmation.
        findViewById(R.id.txtUpdateFW).setVisibility(device.getParam().getModel() == 3
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutDetectMode).setVisibility(device.getParam().isSupportObjectDetectModes() ? View.VISIBLE : View.GONE);
        motionDetectLayout = (LinearLayout) findViewById(R.id.linoutMotionDetect);
        motionDetectLayout.setVisibility(device.getParam().isSupportMotionDetection() ? View.VISIBLE : View.GONE);
        motionDetectLevelLayout = (LinearLayout) findViewById(R.id.linoutMotionDetectLevel);
        motionDetectLevelLayout.setVisibility(device.getParam().isSupportMotionDetectionLevel() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutVideoQuality).setVisibility(device.getParam().isSupportVideoQuality() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutScreenOrientation).setVisibility(device.getParam().isSupportScreenOrientation() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutEnvironmentMode).setVisibility(device.getParam().isSupportEnvironmentMode() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linearLayoutVideoBrightness).setVisibility(device.getParam().isSupportVideoBrightnessModes() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutLightingSetting).setVisibility((getResources()
                .getBoolean(R.bool.support_lighting_by_schedule)) && device.mParam.isSupportLightOnAlways() && device.mParam.isSupportLightOnAuto() ? View.VISIBLE : View.GONE);

        spinMelodyTrack = (Spinner) findViewById(R.id.spinMelodyTrack);
        spinMelodyVolume = (Spinner) findViewById(R.id.spinMelodyVolume);
        btnMelodyTrackPlus = (Button) findViewById(R.id.btnNextMelodyTrack);
        btnMelodyVolumePlus = (Button) findViewById(R.id.btnNextMelodyVolume);

        // The type_MelodyFunction resource picks the control style: Spinner hides the plus
        // buttons, and Button hides the spinners and their labels. Any other value leaves all four
        // as laid out.
        if (getString(R.string.type_MelodyFunction).equals("Spinner")) {
            spinMelodyTrack.setVisibility(device.getParam().isSupportNextMelodyTrack() ? View.VISIBLE : View.GONE);
            spinMelodyVolume.setVisibility(device.getParam().isSupportNextMelodyVolume() ? View.VISIBLE : View.GONE);

            btnMelodyTrackPlus.setVisibility(View.GONE);
            btnMelodyVolumePlus.setVisibility(View.GONE);
        } else if (getString(R.string.type_MelodyFunction).equals("Button")) {
            spinMelodyTrack.setVisibility(View.GONE);
            findViewById(R.id.tvMelodyTrack).setVisibility(View.GONE);
            spinMelodyVolume.setVisibility(View.GONE);
            findViewById(R.id.tvMelodyVolume).setVisibility(View.GONE);

            btnMelodyTrackPlus.setVisibility(device.getParam().isSupportNextMelodyTrack() ? View.VISIBLE : View.GONE);
            btnMelodyVolumePlus.setVisibility(device.getParam().isSupportNextMelodyVolume() ? View.VISIBLE : View.GONE);
        }

        findViewById(R.id.linoutNextMelodyTrack).setVisibility(device.getParam().isSupportNextMelodyTrack() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linoutMelodyVolume).setVisibility(device.getParam().isSupportNextMelodyVolume() ? View.VISIBLE : View.GONE);

        // Model 61 hides the whole melody board even when the checks above showed parts of it.
        if (device.getParam().getModel() == 61) {
            findViewById(R.id.linoutMelodyBoard).setVisibility(View.GONE);
        }

        boolean supportCloud = helper.isSupportCloud(getPackageName(), device.getModelOfDevInfo(), device.getDev_id1(), device.isCloudSupported());
        findViewById(R.id.linoutCloudStorage).setVisibility(supportCloud ? View.VISIBLE : View.GONE);

        btnBack = (Button) findViewById(R.id.btn_back);
        btnScheduleSetup = (Button) findViewById(R.id.btnScheduleSetup);
        spinVideoQuality = (Spinner) findViewById(R.id.spinVideoQuality);
        spinVideoFlip = (Spinner) findViewById(R.id.spinVideoFlip);
        spinEnvironmentMode = (Spinner) findViewById(R.id.spinEnvironmentMode);
        spinVideoBrightness = (Spinner) findViewById(R.id.spinVideoBrightness);
        spinDetectMode = (Spinner) findViewById(R.id.spinDetectMode);
        spinMotionDetection = (Spinner) findViewById(R.id.spinMotionDetection);
        spinTimeZone = (Spinner) findViewById(R.id.spinTimeZone);
        spinLockMode = (Spinner) findViewById(R.id.spinLockMode);
        spinSirenVolume = (Spinner) findViewById(R.id.spinSirenVolume);
        spinSirenDuring = (Spinner) findViewById(R.id.spinSirenDuring);
        spinLightingAutoSetting = (Spinner) findViewById(R.id.spinLightingAutoSetting);
        spinDefaultCameraSetting = (Spinner) findViewById(R.id.spinDefaultCameraSetting);
        spinDoorbellSpeakerVolume = (Spinner) findViewById(R.id.spinDoorbellSpeakerVolume);
        spinExtensionDoorbell = (Spinner) findViewById(R.id.spinExtensionDoorbell);
        spinUnlockDuration1 = (Spinner) findViewById(R.id.spinUnlockDuration_1);
        spinUnlockDuration2 = (Spinner) findViewById(R.id.spinUnlockDuration_2);
        spinRf433DoorChime = (Spinner) findViewById(R.id.spinRf433DoorChime);
        spinNotificationLanguage = (Spinner) findViewById(R.id.spinNotificationLanguage);
        spinCloudStorageReserveEvent = (Spinner) findViewById(R.id.spin_cloud_storage_reserve_event);
        spinOverwriteSdCard = (Spinner) findViewById(R.id.spinOverwriteSDCard);
        spinRecordingTime = (Spinner) findViewById(R.id.spinRecordingTime);
        recordingTimeLayout = (LinearLayout) findViewById(R.id.linoutRecordingTime);
        defaultCameraLayout = (LinearLayout) findViewById(R.id.linoutDefaultCameraSetting);
        btnModifyPassword = (Button) findViewById(R.id.btnModifyPasswd);
        btnAdminPassword = (Button) findViewById(R.id.btnAdminPasswd);
        btnManageWifi = (Button) findViewById(R.id.btnManageWiFiNetworks);
        btnSetupCloudStorage = (Button) findViewById(R.id.btnSteupCloudStorage);
        btnRefreshWifi = (Button) findViewById(R.id.btnRefreshWiFiNetworks);
        btnEmailSetting = (Button) findViewById(R.id.btnEmailSetting);
        btnFormatSdCard = (Button) findViewById(R.id.btnFormatSDCard);
        chkVoiceGetSwitch = (CheckBox) findViewById(R.id.chkVoiceGetSwitch);
        chkOverwriteSdCard = (CheckBox) findViewById(R.id.chkOverwriteSDCard);
        chkDaylightSaving = (CheckBox) findViewById(R.id.chkDaylightSaving);
        chkRecordWithoutAudio = (CheckBox) findViewById(R.id.chkRecordWithoutAudio);
        chkNotifyEnable = (CheckBox) findViewById(R.id.chk_Notify_Enable);
        chkEmailNotify = (CheckBox) findViewById(R.id.ckb_email_notify);
        chkCloudStorageOverwrite = (CheckBox) findViewById(R.id.ckb_cloud_storage_overwrite);
        btnProfileSave = (Button) findViewById(R.id.btnProfileSave);
        btnProfileLoad = (Button) findViewById(R.id.btnProfileLoad);
        btnUpdateFirmware = (Button) findViewById(R.id.btnUpdateFW);
        btnSensorSetup = (Button) findViewById(R.id.btnSensorSetup);
        btnLightingScheduleModify = (Button) findViewById(R.id.btnLightingScheduleModify);
        cancelAutoLoginLayout = (LinearLayout) findViewById(R.id.linout_cancel_auto_login);
        lightingScheduleLayout = (LinearLayout) findViewById(R.id.linoutLightingSchedule);
        deviceLocaleSunScheduleLayout = (LinearLayout) findViewById(R.id.linoutDeviceLocaleSunSchedule);
        formatSdCardPanel = (LinearLayout) findViewById(R.id.panelFormatSDCard);
        wifiSsidText = (TextView) findViewById(R.id.txtWiFiSSID);
        wifiStatusText = (TextView) findViewById(R.id.txtWiFiStatus);
        cloudStorageExpireText = (TextView) findViewById(R.id.txtCloudStorageExpire);
        cloudStorageStatusText = (TextView) findViewById(R.id.txtCloudStorageStatus);
        deviceTypeText = (TextView) findViewById(R.id.txtDeviceType);
        deviceModelText = (TextView) findViewById(R.id.txtDeviceModel);
        deviceVersionText = (TextView) findViewById(R.id.txtDeviceVersion);
        storageTotalSizeText = (TextView) findViewById(R.id.txtStorageTotalSize);
        storageFreeSizeText = (TextView) findViewById(R.id.txtStorageFreeSize);
        lightingScheduleOnText = (TextView) findViewById(R.id.txvLightingScheduleOn);
        lightingScheduleOffText = (TextView) findViewById(R.id.txvLightingScheduleOff);
        deviceLocationText = (TextView) findViewById(R.id.txvDeviceLocation);
        sunriseText = (TextView) findViewById(R.id.txvDeciveLocaleSunrise);
        sunsetText = (TextView) findViewById(R.id.txvDeviceLocaleSunset);
        deviceLocationTitleText = (TextView) findViewById(R.id.txvDeviceLocationTitle);
        sunriseTitleText = (TextView) findViewById(R.id.txvDeciveLocaleSunriseTitle);
        sunsetTitleText = (TextView) findViewById(R.id.txvDeviceLocaleSunsetTitle);
        camNameEdit = (EditText) findViewById(R.id.edit_ip_cam_name);
        chkOutdoorBellEnable = (CheckBox) findViewById(R.id.ckbOutdoorBellEnable);
        motionDetectionDayText = (TextView) findViewById(R.id.txtMotionDetectionDay);
        motionDetectionNightText = (TextView) findViewById(R.id.txtMotionDetectionNight);
        hubCamera1Text = (TextView) findViewById(R.id.txv_hub_camera_1);
        hubCamera2Text = (TextView) findViewById(R.id.txv_hub_camera_2);
        btnEditCamera1 = (Button) findViewById(R.id.btn_edit_camera_1);
        btnEditCamera2 = (Button) findViewById(R.id.btn_edit_camera_2);
        wifiControllerSwitch = (SwitchButton) findViewById(R.id.sbWifiController);
        // The switch is visible only when the device has the capability flag and
        // openWifiController also returns true.
        wifiControllerSwitch.setVisibility(device.getParam().isSupportWifiController() && device.openWifiController() ? View.VISIBLE : View.GONE);

        DebugName.Debug(DebugName.EXTERNAL_WIFI_ON_OFF, "GETWIFI_EXTERN_RESP", "ActivitySettingAdvance",
                "\n  isSupportWifiController()=" + device.getParam().isSupportWifiController()
                        + "\n  openWifiController=" + device.openWifiController());

        mcuVersionLayout = (RelativeLayout) findViewById(R.id.relaoutMCU_Version);
        mcuVersionText = (TextView) findViewById(R.id.txtMCU_Version);

        motionDetectionDaySeekBar = (SeekBar) findViewById(R.id.progressBarMotionDetectionDay);

        motionDetectionNightSeekBar = (SeekBar) findViewById(R.id.progressBarMotionDetectionNight);

        btnCancelAutoLogin = (Button) findViewById(R.id.btn_cancel_auto_login);

        final String dev_id = device.getDev_id1();
        // The cancel button is enabled only when an auto-login flag is stored for this device id.
        if (helper.getFlagAutoLoginStatus(this, dev_id)) {
            btnCancelAutoLogin.setEnabled(true);
        } else {
            btnCancelAutoLogin.setEnabled(false);
        }
    }

    /**
     * A count of 0 hides the list. A count of 1 shows the first name and hides the second row. A
     * count of 2 fills both names without changing the second row's visibility, and any other
     * count only shows the layout.
     */
    final void updateHubCameraList(int subCameraCount) {
        switch (subCameraCount) {
            case 0:
                hubCameraListLayout.setVisibility(View.GONE);
                break;
            case 1:
                hubCameraListLayout.setVisibility(View.VISIBLE);
                hubCamera1Text.setText(helper.getSubCameraNameByIndex(0));
                hubCamera2Text.setVisibility(View.GONE);
                btnEditCamera2.setVisibility(View.GONE);
                break;
            case 2:
                hubCameraListLayout.setVisibility(View.VISIBLE);
                hubCamera1Text.setText(helper.getSubCameraNameByIndex(0));
                hubCamera2Text.setText(helper.getSubCameraNameByIndex(1));
                break;
            default:
                hubCameraListLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends the current on/off schedule to the schedule screen under request 12; onActivityResult
     * reads the same eight keys back.
     */
    final void startLightingScheduleActivity() {
        Intent intent = new Intent(this, ActivityLightingSchedule.class);
        intent.putExtra("onenabled", lightingSetting.scheduleOnEnabled());
        intent.putExtra("onHour", lightingSetting.getScheduleOnHour());
        intent.putExtra("onMin", lightingSetting.getScheduleOnMin());
        intent.putExtra("onWeek", lightingSetting.getScheduleOnWeek());
        intent.putExtra("offenabled", lightingSetting.scheduleOffEnabled());
        intent.putExtra("offHour", lightingSetting.getScheduleOffHour());
        intent.putExtra("offMin", lightingSetting.getScheduleOffMin());
        intent.putExtra("offWeek", lightingSetting.getScheduleOffWeek());
        startActivityForResult(intent, 12);
    }

    /**
     * 依電燈自動模式顯示排程或日出日落資訊。
     */
    final void showLightingMode(int mode) {
        if (mode == 0) {
            lightingScheduleLayout.setVisibility(View.VISIBLE);
            deviceLocaleSunScheduleLayout.setVisibility(View.GONE);
            // One formatter builds both lines: the on-days are appended and text 1 is read before
            // the off-days are appended for text 2, so this order has to be kept.
            ScheduleFormatter formatter = new ScheduleFormatter();
            formatter.setSchedule(this, lightingSetting.getScheduleOnHour(), lightingSetting.getScheduleOnMin(),
                    lightingSetting.getScheduleOffHour(), lightingSetting.getScheduleOffMin());
            formatter.appendDays(lightingSetting.getScheduleOnWeek());
            lightingScheduleOnText.setText(formatter.getScheduleText1());
            formatter.appendDays(lightingSetting.getScheduleOffWeek());
            lightingScheduleOffText.setText(formatter.getScheduleText2());
        } else if (mode == 2) {
            lightingScheduleLayout.setVisibility(View.GONE);
            deviceLocaleSunScheduleLayout.setVisibility(View.VISIBLE);
            // Sunrise and sunset are seconds since the epoch, multiplied by 1000 and printed in
            // GMT; for example, 3600 shows as 1970-01-01 01:00:00.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A sunrise of 0 counts as a failure: the time rows are hidden and the location line
            // shows get_time_fail instead of the country and region.
            if (lightingSetting.getSunriseTimeInSecond() == 0L) {
                deviceLocationTitleText.setVisibility(View.GONE);
                sunriseTitleText.setVisibility(View.GONE);
                sunsetTitleText.setVisibility(View.GONE);
                sunriseText.setVisibility(View.GONE);
                sunsetText.setVisibility(View.GONE);
                deviceLocationText.setText(getString(R.string.get_time_fail));
            } else {
                deviceLocationText.setText(lightingSetting.getCountryName() + ", " + lightingSetting.getRegionName());
                sunriseText.setText(format.format(lightingSetting.getSunriseTimeInSecond() * 1000L));
                sunsetText.setText(format.format(lightingSetting.getSunsetTimeInSecond() * 1000L));
            }
        } else {
            // Any mode other than 0 and 2 hides both panels.
            lightingScheduleLayout.setVisibility(View.GONE);
            deviceLocaleSunScheduleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts between lighting mode values and spinner positions. halveIndex uses integer
     * division, so 2 and 3 both give 1. doubleIndex returns twice the position when it is below
     * the lighting_auto_mode array length and 0 otherwise; with three entries, 1 gives 2 and 3
     * gives 0.
     */
    final int halveIndex(int index) {
        return index / 2;
    }

    final int doubleIndex(int index) {
        if (index < getResources().getStringArray(R.array.lighting_auto_mode).length) {
            return index * 2;
        } else {
            return 0;
        }
    }

    final void sendDoorbellSpeakerVolume(int index) {
        device.sendIOCtrl_DoorbellSpeakerVolume(index);
    }

    /**
     * Position 1 sends 20 minutes and 2 sends 30; 0 and any other position send 15.
     */
    final void sendRecorderDuration(int index) {
        int minutes = 15;

        if (index == 1) {
            minutes = 20;
        } else if (index == 2) {
            minutes = 30;
        }

        Log.d(TAG, "Recorder dur !: " + minutes);
        device.sendIOCtrlUpdateRecorder(minutes);
    }

    final void sendOverwriteSdCardOption(int index) {
        byte[] data = new byte[4];
        Arrays.fill(data, (byte) 0);
        data[0] = (byte) index;
        device.sendIOCtrl_outer(64, data, data.length);
    }

    /**
     * Builds the 8-byte command 23 buffer with byte 1 set to 1 and byte 2 chosen by position. On
     * HD-capable devices 0 gives 2, 1 gives 4 and anything else 5; otherwise 0 gives 2 and
     * anything else 4.
     */
    final void sendVideoQuality(int position) {
        byte[] videoQuality = new byte[8];
        Arrays.fill(videoQuality, (byte) 0);
        videoQuality[1] = 1;

        if (device.getParam().isSupportVideoQuality_HD()) {
            switch (position) {
                case 0:
                    videoQuality[2] = 2;
                    break;

                case 1:
                    videoQuality[2] = 4;
                    break;

                case 2:
                default:
                    videoQuality[2] = 5;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    videoQuality[2] = 2;
                    break;

                case 1:
                default:
                    videoQuality[2] = 4;
                    break;
            }
        }
        device.sendIOCtrl_outer(23, videoQuality, videoQuality.length);
        // 23 has no reply: asked again, the helper's video parameters (26) hold the new quality.
        helper.fetchVideoSetting();
        SharedPreferences preferences = getSharedPreferences(device.getDev_id1(), MODE_PRIVATE);
        sdkVersion = Build.VERSION.SDK_INT;

        // After sending, the hardware-decode prompt replaces the quality dialog only for position
        // 1 or more, with no higher_quality key stored for this device, on API 17 or later and
        // with hardware decoding off; in every other case the quality dialog follows.
        if (position >= 1 && !preferences.contains("higher_quality")) {
            if (sdkVersion >= 17) {
                if (!HwH264Decoder.isUseHardwareDecoer()) {
                    showHardwareDecodeDialog();
                    return;
                }
            }
        }
        showVideoQualityDialog();
    }

    /**
     * With the ascending label the position is mirrored against the siren_volume array: with 5
     * entries, position 1 becomes 3 and position 4 becomes 0. Otherwise it is stored unchanged.
     */
    void setSirenVolumeIndex(int index) {
        if (getResources().getString(R.string.siren_volume_arrangement).equals(ascendingSortLabel)) {
            sirenVolumeIndex = (getResources().getStringArray(R.array.siren_volume).length - 1) - index;
        } else {
            sirenVolumeIndex = index;
        }
    }

    /**
     * 初始化 CloudStorage 功能。
     */
    private void initCloudStorage() {
        // The status shows the retrieving text in italic and the reserve-event spinner stays
        // disabled until getCloudStorageStatus fills both; refreshCloudBinding then asks the
        // helper for the binding.
        cloudStorageStatusText.setText(getText(R.string.tips_wifi_retrieving));
        cloudStorageStatusText.setTypeface(null, Typeface.ITALIC);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cloud_reserve_event, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCloudStorageReserveEvent.setAdapter(adapter);
        spinCloudStorageReserveEvent.setSelection(0);
        spinCloudStorageReserveEvent.setEnabled(false);
        spinCloudStorageReserveEvent.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinCloudStorageReserveEvent.setOnTouchListener(spinnerTouchListener);
        refreshCloudBinding();
    }

    /**
     * The branches are tried in order and the first match wins: smart PIR, software plus PIR (type
     * 1), PIR only, software plus IPD without PIR, then software only (type 2). The other branches
     * leave motionDetectType as it was. With none of these capabilities the method returns before
     * binding the spinner or fetching.
     */
    private void initDetectModeSpinner() {

        if (device.getParam().isSupportSmartPirMotionDetect()) {
            charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.detect_mode_smart_pir, android.R.layout.simple_spinner_item);
        } else if (device.getParam().isSupportSwMotionDetect() && device.getParam().isSupportPirMotionDetect()) {
            charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.detect_mode, android.R.layout.simple_spinner_item);
            motionDetectType = 0x1;
        } else if (!device.getParam().isSupportSwMotionDetect() && device.getParam().isSupportPirMotionDetect()) {
            charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.detect_mode3, android.R.layout.simple_spinner_item);
        } else if (device.getParam().isSupportSwMotionDetect() && !device.getParam().isSupportPirMotionDetect() && device.getParam().isSupportIpdMotionDetect()) {
            charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.detect_mode4, android.R.layout.simple_spinner_item);
        } else if (device.getParam().isSupportSwMotionDetect() && !device.getParam().isSupportPirMotionDetect()) {
            // 僅有軟體偵測。
            charSequenceAdapter = ArrayAdapter.createFromResource(this, R.array.detect_mode2, android.R.layout.simple_spinner_item);
            motionDetectType = 0x2;
        } else {
            return;
        }
        if (charSequenceAdapter != null) {
            charSequenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinDetectMode.setAdapter(charSequenceAdapter);
            spinDetectMode.setOnItemSelectedListener(spinnerItemSelectedListener);
            spinDetectMode.setOnTouchListener(spinnerTouchListener);
        }

        spinDetectMode.setEnabled(false);

        motionDetectResp.fetchMotionDetect();
    }

    /**
     * Fills the version and storage fields with the retrieving text before asking the helper for
     * the device information.
     */
    private void initDeviceInfo() {
        deviceVersionText.setText(getText(R.string.tips_wifi_retrieving));
        storageTotalSizeText.setText(getText(R.string.tips_wifi_retrieving));
        storageFreeSizeText.setText(getText(R.string.tips_wifi_retrieving));
        helper.getDeviceInfoFromRemoteSite();
    }

    private void fetchMotionMaskStatus() {
        if (device != null) {
            device.sendIOCtrl_fetchMotionMaskStatus();
        }
    }

    private void fetchTimeStampStatus() {
        if (device != null) {
            device.sendIOCtrl_fetchTimeStampStatus();
        }
    }

    void updateSirenSetting(int volume, int during) {
        DebugName.Debug(DebugName.SIREN, "updateSirenSetting", "ActivitySettingAdvanced"
                + "\n volume=" + volume + "\n during=" + during);
        helper.changeSirenSetting(volume, during);
    }

    /**
     * Parses only the first character of the chosen unlock_duration entry, so entries must start
     * with a one-digit number; an entry starting with 5 returns 5.
     */
    private int parseUnlockDurationSeconds(Context context, int position) {
        String[] seconds = context.getResources().getStringArray(R.array.unlock_duration);
        String secStr = seconds[position].substring(0, 1);
        int sec = Integer.valueOf(secStr);
        return sec;
    }

    final void refreshCloudBinding() {
        if (device != null) {
            helper.setReserveEventArray(getResources().getStringArray(R.array.cloud_reserve_event));
            helper.getCloudBindingSetting();
        }
    }

    /**
     * Chooses the message by the unsigned first byte. 0 needs unplugging, with a countdown of 100.
     * 0xFF (byte -1) is an error. 1 and 2 need no unplugging, with a countdown of 60. The
     * countdown goes back to the caller under result code 10.
     */
    void showWifiSettingResult(byte[] data) {
        int messageId = 0;
        int countdown = 100;

        switch (data[0] & 0xff) {
            case 0:
                messageId = R.string.Wifi_SettingWarn_need_unplug;
                break;

            case 0xff:
                messageId = R.string.wifi_setting_error;
                break;

            case 1:
            case 2:
                messageId = R.string.Wifi_SettingWarn_no_need_unplug;
                countdown = 60;
                break;

            default:
                break;
        }

        dialogBuilder = new CustomDialog(this);
        dialogBuilder.setMessage(getString(messageId));
        dialogBuilder.show2();

        Intent intent = new Intent();
        intent.putExtra("countdown", countdown);
        setResult(10, intent);
        // A 3-second timer is started after the message is shown and the result is set.
        new SettingAdvancedCountdown(this, 3000L, 3000L).start();
    }

    /**
     * 依列表位置取得擴充門鈴功能數值。
     */
    private int parseExtensionDoorbellValue(Context context, int position) {
        // Position 0 maps to 0; any other position parses the first character of its
        // extension_doorbell entry as a single digit.
        if (position == 0) {
            return 0;
        }
        return Integer.valueOf(context.getResources().getStringArray(R.array.extension_doorbell)[position].substring(0, 1));
    }

    /**
     * Updates only the value that belongs to the spinner that changed, then sends all three
     * together, so the other two are the last values cached for them, 0 until set.
     */
    void sendExtensionDoorbellFunctions(int viewId, int position) {
        switch (viewId) {
            case R.id.spinExtensionDoorbell:
                extensionDoorbellFunction = parseExtensionDoorbellValue(this, position);
                break;
            case R.id.spinUnlockDuration_1:
                unlockDuration1Value = parseUnlockDurationSeconds(this, position);
                break;
            case R.id.spinUnlockDuration_2:
                unlockDuration2Value = parseUnlockDurationSeconds(this, position);
                break;
            default:
                break;
        }
        device.sendIOCtrl_ExtensionDoorbellfunctions(extensionDoorbellFunction, unlockDuration1Value, unlockDuration2Value);
    }

    /**
     * Null is rejected before the address is matched against the platform's EMAIL_ADDRESS pattern.
     */
    public boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any nonzero byte 1 checks the box; a null array leaves it untouched.
     */
    void setOutdoorBellFromBytes(byte[] data) {
        if (data == null) {
            return;
        }
        if (data[1] == 0) {
            chkOutdoorBellEnable.setChecked(false);
        } else {
            chkOutdoorBellEnable.setChecked(true);
        }
    }

    /**
     * Sends the chosen reserve-event position together with the current state of the overwrite
     * checkbox.
     */
    public void updateCloudBinding(int reserveEvent) {
        helper.setCloudBindingSetting(reserveEvent, chkCloudStorageOverwrite.isChecked());
    }

    /**
     * Mode 0 re-sends the stored on/off schedule through helper.updateTimeSchedule. Any other mode
     * sends the whole lighting block built by lightingSetting.getBytes. In both cases the mode is
     * stored and the panels are updated before sending.
     */
    public void applyLightingAutoMode(int mode) {
        if (mode == 0) {
            lightingSetting.setAutoMode(mode);
            showLightingMode(mode);
            Ex_schedule onTime = new Ex_schedule(lightingSetting.scheduleOnEnabled(), lightingSetting.getScheduleOnHour(),
                    lightingSetting.getScheduleOnMin(), lightingSetting.getScheduleOnWeek());
            Ex_schedule offTime = new Ex_schedule(lightingSetting.scheduleOffEnabled(), lightingSetting.getScheduleOffHour(),
                    lightingSetting.getScheduleOffMin(), lightingSetting.getScheduleOffWeek());
            helper.updateTimeSchedule(onTime, offTime, lightingSetting);
        } else {
            lightingSetting.setAutoMode(mode);
            showLightingMode(mode);
            device.sendIOCtrl_LightingControl(lightingSetting.getBytes());
        }
    }

    /**
     * 檢查搜尋結果中是否包含本設備。
     */
    boolean containsDevice(LinkedList<SearchLAN_Result> set) {
        // Linear search by device id that stops at the first match; an empty list gives false.
        String dev_id = device.getDev_id1();
        boolean isContain = false;

        for (int i = 0; i < set.size(); ++i) {
            if (dev_id.equals(set.get(i).getDevId())) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    /**
     * Returns the lowercase hex MD5 of the file, read in 1024-byte chunks. A missing file returns
     * the path itself, and any exception returns text starting with Error:.
     */
    public static String computeFileDigest(String path) {
        String value = "";

        try {
            File ff = new File(path);

            if (ff.exists()) {
                FileInputStream in = new FileInputStream(path);
                byte[] bytes = new byte[1024];
                MessageDigest digester = MessageDigest.getInstance("MD5");
                int byteCount;

                do {
                    byteCount = in.read(bytes);
                    if (byteCount > 0) {
                        digester.update(bytes, 0, byteCount);
                    }
                } while (byteCount != -1);

                in.close();
                byte[] digest = digester.digest();

                for (int i = 0; i < digest.length; i++) {
                    // Adding 0x100 before formatting and dropping the first digit keeps two digits
                    // per byte: 0x0A becomes 10a and then 0a.
                    value += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
                }
            } else {
                value = "" + path + "";
            }
        } catch (Exception e) {
            value = "Error: " + e.toString();
        }

        return value;
    }

    /**
     * Index 0 means the main device rather than a sub camera.
     */
    void showFirmwareUpgradeDialog(String currentVer, String newVer) {
        showFirmwareUpgradeDialog(currentVer, newVer, 0);
    }

    private void showFirmwareUpgradeDialog(String currentVer, String newVer, final int subCamIndex) {
        if (device == null) {
            return;
        }

        dismissFwDialog();
        String message = getText(R.string.FWInfo) + "\n" + getText(R.string.NewVersion) + newVer + "\n"
                + getText(R.string.DeviceVersion) + currentVer + "\n\n" + getText(R.string.upgradeFwWarning)
                + "\n\n" + getText(R.string.PressOKToContinue);

        dialogBuilder = new CustomDialog(this);
        dialogBuilder.setTitle(getText(R.string.tips));
        dialogBuilder.setMessage(message);
        dialogBuilder.setLeftButton(getText(R.string.btn_cancel), null);
        // OK reboots the main device into upgrade for index 0, or the given sub camera for any
        // other index.
        dialogBuilder.setRightButton(getText(R.string.btn_ok), (View v) -> {
            if (subCamIndex == 0) {
                helper.rebootSystemFwUpgrade();
            } else {
                helper.rebootSystemFwUpgradeSubCamera(subCamIndex);
            }

            // Posted on messageHandler, so 500 ms later the result code 10 with a countdown of 200
            // is set and finish runs on the main thread.
            messageHandler.postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra("countdown", 200);
                setResult(10, intent);
                finish();
            }, 500);
        });
        dialogBuilder.show2();
    }

    /**
     * Applies the stored values to the widgets first and then sends them, because the send methods
     * read the widgets' current state; the voice switch is sent only when it is visible.
     */
    void restoreSettings(SharedPreferences settings) {
        camNameEdit.setText(settings.getString("IPCamName", ""));
        spinVideoFlip.setSelection(settings.getInt("videoFlip", 0));
        spinEnvironmentMode.setSelection(settings.getInt("environment", 0));
        spinVideoBrightness.setSelection(settings.getInt("videobright", 0));
        spinTimeZone.setSelection(settings.getInt("timezone", 0));
        spinSirenVolume.setSelection(settings.getInt("SirenVolume", 0));
        spinDoorbellSpeakerVolume.setSelection(settings.getInt("DoorbellSpeakerVolume", 0));
        spinExtensionDoorbell.setSelection(settings.getInt("ExtensionDoorbell", 0));
        spinUnlockDuration1.setSelection(settings.getInt("UnlockDuration_1", 0));
        spinUnlockDuration2.setSelection(settings.getInt("UnlockDuration_2", 0));
        spinSirenDuring.setSelection(settings.getInt("SirenDuring", 0));
        spinDoorbellSpeakerVolume.setSelection(settings.getInt("DoorbellSpeakerVolume", 0));
        chkDaylightSaving.setChecked(settings.getBoolean("daylightsaving", true));
        spinLockMode.setSelection(settings.getInt("LockMode", 0));
        chkOutdoorBellEnable.setChecked(settings.getBoolean("OutdoorBell", true));
        spinOverwriteSdCard.setSelection(settings.getInt("overwrite_sd_card", 0));
        spinRecordingTime.setSelection(settings.getInt("recording_time", 0));
        chkOverwriteSdCard.setChecked(settings.getBoolean("overwite", true));
        chkNotifyEnable.setChecked(settings.getBoolean("overwrite", true));

        helper.updateVideoFlip(settings.getInt("videoFlip", 0));
        helper.updateEnvironmentMode(settings.getInt("environment", 0));
        helper.updateVideoBright(settings.getInt("videobright", 0));
        // The time zone is sent as the selected spinner text, together with the daylight-saving
        // checkbox.
        helper.updateTimeZone(spinTimeZone.getSelectedItem().toString(), chkDaylightSaving.isChecked());
        sendLockMode();
        sendOutdoorBellSetting();
        sendOverwriteSetting();
        sendOverwriteSdCardOption(spinOverwriteSdCard.getSelectedItemPosition());
        sendRecorderDuration(spinRecordingTime.getSelectedItemPosition());
        updateNotificationSetting();
        chkVoiceGetSwitch.setChecked(settings.getBoolean("voice_get_switch", true));
        if (chkVoiceGetSwitch.getVisibility() == View.VISIBLE) {
            device.sendIOCtrlUpdateVoiceGetSwitch(chkVoiceGetSwitch.isChecked() ? 1 : 0);
        }
    }

    /**
     * Command 27 with the request type in byte 0 of an 8-byte zeroed buffer.
     */
    private void sendWifiStatusRequest(int type) {
        if (device != null) {
            byte[] data = new byte[8];
            Arrays.fill(data, (byte) 0);
            data[0] = (byte) type;
            device.sendIOCtrl_outer(27, data, data.length);
            System.out.println(" getWiFiStatusFromRemote");
        }
    }

    /**
     * 將以 0 結尾的 byte array 轉換為 string。
     */
    String bytesToString(byte[] mBytes, int offset) {
        // Copies bytes one by one into chars from offset up to the first zero byte or the end of
        // the array, with no charset decoding; {0x41, 0x42, 0, 0x43} from offset 0 gives AB. A
        // negative offset returns an empty string.
        String s = "";

        if (offset < 0) {
            return s;
        }

        StringBuilder str3 = new StringBuilder("");

        while ((offset < mBytes.length) && (mBytes[offset] != 0)) {
            str3.append((char) mBytes[offset]);
            offset++;
        }

        return str3.toString();
    }

    /**
     * Bytes 0 and 1 select the matching position and any other value keeps the current one; in
     * every case the spinner is enabled once data is present.
     */
    void setLockModeFromBytes(byte[] data) {
        if (data == null) {
            return;
        }

        switch (data[0]) {
            case 0:
                spinLockMode.setSelection(0);
                break;

            case 1:
                spinLockMode.setSelection(1);
                break;
        }

        spinLockMode.setEnabled(true);
    }

    /**
     * Normalises a UTC or GMT offset label to GMT+hh:mm. UTC+8 gives GMT+08:00, and gmt-5:30 gives
     * GMT-05:30 because -5 parses as a negative hour that is negated and signed. Null, three
     * characters or fewer, or another prefix give GMT+00:00; a non-numeric part makes
     * Integer.parseInt throw.
     */
    public static String formatUtcOffset(String time) {
        StringBuffer sb = new StringBuffer("GMT");

        if ((null == time) || (time.length() <= 3)) {
            sb.append("+00:00");
        } else {
            String s = time.toUpperCase(Locale.getDefault());

            if (((s.charAt(0) == 'U') && (s.charAt(1) == 'T') && (s.charAt(2) == 'C'))
                    || ((s.charAt(0) == 'G') && (s.charAt(1) == 'M') && (s.charAt(2) == 'T'))) {
                time = s.substring(3);
                boolean isMinus = false;

                // A lone minus becomes 0 with isMinus set, so UTC- gives GMT-00:00.
                if (time.charAt(0) == '-') {
                    isMinus = true;

                    if (time.length() == 1) {
                        time = "0";
                    }
                }

                if (time.charAt(0) == '+') {
                    time = time.substring(1);

                    if (time.length() == 0) {
                        time = "0";
                    }
                }

                int hh = 0;
                int mm = 0;
                String[] hhmm = time.split(":");

                // Without a colon the whole value is read as hours; minutes are read only after a
                // colon.
                if (hhmm.length <= 1) {
                    hh = Integer.parseInt(time);
                } else {
                    hh = Integer.parseInt(hhmm[0]);
                    mm = Integer.parseInt(hhmm[1]);
                }

                if (hh >= 0) {
                    if (isMinus) {
                        sb.append('-');
                    } else {
                        sb.append('+');
                    }
                } else {
                    hh = -hh;
                    sb.append('-');
                }

                sb.append(String.format(Locale.getDefault(), "%02d", hh));
                sb.append(':');
                sb.append(String.format(Locale.getDefault(), "%02d", mm));
            } else {
                sb.append("+00:00");
            }
        }

        return sb.toString();
    }

    /**
     * Reads until the array sized from the file length is full or the stream ends, and keeps the
     * result in fileBytes as well as returning it.
     */
    public byte[] readFileBytes(File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        fileBytes = new byte[(int) f.length()];
        int offset = 0;
        int n;

        while (offset < fileBytes.length &&
                (n = fis.read(fileBytes, offset, fileBytes.length - offset)) >= 0) {
            offset += n;
        }

        fis.close();
        return fileBytes;
    }

    /**
     * Request 13; the sub-camera screen gets the channel index and this screen's device index.
     */
    final void startSubCameraActivity(int index) {
        Intent i = new Intent(this, ActivitySettingAdvanced_SubCamera.class);
        i.putExtra("SubChannel", index);
        i.putExtra("P2PDev_index", deviceIndex);
        startActivityForResult(i, 13);
    }

    /**
     * Maps the brightness capability code to its entry array: 5 and 7 have their own arrays, and
     * any other code gives spinner_array_none. The three methods below work the same way for
     * environment (3), flip (4) and quality (2, 3, 4).
     */
    private int videoBrightnessArray(int ability) {
        switch (ability) {
            case 5:
                return R.array.video_brightness;

            case 7:
                return R.array.sc_video_brightness;
        }
        return R.array.spinner_array_none;
    }

    private int environmentModeArray(int ability) {
        switch (ability) {
            case 3:
                return R.array.environment_mode;
        }
        return R.array.spinner_array_none;
    }

    private int videoFlipArray(int ability) {
        switch (ability) {
            case 4:
                return R.array.video_flip;
        }
        return R.array.spinner_array_none;
    }

    private int videoQualityArray(int ability) {
        switch (ability) {
            case 2:
                return R.array.video_quality;

            case 4:
                return R.array.video_quality_gm_new;

            case 3:
                return R.array.video_quality_gm;
        }
        return R.array.spinner_array_none;
    }

    /**
     * Created disabled; the speaker-volume fetch follows when a device is attached.
     */
    private void initDoorbellSpeakerVolume() {
        ArrayAdapter<String> volumeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.doorbell_speaker_volume));
        volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDoorbellSpeakerVolume.setAdapter(volumeAdapter);
        spinDoorbellSpeakerVolume.setOnItemSelectedListener(spinnerItemSelectedListener);
        spinDoorbellSpeakerVolume.setOnTouchListener(spinnerTouchListener);
        spinDoorbellSpeakerVolume.setEnabled(false);

        if (device != null) {
            device.sendIOCtrl_fetchDoorbellSpeakerVolume();
        }
    }


    /**
     * Counts uploadProgress from 1 to 100, one step every 2 seconds, so the bar fills in about 200
     * seconds whatever the device does. An exception in a step is logged and the loop carries on.
     * As an inner class it reads and writes the activity's fields directly.
     */
    class FirmwareProgressTask extends AsyncTask<Void, Integer, Void> {

        private FirmwareProgressTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            while (uploadProgress < 100) {
                try {
                    // The shared counter is raised before publishing, so the first value shown is
                    // 1.
                    uploadProgress++;
                    publishProgress(uploadProgress);
                    Thread.sleep(2000);
                } catch (Exception e) {
                    Log.d("Exception", e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadProgress = 0;
        }

        /**
         * Uses the shared uploadProgress field rather than the published values.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null) {
                progressDialog.setProgress(uploadProgress);
            }
        }

        /**
         * When counting ends, the progress dialog closes, a non-cancellable wait dialog of 300000
         * ms (5 minutes) opens with isFirmwareUpgrading set again, and a timer of the same length
         * that ticks every second starts.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            countdownDialog = new WaitFirmwareDialog(ActivitySettingAdvanced.this, 300000, R.string.btnModifyPasswd);
            countdownDialog.setCancelable(false);
            isFirmwareUpgrading = true;
            countdownDialog.show();
            new FirmwareUploadTimeoutTimer(ActivitySettingAdvanced.this, 300000L, 1000L).start();
        }
    }

    /**
     * 等待對話框執行緒。
     */
    class WaitingDialogThread extends Thread {
        public TextView messageText = null;
        public AlertDialog waitDialog = null;
        public int messageType = 1;
        private boolean isRunning = true;
        final ActivitySettingAdvanced activity = ActivitySettingAdvanced.this;
        /**
         * Created when the thread object is built, so it uses that building thread's Looper;
         * messages it sends are handled there by SettingsMessageHandler, which gets this thread.
         */
        private Handler handler = new Handler(new SettingsMessageHandler(this));

        public WaitingDialogThread(AlertDialog dlg, TextView msg, int msgtype) {
            waitDialog = dlg;
            messageText = msg;
            messageType = msgtype;
        }

        /**
         * Clears the flag on this thread, then joins and clears whichever thread the activity's
         * waitingThread field holds. startWaitingDialog and onDestroy call it on that same thread,
         * so the caller waits until run leaves its current sleep.
         */
        public void stopWaiting() {
            isRunning = false;
            if (waitingThread != null && waitingThread.isAlive()) {
                try {
                    waitingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                waitingThread = null;
            }
        }

        /**
         * Sleeps in one-second steps while isRunning is set, then dismisses its dialog if it is
         * showing and posts messageType to its handler.
         */
        @Override
        public void run() {
            while (isRunning) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            // The empty message carries only messageType; startWaitingDialog passes 2.
            handler.sendEmptyMessage(messageType);
        }
    }
}
