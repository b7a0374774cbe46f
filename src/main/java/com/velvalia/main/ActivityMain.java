/*
 * Runs the main screen of a P2P camera app. It loads camera rows from the local database into the
 * static devices list, shows them in a ListView through the inner DeviceListAdapter, and starts or
 * stops their connections as the activity moves through its lifecycle. Device callbacks arrive on
 * other threads and are packed into Messages for the handler, whose MainMessageHandler reacts by
 * calling back into methods such as updateDeviceStatus or refreshDeviceList. onCreate either shows
 * a PIN lock dialog or runs startupFlow, which chooses between the zero-device layout and the main
 * layout. Many small listener and runnable classes receive this activity and use its
 * package-private fields and methods, so those members are shared state.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.rating.RatingManager;
import app.rating.StoreType;

import popup.ActionItem;
import popup.QuickActionMenu;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.MainHelper;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.cloud.web.OnOmgWebListener;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.general.NetworkInformation;
import com.lorsatec.sdk.general.PinCodeManager;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the device listener interfaces so each P2PDev can report to it. loadDevices and
 * onResume register it on every device, onPause removes only the AV listener, and onDestroy
 * removes both before stopping the connections.
 */
public class ActivityMain extends Activity implements IAVListener, IRecvIOCtrlListener {

    MainApplication app;
    public SharedPreferences prefs;

    /**
     * SharedPreferences key holding the version code saved when the GDPR dialog was accepted;
     * startupFlow compares it with the running version code.
     */
    private final String previousVersionKey = "Previous Version Code";
    /**
     * SharedPreferences key for the boolean set by the agree button in showAnnouncement(true);
     * while it is false, startupFlow shows the announcement again.
     */
    private final String gdprAgreedKey = "Agree GDPR Announcement";

    /**
     * Path of the tab-separated record file on external storage. addLog writes only when this file
     * already exists, so creating the file switches logging on.
     */
    private static final String recordFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record/jsw.txt";

    /**
     * a list of the P2P device which has been added into the list
     */
    public static List<P2PDev> devices = new ArrayList<>();

    /**
     * Bound only in initViews, so it stays null while the zero-device layout is shown.
     */
    private ImageButton infoButton;

    /**
     * a button to add new device into the list
     */
    ImageButton addDeviceButton;

    /**
     * Bound only in initZeroDeviceLayout and hidden there when the show_add_new_system resource is
     * false.
     */
    private TextView addSystemText;
    /**
     * a ListView showing the devices
     */
    private ListView deviceListView;

    /**
     * a customized dialog window
     */
    CustomDialog customDialog;

    /**
     * adapter for the device list
     */
    DeviceListAdapter deviceAdapter;

    /**
     * Maps each quad slot from 0 to 3 to a device UID. Because it is a TreeMap, iteration in
     * onPause and getQuadIndex visits the slots in ascending order.
     */
    Map<Integer, String> quadIndexMap = new TreeMap<Integer, String>();

    /**
     * Hidden field that receives the typed PIN digits while the four visible boxes only mirror
     * progress; it is assigned in showPinLock before PinTextWatcher is built.
     */
    EditText pinHiddenEdit = null;

    /**
     * Visible PIN boxes; PinTextWatcher writes into them by pinIndex, so the array length of 4
     * caps the PIN at four digits.
     */
    EditText[] pinEdits = new EditText[4];

    /**
     * Built by initQuickActionMenu with its click and dismiss listeners; it stays null until that
     * method runs.
     */
    QuickActionMenu quickActionMenu = null;

    /**
     * Both dialogs are closed by dismissProgressDialogs in onPause and whenever the
     * DismissProgressTimer calls it.
     */
    ProgressDialog progressDialog = null;
    ProgressDialog waitingDialog = null;
    /**
     * Created in onCreate before startupFlow or the PIN lock, and used later by initNotifications
     * from onStart, so it must exist before onStart runs.
     */
    MainHelper mainHelper;
    PinCodeManager pinCodeManager;

    /**
     * Indicates the index of PIN code digits.
     */
    int pinIndex = 0;

    /**
     * Indicates the device that is selected by the user
     */
    private int selectedIndex = -1;

    /**
     * Records the PIN code entered by the user.
     */
    String pinText = "";

    /**
     * Indicates this activity is in edit mode or not.
     */
    boolean editMode = false;

    /**
     * Indicates whether any device has been added or not.
     */
    boolean hasDevices = false;

    /**
     * When true, the next non-empty text change seen by PinTextWatcher is skipped once and the
     * flag is cleared, which lets other code change the hidden field without advancing a PIN box.
     */
    boolean ignorePinText = false;

    /**
     * Long item width
     */
    public static int listItemWidth = 1;

    /**
     * Volatile so that a write from one thread is seen by reads on other threads without extra
     * locking.
     */
    public static volatile int lifecycleState = 1;

    /**
     * When true and at least one device is listed, the Back key sends the task to the background
     * instead of running onBackPressed.
     */
    boolean minimizeOnBack = false;

    private boolean pendingFlag = false;

    /**
     * True from onResume until onPause, which reset it in that order.
     */
    boolean isForeground = true;

    String newViewPassword;

    boolean notifyEnabled;

    CountDownTimer countDownTimer;
    public int itemIndex = 0;

    /**
     * The view that showQuickActionMenu uses as the popup anchor; it must be assigned before that
     * method is called.
     */
    public View anchorView;

    /**
     * The listener objects are built once per activity instance, and both initViews and
     * initZeroDeviceLayout attach these same add-device listeners.
     */
    private View.OnClickListener addDeviceListener = new AddDeviceClickListener(this);

    private View.OnLongClickListener addDeviceLongListener = new AddDeviceLongClickListener(this);

    private ImageButton settingButton;

    /**
     * Toggles edit mode; onBackPressed fires it through settingButton.callOnClick so Back leaves
     * edit mode the same way a tap would.
     */
    private View.OnClickListener settingListener = new EditModeToggleListener(this);

    /**
     * a flag to limit the device list refresh behavior
     */
    private boolean refreshing = false;

    ImageButton reconnectButton;
    /**
     * Listener for the reconnect button; the class receives this activity and can call its
     * package-private methods such as startAllConnections.
     */
    private View.OnClickListener reconnectListener = new MainActionClickListener(this);

    ImageButton quadViewButton;
    private View.OnClickListener quadViewListener = new MainMenuClickListener(this);

    private View.OnClickListener infoListener = new MainViewClickListener(this);

    /**
     * handles the messages received from the device which has been connected,
     * and messages from the user's interaction
     */
    private Handler handler = new Handler(new MainMessageHandler(this));

    /**
     * Creates and initializes the activity. onCreate() is where you should do all of your normal static set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The crash handler below uses the application context, so it does not hold this activity
        // once the activity is gone.
        super.onCreate(savedInstanceState);

        // Protect from the unexpected crash that we never know what happened.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this.getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath(), null));

        // The cast assumes the manifest declares MainApplication as the application class;
        // onResume reads preferences through this reference.
        app = (MainApplication) getApplication();

        // Paired with P2PDev.deinitAll in onDestroy, which runs only after every device has been
        // stopped.
        P2PDev.initAll();

        // Pass this process id to logcat -P
        String cmd = "logcat -P " + android.os.Process.myPid();
        // Runs logcat with -P and this process id, then blocks the UI thread in waitFor until the
        // command exits; an interrupt or IO failure is only printed and startup carries on.
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Stores network availability in P2PDev's static state before any connection starts; with
        // no network the only reaction is a toast, and startAllConnections checks again later.
        boolean isNetworkAvail = NetworkInformation.Companion.isNetworkAvailable(this);
        P2PDev.setNetworkAvailable(isNetworkAvail);
        if (!isNetworkAvail) {
            TipUtil.showToast(this, this.getText(R.string.tips_no_network).toString());
        }

        // A permitAll policy turns off StrictMode's main-thread checks, so calls such as the
        // database reads in getDeviceCount and loadDevices can run on the UI thread without
        // StrictMode reporting them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Row width in pixels for the adapter, 12 px narrower than the screen. For example, a 1080
        // px wide screen gives 1068, and the adapter sets the row height to 1068*9/16 = 600 for
        // wide-screen devices or 1068*3/4 = 801 otherwise.
        listItemWidth = DisplayInformation.geDisplayMetrics(this).widthPixels - 12;

        // Counts rows in the database rather than the devices list, because the list is still
        // empty until loadDevices runs.
        hasDevices = getDeviceCount() > 0;

        mainHelper = new MainHelper(this);

        pinCodeManager = new PinCodeManager();

        // The PIN lock is offered only when devices exist and the PIN manager asks for a lock at
        // start; on that path startupFlow is not called here.
        if (hasDevices && pinCodeManager.isLockWhenStarting(this)) {
            showPinLock();
        } else {
            startupFlow();
        }
    }

    /**
     * Called when the activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        // Logs the onDestroy lifecycle step under the activity's name.
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onDestroy","ActivityMain");

        // Clears notification ids 0 and 1; showNotification posts under id 1.
        cancelNotifications();

        // Each device loses both listener registrations and has its connections closed before
        // deinitAll tears down the shared P2P state.
        if ((devices != null) && (!devices.isEmpty())) {
            for (P2PDev dev : devices) {
                dev.unregAVListener(this);
                dev.unregRecvIOCtrlListener(this);
                dev.breakAllConnect();
                dev.stopConn(true);
            }
        }

        P2PDev.deinitAll();

        super.onDestroy();
    }

    /**
     * Handles the exit item of the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item id 1 is the exit item added in onPrepareOptionsMenu; sending it through
        // onBackPressed means edit mode is left first instead of closing the screen.
        if (menuItem.getItemId() == 1) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Defines what I do when the user clicks on the Back button.
     */
    @Override
    public void onBackPressed() {
        // settingButton is assigned only by initViews, so this branch relies on edit mode being on
        // only while the main layout is in use.
        if (editMode) {
            settingButton.callOnClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Defines what I do when the user clicks on the Back key.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean isHandle;
        // Back is always reported as handled: it either minimizes the task or goes through
        // onBackPressed; every other key goes to the default handling.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            if (devices.size() > 0 && minimizeOnBack) {
                moveTaskToBack(true);
                isHandle = true;
            } else {
                onBackPressed();
                isHandle = true;
            }
        } else {
            isHandle = super.onKeyDown(KeyCode, event);
        }

        return isHandle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reacts only to an "add_camera" extra. A database count of 1 or less means the newly
        // saved camera is the first one, so the screen switches from the zero-device layout to the
        // main layout; for example, the first camera gives count 1 and triggers initMainLayout,
        // which loads it.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.getBoolean("add_camera", false)) {
                boolean noDevice = getDeviceCount() <= 1;

                if (noDevice) {
                    hasDevices = true;
                    initMainLayout();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the onActivityResult lifecycle step under the activity's name.
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onActivityResult","ActivityMain");

        // Request code 0: on RESULT_OK the returned index points into the static devices list.
        // With one or fewer rows the whole main layout is rebuilt, and the device is read only
        // afterwards so it comes from the reloaded list. Otherwise the existing entry is
        // re-registered, disconnected if connected, and the list redrawn.
        if (requestCode == 0) {
            int devIndex;
            P2PDev dev;
            if (resultCode == RESULT_OK) {
                hasDevices = true;
                devIndex = data.getIntExtra("P2PDev_index", -1);
                if (devIndex >= 0) {
                    if (getDeviceCount() <= 1) {
                        initMainLayout();
                        dev = devices.get(devIndex);
                    } else {
                        dev = devices.get(devIndex);
                        dev.regAVListener(this);
                        dev.regRecvIOCtrlListener(this);

                        if (dev.isConnected()) {
                            dev.stopConn(false);
                        }

                        refreshDeviceList();
                    }

                    // A countdown of 120 goes to the handler as message 5008 for the chosen
                    // device.
                    if (data.getBooleanExtra("needToCountdown", false)) {
                        sendCountdownMessage(dev, 120);
                    }
                }
            } else if ((resultCode == RESULT_CANCELED) && (getResources().getBoolean(R.bool.support_wizard_back_failed_message))) {
                // On cancel this runs only when the wizard-failure resource is true and the result
                // carries "back_to_main".
                if ((data != null) && (data.getBooleanExtra("back_to_main", false))) {
                    showAddCameraFail();
                }
            }
        } else if (requestCode == 3) {
            // Request code 3: on RESULT_OK the device is re-registered, and when "needReconnect"
            // is set it is stopped, the UI thread sleeps 600 ms if it was connected, and the
            // connection is then started with argument 0 before the list is redrawn.
            int devIndex;
            P2PDev dev;
            if (resultCode == RESULT_OK) {
                devIndex = data.getIntExtra("P2PDev_index", -1);
                boolean isNeedReconnect = data.getBooleanExtra("needReconnect", false);

                if (devIndex >= 0) {
                    dev = devices.get(devIndex);
                    dev.regAVListener(this);
                    dev.regRecvIOCtrlListener(this);

                    if (isNeedReconnect) {
                        if (dev.isConnected()) {
                            dev.stopConn(false);
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        dev.startConn(0);
                    }

                    refreshDeviceList();
                }
            } else if(resultCode == 10) {
                // Result code 10 carries a device index and an optional "countdown" extra; when
                // that extra is missing the countdown sent is 200.
                if ((data != null) && (data.getIntExtra("P2PDev_index", -1)) >= 0) {
                    sendCountdownMessage(devices.get(data.getIntExtra("P2PDev_index",-1)), data.getIntExtra("countdown", 200));
                }
            }
        } else if (requestCode == 4) {
            // Request code 4: asks MainHelper for the arm setting status of the returned device.
            if (resultCode == Activity.RESULT_OK) {
                int devIndex = data.getIntExtra("P2PDev_index", -1);

                if (devIndex >= 0) {
                    P2PDev dev = devices.get(devIndex);
                    mainHelper.getArmSettingStatus(mainHelper.getEx_IOCTRL_ArmSetting(dev));
                }
            }
        }
    }

    /**
     * Called when your activity's options menu needs to be created.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds the exit item (id 1) only when the menu is empty, so repeated prepare calls do not
        // add it again.
        if (menu.size() == 0) {
            menu.add(0, 1, 1, this.getText(R.string.opt_menuItem_exit).toString())
                    .setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Call when the current activity is being paused and is no longer the focus.
     * The activity is still visible to the user.
     */
    @Override
    protected void onPause() {
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onPause", "ActivityMain");

        super.onPause();
        // Cleared before dialogs are dismissed and quad slots saved, so other code sees the
        // activity as backgrounded from here on.
        isForeground = false;

        dismissProgressDialogs();

        // Persists every filled quad slot as (UID, slot, database row id); getDeviceId returns -1
        // when no listed device has that UID.
        if (getResources().getBoolean(R.bool.support_4_quads)) {
            for (int key : quadIndexMap.keySet()) {
                mainHelper.saveFourQuadIndexStatus(quadIndexMap.get(key), key, getDeviceId(quadIndexMap.get(key)));
            }
        }

        // Only the AV listener is removed here; IO control listeners stay registered, so IO
        // control data still reaches the handler while the activity is paused.
        for (P2PDev dev : devices) {
            dev.unregAVListener(this);
        }
    }

    /**
     * Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for your activity to start interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onResume","ActivityMain");

        isForeground = true;

        // Hardware decoding is switched on only when the stored preference equals "value_on"; any
        // other value turns it off.
        HwH264Decoder.setHardwareDecode(app.getPreference("key_liveview_hw_decode_switch").equals("value_on"));

        // With devices present, every device is registered again, connections are started, and a
        // DismissProgressTimer of 3000 ms with 100 ms ticks is started.
        if (hasDevices) {
            for (P2PDev dev : devices) {
                dev.regAVListener(this);
                dev.regRecvIOCtrlListener(this);
            }

            startAllConnections();

            new DismissProgressTimer(this, 3000, 100).start();
        }
    }

    /**
     * Call when the activity is becoming visible to the user. Followed by onResume()
     * if the activity comes to the foreground, or onStop() if it is becoming hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Logs the onStart lifecycle step under the activity's name.
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onStart","ActivityMain");

        // Initialize the notifications if it has not been done.
        initNotifications();
        // Called on every onStart; loginWeb does nothing when the web controller already reports a
        // login.
        loginWeb();
    }

    /**
     * Call when the activity is no longer visible to the user, because another activity has been resumed
     * and is covering this one. Followed by either onRestart() if the activity is coming back to interact
     * with the user, or by onDestroy() if this activity is going away.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Logs the onStop lifecycle step under the activity's name.
        DebugName.Debug(DebugName.ACTIVITY_LIFE_CYCLE, "onStop","ActivityMain");
    }

    /**
     * Video frames are ignored on this screen; list thumbnails come from snapshots requested in
     * startAllConnections.
     */
    @Override
    public void updateVFrame(Bitmap bmp, Object userObject) {
    }

    // Video data/base information
    @Override
    public void updateAVInfo(int msgType, Object userObject, int msgArg1, int msgArg2) {
        // Called on a device thread. Copying the values into a Message hands the work to the
        // handler, which was built during activity construction and so uses the main looper;
        // msgType becomes the message code.
        Message message = handler.obtainMessage();
        message.what = msgType;
        message.arg1 = msgArg1;
        message.arg2 = msgArg2;
        message.obj = userObject;
        handler.sendMessage(message);
    }

    @Override
    public void updateAVInfo2(int i, Object o, int i1, int i2) {
    }

    // IOTRL data
    @Override
    public void onRecvIOCtrlData(int type, Object userObject, byte[] data) {
        // The payload goes into the Bundle under "data" only when it is non-null; arg1 and arg2
        // are left at 0.
        Message message = handler.obtainMessage();
        message.what = type;
        message.obj = userObject;

        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
        }

        handler.sendMessage(message);
    }

    private void loginWeb() {
        // Gets the web controller for the configured cloud domain; the listener is set before
        // login so the result reaches OmgWebLoginListener.
        JswOmgWebController controller = JswOmgWebController.getWebController(this, getString(R.string.config_cloud_server_domain));
        if (!controller.isLogined()) {
            controller.setListener(omgWebListener);
            LogHelper.debug("JswMain", "Try to Login Web");
            controller.login();
        }
    }

    private OnOmgWebListener omgWebListener = new OmgWebLoginListener(this);

    /*****************************************************************************************
     * Private Methods
     ******************************************************************************************/

    /**
     * Dismiss all progress dialogs.
     */
    void dismissProgressDialogs() {
        // Each dialog is dismissed only when it exists and is showing, so calling this repeatedly
        // is harmless.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }

        if ((waitingDialog != null) && (waitingDialog.isShowing())) {
            waitingDialog.dismiss();
        }
    }

    /**
     * The field is set to null only when the dialog was showing; a dialog that exists but is
     * hidden keeps its reference.
     */
    final void dismissCustomDialog() {
        if ((customDialog != null) && (customDialog.isShowing())) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Initialize all UI views.
     */
    private void initViews() {
        // Must run after setContentView with the main layout, because every lookup below expects
        // those view ids.
        addDeviceButton = (ImageButton) findViewById(R.id.img_add_device);
        addDeviceButton.setOnClickListener(addDeviceListener);
        addDeviceButton.setOnLongClickListener(addDeviceLongListener);

        settingButton = (ImageButton) findViewById(R.id.img_setting);
        settingButton.setOnClickListener(settingListener);

        reconnectButton = (ImageButton) findViewById(R.id.img_reconn);
        reconnectButton.setOnClickListener(reconnectListener);

        infoButton = (ImageButton) findViewById(R.id.img_info);
        infoButton.setOnClickListener(infoListener);

        quadViewButton = (ImageButton) findViewById(R.id.img_quad_view);
        // The quad-view button is shown only when the support_4_quads resource is true; its
        // listener is attached either way.
        quadViewButton.setVisibility(getResources().getBoolean(R.bool.support_4_quads) ? View.VISIBLE : View.GONE);
        quadViewButton.setOnClickListener(quadViewListener);

        // The adapter reads the static devices list directly, so any change to that list needs
        // refreshDeviceList to appear on screen.
        deviceAdapter = new DeviceListAdapter(this);
        deviceListView = (ListView) findViewById(R.id.lst_cams);
        deviceListView.setAdapter(deviceAdapter);
    }

    final void startQuadViewThread() {
        // Starts QuadViewLauncher on a new thread only when at least one quad slot is filled.
        if (quadIndexMap.size() > 0) {
            new Thread(new QuadViewLauncher(this)).start();
        }
    }

    private void initQuadViewIndex(){
        // Logs whether the 4-quad resource is enabled.
        DebugName.Debug(DebugName.FOUR_QUADS, "initQuadViewIndex", "ActivityMain", "support 4 quads = "+getResources().getBoolean(R.bool.support_4_quads));

        // Rebuilds the slot map from the slot saved for each device's UID. The inner loop accepts
        // only saved values 0 to 3, so -1 (the value updateQuadIndex saves on removal) is ignored,
        // and when two devices saved the same slot the later one in the list wins.
        if (devices.size() > 0) {
            quadIndexMap.clear();
            for (int deviceIndex = 0; deviceIndex < devices.size(); deviceIndex++) {
                for (int quadIndex = 0; quadIndex < 4; quadIndex++) {
                    if (mainHelper.getFourQuadIndex(devices.get(deviceIndex).getDev_id1()) == quadIndex) {
                        quadIndexMap.put(quadIndex, devices.get(deviceIndex).getDev_id1());
                    }
                }
            }

            // With no saved slots, the first devices fill slots 0 up to 3 in list order; for
            // example, with 6 devices, devices 0 to 3 take slots 0 to 3 and the other two get
            // none.
            if (quadIndexMap.isEmpty()) {
                int autoCount = 0;

                if (devices.size() <= 4) {
                    autoCount = devices.size();
                } else {
                    autoCount = 4;
                }

                for (int i = 0; i < autoCount; i ++) {
                    quadIndexMap.put(i, devices.get(i).getDev_id1());
                }
            }
        } else {
            // With an empty list the quad-view button is disabled rather than hidden.
            quadViewButton.setEnabled(false);
        }
    }

    /**
     * Reads the devices from the database, then loads them into the list
     * which would be shown on the main screen.
     */
    private void loadDevices() {
        // Existing devices are disconnected and removed first, so reloading does not duplicate
        // entries or leave old connections open.
        if (!devices.isEmpty()) {
            for (P2PDev dev : devices) {
                dev.breakAllConnect();
                dev.stopConn(true);
            }
            devices.clear();
        }

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        Cursor cursor;
        String UID;
        P2PDev dev;

        try {
            cursor = dbHelper.loadAll();

            while (cursor.moveToNext()) {
                // Column layout used here: 0 row id, 1 camera name, 2 encoded UID, 5 encoded view
                // password, 7 model info; the UID and password are decoded through DatabaseHelper.
                UID = DatabaseHelper.decodeString(cursor.getString(2));

                dev = new P2PDev();
                dev.set_id(cursor.getLong(0));
                dev.setCam_name(cursor.getString(1));
                dev.setDev_id1(UID);
                // Called after setDev_id1, because it builds from the UID just set.
                dev.assembleUID();
                String pwd = DatabaseHelper.decodeString(cursor.getString(5));
                dev.setView_pwd(pwd);
                String str = cursor.getString(7);
                dev.setModelOfDevInfo(str);

                // Registering while loading lets connection events from each new device reach this
                // activity right away.
                dev.regAVListener(this);
                dev.regRecvIOCtrlListener(this);

                // Every loaded device starts outside live view, which startAllConnections checks
                // before asking for a snapshot.
                dev.setEnterLiveView(false);

                // Only devices whose isOvSerial check is true are given the ActivityManager, the
                // package name and the value 6 through enableDisconnectInBackground.
                if (dev.isOvSerial()) {
                    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                    dev.enableDisconnectInBackground(activityManager, getPackageName(), 6);
                }

                devices.add(dev);
            }

            cursor.close();
            dbHelper.close();
            // Asks the UI thread to redraw the list once every row has been added.
            refreshDeviceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the devices that are currently in our list.
     */
    private int getDeviceCount() {
        // Any exception returns 0, so a database failure makes the screen act as if no device
        // exists.
        int count = 0;

        try {
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            count = dbHelper.getCount();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Send connection command for all devices within the devices list.
     */
    final void startAllConnections() {
        // The refreshing flag stops overlapping runs; it is cleared both on the no-network exit
        // and at the end of the background thread.
        if (refreshing) {
            return;
        }

        refreshing = true;

        boolean isNetworkAvail = NetworkInformation.Companion.isNetworkAvailable(this);
        P2PDev.setNetworkAvailable(isNetworkAvail);
        if (!isNetworkAvail) {
            TipUtil.showToast(this, this.getText(R.string.tips_no_network).toString());
            refreshing = false;
            return;
        }

        // The background loop walks a copy, so changes to devices on the UI thread during the run
        // do not affect the loop.
        final List<P2PDev> snapshot = new ArrayList<>(devices);
        new Thread(() -> {
            int i = 0;
            for(P2PDev dev : snapshot){
                // Each device's retry counter is reset to 0 here; updateDeviceStatus uses it to
                // limit reconnect attempts.
                retryCounts.put(dev, 0);
                // The start argument grows by 50 per list position, so device 0 gets 0, device 1
                // gets 50 and device 3 gets 150.
                dev.startConn(i * 50);

                // Get a snapshot for connected devices that are not in live view.
                if (dev.isConnected() && !dev.getEnterLiveView() && !dev.mParam.isCameraHub()) {
                    dev.startGetOnePicFromRealStream();
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }

                i++;
            }
            // The list is redrawn once after all devices have been started, and only then is the
            // refreshing flag cleared.
            refreshDeviceList();
            refreshing = false;
        }).start();
    }

    final void refreshDeviceList() {
        // Posts ListRefreshRunnable to the UI thread, so this can be called from the background
        // thread in startAllConnections.
        runOnUiThread(new ListRefreshRunnable(this));
    }

    final void showGplDialog() {
        // The dialog returned by show2 is stored in customDialog so that dismissCustomDialog can
        // close it later.
        WebView wv = new GplAnnouncementView().createView();

        CustomDialog cd = new CustomDialog(this);
        cd.setCustomContent(wv);
        cd.setCancelable(true);
        cd.setRightButtonEnabled(false);
        cd.setLeftButton(getText(R.string.btn_ok), new MainButtonClickListener(this));
        customDialog = cd.show2();
    }

    final void showQuickActionMenu(){
        QuickActionProvider qap = new QuickActionProvider();
        // A menu is shown only when the provider returns an ArrayList; for any other result
        // nothing appears. The items are added in list order and the popup is anchored at
        // anchorView.
        Object extraIf = qap.getExtraItems();
        ListIterator<ActionItem> item;

        if (extraIf instanceof ArrayList<?>) {
            item = ((ArrayList<ActionItem>) extraIf).listIterator();
            QuickActionMenu menu = new QuickActionMenu(this);

            for (; item.hasNext(); ) {
                menu.addActionItem(item.next());
            }

            menu.setItemClickListener(new QuickActionItemListener(this, qap));
            menu.show(anchorView);
        }
    }

    /**
     * Clears out the existing notifications.
     */
    private void cancelNotifications() {
        // Clears notification ids 0 and 1 from the notification manager.
        NotificationManager nmr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nmr.cancel(0);
        nmr.cancel(1);
    }

    /**
     * Initializes the main layout and defines the actions for all controls.
     */
    void initMainLayout() {
        // The order matters: the layout must exist before initViews, loadDevices fills the
        // adapter's list, the quad map needs both devices and quadViewButton, and
        // setControlsVisibility needs the buttons bound by initViews.
        setContentView(R.layout.main);

        initViews();
        loadDevices();

        if (getResources().getBoolean(R.bool.support_4_quads)) {
            initQuadViewIndex();
        }

        setControlsVisibility(View.VISIBLE);
    }

    protected void showPinLock() {
        // The dialog cannot be cancelled, dismissed by an outside touch, or closed with its
        // buttons, so only PIN entry can move past it.
        View v = View.inflate(this, R.layout.passcodelock, null);

        customDialog = new CustomDialog(this);
        customDialog.setTitle(getResources().getString(R.string.pin_lock_verify_title));
        customDialog.setCustomContent(v);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.setLeftButtonEnabled(false);
        customDialog.setRightButtonEnabled(false);
        customDialog.show2();

        CheckBox chkLock = (CheckBox) v.findViewById(R.id.passlock_chk);
        TextView tipsView = (TextView) v.findViewById(R.id.passlock_tips);
        pinHiddenEdit = (EditText) v.findViewById(R.id.passlock_editTextHide);
        pinEdits[0] = (EditText) v.findViewById(R.id.passlock_editText1);
        pinEdits[1] = (EditText) v.findViewById(R.id.passlock_editText2);
        pinEdits[2] = (EditText) v.findViewById(R.id.passlock_editText3);
        pinEdits[3] = (EditText) v.findViewById(R.id.passlock_editText4);

        Button btnBack = (Button) v.findViewById(R.id.passlock_back);

        tipsView.setText( this.getText(R.string.pin_lock_verify));
        // The lock-enable checkbox and the back button are hidden because this dialog only checks
        // a PIN.
        chkLock.setVisibility( View.GONE );
        btnBack.setVisibility(View.GONE);

        // PinTextWatcher's constructor calls requestFocus on pinHiddenEdit, so the field has to be
        // assigned above before the watcher is built.
        pinHiddenEdit.addTextChangedListener(new PinTextWatcher());
        pinHiddenEdit.setOnKeyListener(new BackKeyListener(this));

        for( int i = 0 ; i < 4; ++i ){
            // Each visible box gets its own MainTouchListener; the keyboard is opened 100 ms later
            // by ShowSoftInputRunnable.
            pinEdits[i].setOnTouchListener( new MainTouchListener(this));
        }

        pinHiddenEdit.postDelayed( new ShowSoftInputRunnable( this ), 100 );
    }

    @SuppressLint("InflateParams")
    protected void showAddCameraFail() {
        // Any dialog that is showing is closed before customDialog is replaced.
        dismissCustomDialog();

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_add_camera_fail,null);
        customDialog = new CustomDialog(this);
        customDialog.setCustomView(view);

        // Both values are 5000 ms, so MainCountDownTimer reaches its finish 5000 ms after start.
        new MainCountDownTimer(this, 5000, 5000).start();
    }

    /**
     * Initializes the main layout if there is no device/camera added.
     */
    void initZeroDeviceLayout(){
        // Binds only the add button and the optional text; initViews is not run for this layout,
        // so the main-layout buttons stay unbound.
        setContentView(R.layout.main_0dev);

        addDeviceButton = (ImageButton) findViewById(R.id.img_add_device);
        addSystemText = (TextView) findViewById(R.id.txv_add_new_system);

        if (false == getResources().getBoolean(R.bool.show_add_new_system)) {
            addSystemText.setVisibility(View.GONE);
        }

        addDeviceButton.setOnClickListener(addDeviceListener);
        addDeviceButton.setOnLongClickListener(addDeviceLongListener);
    }

    /**
     * Only a match after index 0 is styled; no match, or a match at index 0, returns src
     * unchanged. The matched phrase is coloured with 0x00FF00 | 0xFF000000 = 0xFF00FF00, fully
     * opaque green, and scaled to 1.5 times the text size.
     */
    final CharSequence highlightMappingOk(String src) {
        Spannable textSpan;
        int idx = src.indexOf("mapping is OK");

        if ( idx > 0 ) {
            textSpan = new SpannableStringBuilder(src);
            int highlightColor = 0x00FF00;
            textSpan.setSpan(new ForegroundColorSpan(highlightColor | 0xFF000000), idx, idx+"mapping is OK".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new RelativeSizeSpan(1.5f), idx, idx+"mapping is OK".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            return src;
        }

        return textSpan;
    }

    /**
     * Menu order: PIN lock (1), event notify (2), hardware decoding (4), then GDPR (8), GPL (7)
     * and manual (5) when their resources are true, then rate (6) and about (3). The click and
     * dismiss listeners receive this activity.
     */
    void initQuickActionMenu(){
        ActionItem passcodeItem = new ActionItem(1, getText(R.string.menu_title_pin_lock).toString(), getResources().getDrawable(R.drawable.menu_pin_lock));
        ActionItem notifyItem = new ActionItem(2, getText(R.string.optEventNotify).toString(), getResources().getDrawable(R.drawable.menu_about));
        ActionItem videoDecoderItem = new ActionItem(4, getString(R.string.txtVideoHwDecodeEnable), getResources().getDrawable(R.drawable.menu_about));
        ActionItem pushStatusItem = new ActionItem(7, "Push Staus", getResources().getDrawable(R.drawable.menu_about));
        ActionItem rateItem = new ActionItem(6, getText(R.string.rate_dialog_title).toString(), getResources().getDrawable(R.drawable.menu_about));
        ActionItem aboutItem = new ActionItem(3, getText(R.string.optAbout).toString(), getResources().getDrawable(R.drawable.menu_about));

        quickActionMenu = new QuickActionMenu(this, 1);
        quickActionMenu.addActionItem(passcodeItem);
        quickActionMenu.addActionItem(notifyItem);
        quickActionMenu.addActionItem(videoDecoderItem);

        if (getResources().getBoolean(R.bool.support_gdpr_in_quick_action)) {
            ActionItem gdprItem = new ActionItem(8, getString(R.string.optGDPR), getDrawable(R.drawable.menu_about));
            quickActionMenu.addActionItem(gdprItem);
        }

        DebugName.Debug(DebugName.GPL_Announcement, "initQAction", "ActivityMain", "is GPL in quick action = "+getResources().getBoolean(R.bool.support_gpl_announcement_in_quick_action));
        if (getResources().getBoolean(R.bool.support_gpl_announcement_in_quick_action)) {
            String gplStr = getString(R.string.customized_quick_action_item_text);
            ActionItem gplItem = new ActionItem(7, gplStr, getResources().getDrawable(R.drawable.menu_about));
            quickActionMenu.addActionItem(gplItem);
        }

        DebugName.Debug(DebugName.QUICK_ACTION, "initQAction", "ActivityMain", "customize manual support ? "+ getResources().getBoolean(R.bool.support_manual_selector));
        if (getResources().getBoolean(R.bool.support_manual_selector)) {
            ActionItem manualItem = new ActionItem(5, getText(R.string.Manual).toString(), getResources().getDrawable(R.drawable.menu_about));
            quickActionMenu.addActionItem(manualItem);
        }
        quickActionMenu.addActionItem(rateItem);
        quickActionMenu.addActionItem(aboutItem);

        quickActionMenu.setItemClickListener(new QuickActionDismissListener(this));
        quickActionMenu.setDismissListener(new MainDismissListener(this));
    }

    protected void startupFlow(){
        // prefs is assigned only when GDPR support is on, and the agree button in
        // showAnnouncement(true) writes through it.
        if (getResources().getBoolean(R.bool.support_gdpr)) {
            prefs  = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // The stored version defaults to current+1, so with no stored version only the agreed
            // flag counts. For example, a stored 12 with a running 13 gives 13 > 12 and the dialog
            // is shown again after an upgrade.
            if (!prefs.getBoolean(gdprAgreedKey, false) || getVersionCode(this) > prefs.getInt(previousVersionKey, getVersionCode(this)+1)) {
                showAnnouncement(true);
            }
        }

        // Posts notification id 1 with the current version name.
        showNotification(String.format("Current Ver:%s", getVersionName(this)));

        // The rating dialog is considered only when devices exist, after the main layout is built.
        if (!hasDevices) {
            initZeroDeviceLayout();
        } else {
            initMainLayout();

            showRatingDialog(false);
        }
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    String getVersionName(Context context) {
        String ver = "";
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the empty version name
        }
        return ver;
    }

    /**
     * Returns 0 when the package lookup fails, which makes the upgrade check in startupFlow false.
     */
    private int getVersionCode(Context context) {
        int ver = 0;
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the version code 0
        }
        return ver;
    }

    /**
     * Reports whether the record file is already on external storage.
     */
    public static boolean hasRecordFile() {
        File file = new File(recordFilePath);
        return file.exists();
    }

    /**
     * Appends one line to the record file when it exists. Returns 0 when written, -1 otherwise.
     */
    public static int addLog(int devIndex, String did, LOG_ENUM category, String title, String message, int level, int flag, Object extra) {
        // The line is tab separated: time in milliseconds, device index, did, category, title,
        // message, level and flag, ending with the platform line separator; the writer opens in
        // append mode and try-with-resources closes it.
        if (!hasRecordFile()) {
            return -1;
        }
        String line = String.format(Locale.US, "%d\t%d\t%s\t%s\t%s\t%s\t%d\t%d%n", System.currentTimeMillis(), devIndex, did, category, title, message, level, flag);
        try (java.io.FileWriter writer = new java.io.FileWriter(recordFilePath, true)) {
            writer.write(line);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    private void showNotification(String info) {
        // Uses id 1, the same id that cancelNotifications clears in onDestroy.
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Intent gotoMain;

        try {
            gotoMain = new Intent(this, ActivityMain.class);
            gotoMain.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
            );

            // CLEAR_TOP with SINGLE_TOP brings back a running instance through onNewIntent instead
            // of creating another; FLAG_IMMUTABLE is required for PendingIntents on recent Android
            // versions.
            PendingIntent pIntent = PendingIntent.getActivity(this, 1, gotoMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // From Android O on, a channel is required; creating the "Default" channel again with
            // the same id does not duplicate it. Older versions build through NotificationCompat
            // without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("Default", getString(R.string.common_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                manager.createNotificationChannel(notificationChannel);

                Notification.Builder build = new Notification.Builder(this, "Default");
                build.setSmallIcon(R.drawable.ntf_alert);
                build.setContentIntent(pIntent);
                build.setContentTitle(getText(R.string.app_name)).setContentText(info);
                Notification notification = build.build();

                manager.notify(1, notification);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setContentIntent(pIntent);
                builder.setSmallIcon(R.drawable.ntf_alert);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(false);
                builder.setContentTitle(getText(R.string.app_name));
                builder.setContentText(info);
                Notification notification = builder.build();
                manager.notify(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setControlsVisibility(int visibility){
        // Needs initViews to have bound both buttons, as initMainLayout ensures before calling it.
        settingButton.setVisibility(visibility);
        reconnectButton.setVisibility(visibility);
    }

    @SuppressLint("ApplySharedPref")
    void showAnnouncement(boolean gdpr){
        // GDPR path: one specific package name shows an inflated layout with a tappable link that
        // opens a browser; every other package loads a URL resource into a ScrollWebView, choosing
        // the Chinese resource only for one other package when the language is "zh".
        if (gdpr) {
            ScrollWebView wv = null;
            customDialog = new CustomDialog(this);
            if (getPackageName().equals("com.vendora.cameraapp.gcm")) {
                // Show link text only and set a link
                View rootView = View.inflate(this, R.layout.gdpr_announcement, null);
                customDialog.setCustomContent(rootView);

                final TextView linkText = (TextView) rootView.findViewById(R.id.tev_gdpr_link);
                linkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://www.vendora.example/gdpr");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    }
                });
            } else {
                wv = new ScrollWebView(this);
                String language = Locale.getDefault().getLanguage();

                customDialog.setRightButtonVisible(false);
                switch (getPackageName()) {
                    case "com.velvalia.app02hd":
                        if (language.equals("zh"))
                            wv.loadUrl(getResources().getString(R.string.gdpr_announcement_zh));
                        else
                            wv.loadUrl(getResources().getString(R.string.gdpr_announcement_us));
                        break;
                    default:
                        wv.loadUrl(getResources().getString(R.string.gdpr_announcement_us));
                        break;
                }

                customDialog.setCustomContent(wv);

                // ScrollWebViewClient is installed and scroll positions go to MainDetectListener.
                wv.initClient();
                wv.setScrollListener(new MainDetectListener(this));
            }


            // The dialog cannot be cancelled and its left button is disabled, so it stays up until
            // the agree button is pressed.
            customDialog.setCancelable(false);
            customDialog.setLeftButtonEnabled(false);

            // Both preference edits use commit, which writes synchronously, so the agreed flag and
            // the version code are on disk before the dialog closes.
            customDialog.setRightButton(getText(R.string.agree_and_proceed), view -> {
                prefs.edit().putBoolean(gdprAgreedKey, true).commit();
                prefs.edit().putInt(previousVersionKey, getVersionCode(ActivityMain.this)).commit();
                customDialog.dismiss();
            });

            customDialog.show2();
        } else {
            // Non-GDPR path: a plain WebView picks the Chinese or US announcement by the default
            // language alone, and the OK button closes the dialog stored in customDialog.
            int zh_resId = R.string.gdpr_announcement_zh;
            WebView wv = new WebView(this);
            String language = Locale.getDefault().getLanguage();

            // Logs the package name and whether the default language is Chinese.
            DebugName.Debug(DebugName.GPL_Announcement, "showGPLAnnouncement", "DlgGPLAnnouncement", "package name =" + getPackageName() + "\nis Language Chinese = " + (language.equals("zh")));

            if (language.equals("zh"))
                wv.loadUrl(getString(zh_resId));
            else
                wv.loadUrl(getString(R.string.gdpr_announcement_us));

            CustomDialog cd = new CustomDialog(this);
            cd.setCustomContent(wv);
            cd.setCancelable(true);
            cd.setRightButtonEnabled(false);
            cd.setLeftButton(getText(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            customDialog = cd.show2();
        }
    }

    void postInitRunnable(long delay){
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // with a looper, such as the UI thread.
        new Handler().postDelayed(new MainInitRunnable(this), delay);
    }

    private void sendCountdownMessage(P2PDev dev, int countdown){
        // Uses message code 5008, the value that updateDeviceStatus shows as a countdown; arg1
        // carries the seconds.
        Message msg = new Message();
        msg.obj = dev;
        msg.what = 5008;
        msg.arg1 = countdown;
        handler.sendMessage(msg);
    }

    void updateQuadIndex(String devId) {
        // Toggle: a UID not yet mapped takes the first free slot from 0 to 3, and nothing happens
        // when all four are taken. A mapped UID is removed and saved with slot -1. For example,
        // with {0:A, 1:B}, toggling C places it in slot 2, and toggling A empties slot 0.
        if (!quadIndexMap.containsValue(devId)) {
            for (int index = 0; index < 4; index ++) {
                if (quadIndexMap.get(index) == null) {
                    quadIndexMap.put(index, devId);
                    return;
                }
            }
        } else {
            quadIndexMap.remove(getQuadIndex(devId));
            mainHelper.saveFourQuadIndexStatus(devId, -1, getDeviceId(devId));
        }
    }

    void queryArmStatus(P2PDev dev) {
        // The arm status is requested only for devices that MainHelper says show the arm function.
        if (mainHelper.isShowArmFunction(dev)) {
            mainHelper.getArmSettingStatus(mainHelper.getEx_IOCTRL_ArmSetting(dev));
        }
    }

    @SuppressLint("SetTextI18n")
    final void updateDeviceStatus(P2PDev dev, int connInfo, int countdown){
        // Only the row views currently on screen are scanned; rows off screen show the device's
        // stored state the next time getView builds them.
        if(devices == null || devices.size() == 0 || deviceListView == null){
            return;
        }

        for(int j = 0; j < deviceListView.getChildCount(); j++){
            View view = deviceListView.getChildAt(j);
            LinearLayout cam1Layout = (LinearLayout) view.findViewById(R.id.layout_cam1);
            // The position tag is set on camLayout in getView; the loop stops after the first row
            // holding this device.
            int index = (Integer) cam1Layout.getTag();
            if(index < 0){
                continue;
            }
            P2PDev other = devices.get(index);
            if(other != dev){
                continue;
            }
            TextView camStatus = (TextView) view.findViewById(R.id.cam_status1);
            // Codes 5008 and above 5009 are checked first; 5001 means connecting; everything else
            // is red, with specific texts for 5003 and 5004.
            if(connInfo == 5008){
                camStatus.setTextColor(getResources().getColor(R.color.status_text));
                camStatus.setText(this.getText(R.string.info_connect_countdown).toString() + " " + countdown + " " + this.getText(R.string.info_second).toString());
            }else if(connInfo >= 5009){
                camStatus.setTextColor(Color.GREEN);
                camStatus.setText(this.getText(R.string.info_connected));
                retryCounts.put(dev, 0);
            }else if(connInfo == 5001){
                camStatus.setTextColor(getResources().getColor(R.color.connecting_color));
                camStatus.setText(this.getText(R.string.info_connecting));
            }else{
                camStatus.setTextColor(Color.RED);
                if(connInfo == 5003){
                    camStatus.setText(this.getText(R.string.info_connect_wrong_did));
                }else if(connInfo == 5004){
                    camStatus.setText(this.getText(R.string.info_connect_wrong_pwd));
                }else {
                    camStatus.setText(this.getText(R.string.info_session_closed));

                    // Reconnect is limited by the camera_reconnect_count resource. With a limit of
                    // 3, counts 0, 1 and 2 each schedule startConn after 1000 ms and then add one;
                    // at 3 the connection is stopped. A device without a counter from
                    // startAllConnections gets no retry.
                    int count = getResources().getInteger(R.integer.camera_reconnect_count);
                    if(count > 0){
                        Integer c = retryCounts.get(dev);
                        if(c != null){
                            if(c < count){
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    dev.startConn(0);
                                    retryCounts.put(dev, c+1);
                                }, 1000);
                            }else{
                                dev.stopConn(true);
                                camStatus.setText(this.getText(R.string.info_session_closed));
                            }
                        }
                    }
                }
                // When isViewPwdOK returns a positive value, the wrong-password text replaces
                // whatever red status was set above.
                boolean isViewPwdOK = dev.isViewPwdOK() > 0;
                if (isViewPwdOK) {
                    camStatus.setText(this.getText(R.string.info_connect_wrong_pwd));
                }
            }
            break;
        }
    }

    private int getQuadIndex(String devId) {
        // Returns the first slot in ascending order whose UID matches, or -1 when the UID has no
        // slot.
        for (int key : quadIndexMap.keySet()) {
            if (quadIndexMap.get(key).equals(devId)) {
                return key;
            }
        }
        return -1;
    }

    void checkDidStatus(P2PDev dev) {
        // The web controller is shared, so the DID is set just before the status request, whose
        // result goes to DidBindStatusListener with this device.
        JswOmgWebController controller = JswOmgWebController.getWebController(this, getString(R.string.config_cloud_server_domain));
        controller.setDid(dev.getDev_id1());
        controller.getDIDStatus(new DidBindStatusListener(this, dev));
    }

    /**
     * Updates the ModelOfDevInfo of the device and saves it into database if it is not empty.
     */
    void saveDeviceInfo(P2PDev dev) {
        // Saves nothing when the model info is empty; otherwise it writes three columns to the
        // device's TabCameras row by its row id, and any failure is ignored.
        if ((dev != null) && (dev.getModelOfDevInfo().length() != 0)) {
            ContentValues cv = new ContentValues();
            cv.put("reserv1", dev.getModelOfDevInfo());
            cv.put("system_type_num", dev.getParam().getModel());
            cv.put("wakeup_pattern", dev.getLowerMac());
            try{
                DatabaseHelper.update(this, "TabCameras", cv, (int) dev.get_id());
            } catch (Exception e) {
                // ignored
            }
        }
    }

    private int getDeviceId(String uid) {
        int id = -1;
        // Scans the whole list, so the last device with a matching UID decides the result; -1
        // means no match.
        for (int i = 0; i < devices.size(); i ++ ) {
            if (uid.equals(devices.get(i).getDev_id1())) {
                id = (int) devices.get(i).get_id();
            }
        }
        return id;
    }
    /**
     * Initializes all notification channels for the APP.
     */
    public void initNotifications(){
        // Android does not let an existing channel's importance be changed by creating it again,
        // so the common and event channels are deleted and then re-created with the importance set
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.deleteNotificationChannel("fcm_default_channel");
            notificationManager.deleteNotificationChannel(getString(R.string.common_notification_channel_id));
            notificationManager.deleteNotificationChannel(getString(R.string.event_notification_channel_id));

            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.common_notification_channel_id), getString(R.string.common_notification_channel), NotificationManager.IMPORTANCE_LOW));
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.event_notification_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.calling_notification_channel_id), getString(R.string.calling_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }

        // With no unique id type, a WifiSettingsCountDownTimer (1000 ms, 100 ms ticks) starts;
        // otherwise GcmRegisterTask runs on a new thread.
        String UniqueIdType = mainHelper.getUniqueIdType();

        if (UniqueIdType == null) {
            new WifiSettingsCountDownTimer(this, 1000, 100).start();
        } else {
            new Thread(new GcmRegisterTask(this)).start();
        }
    }

    /**
     * Starts a task for every other device and one for the device at the given position.
     */
    void connectDevice(int position) {
        // Negative positions are ignored. Every other device gets its own DeviceDisconnectTask
        // thread, and the selected device gets a DeviceLiveViewRunnable thread.
        if (position < 0) {
            return;
        }

        P2PDev dev = devices.get(position);

        for (int i = 0; i < devices.size(); i ++) {
            if (!devices.get(i).equals(dev)) {
                P2PDev subDev = devices.get(i);
                new Thread(new DeviceDisconnectTask(this, subDev)).start();
            }
        }
        new Thread(new DeviceLiveViewRunnable(this,dev,position)).start();
    }

    /**
     * Per-device reconnect attempts. It is a concurrent map because startAllConnections writes to
     * it from a background thread while updateDeviceStatus reads and writes on the UI thread; keys
     * are P2PDev objects, not UIDs.
     */
    private Map<P2PDev, Integer> retryCounts = new ConcurrentHashMap<>();

    void showRatingDialog(boolean enabled) {
        // Configures the shared RatingManager on every call from integer resources and the current
        // version code, records this launch, then lets the manager decide whether to show the
        // dialog.
        RatingManager ratingManager = RatingManager.getInstance(this);
        ratingManager.setStoreType(StoreType.GOOGLEPLAY);
        ratingManager.setMinDays(getResources().getInteger(R.integer.app_rate_launch_times));
        ratingManager.setMinTimes(getResources().getInteger(R.integer.app_rate_interval_times));
        ratingManager.setLaunchBaseline(getVersionCode(this));
        ratingManager.setAlwaysShow(false);
        ratingManager.setCancelable(false);
        ratingManager.setTitle(R.string.rate_dialog_title);
        ratingManager.setMessage(R.string.rate_dialog_message);
        ratingManager.setNeutralText(R.string.rate_dialog_later);
        ratingManager.setNegativeText(R.string.rate_dialog_never);
        ratingManager.setPositiveText(R.string.rate_dialog_ok);
        ratingManager.recordLaunch(enabled);
        RatingManager.showIfNeeded(this, enabled);
    }

    /**
     * Each non-empty change up to length 4 fills the next visible box with a "0" placeholder and
     * advances pinIndex; at length 4 message 6000 goes to the handler after 200 ms. For example,
     * typing four digits fills boxes 0 to 3 and sends the message on the fourth.
     */
    private class PinTextWatcher implements TextWatcher {

        public PinTextWatcher() {
            pinHiddenEdit.requestFocus();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if( s.length() == 0 ){
                return;
            }

            if( ignorePinText == true ){
                ignorePinText = false;
                return;
            }

            int len = s.toString().length();

            if (len <= 4) {
                pinEdits[pinIndex].setText("0");
                pinIndex++;
            }

            if (len == 4) {
                handler.sendEmptyMessageDelayed(6000, 200);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }
    }

    /**
     * Receives WebView scroll positions sorted into top, middle or bottom, with the middle
     * callback also given the remaining distance.
     */
    public interface ScrollListener {
        void onScrollTop(int x, int y, int oldX, int oldY);
        void onScrollMiddle(int x, int y, int oldX, int oldY, float webToNow);
        void onScrollBottom(int x, int y, int oldX, int oldY);
    }

    /**
     * WebView that reports scroll position to a ScrollListener; setScrollListener must be called
     * before any scrolling, because onScrollChanged uses the listener without a null check.
     */
    class ScrollWebView extends WebView {
        private ScrollListener scrollListener;

        int verticalOffset;

        private String tag = ScrollWebView.class.getSimpleName() + " in ActivityMain";

        public ScrollWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            // Content height is scaled by density into pixels and compared with the bottom of the
            // viewport. For example, content 1000 at density 3 gives 3000; a height of 1800 plus a
            // scroll of 1150 gives 2950, and the gap of 50 counts as bottom.
            float webContent = getContentHeight() * getResources().getDisplayMetrics().density;
            float webNow = (getHeight() + getScrollY());
            float webToNow = webContent - webNow;
            Log.d(tag, "webcontent: " + webContent + ", " + "webnow: " + webNow + ", " + "bottomDistance: " + webToNow);

            // Bottom is checked before top, so a page short enough to fit in the view reports
            // bottom even at scroll 0.
            if ((webContent - webNow) < 100) { // Check pixel in density factor value.
                scrollListener.onScrollBottom(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                scrollListener.onScrollTop(l, t, oldl, oldt);
            } else {
                scrollListener.onScrollMiddle(l, t, oldl, oldt, webToNow);
            }
        }

        public void initClient() {
            // Installs ScrollWebViewClient, which is given this view.
            super.setWebViewClient(new ScrollWebViewClient(this));
        }

        int maxVerticalOffset() {
            // Largest vertical scroll offset: the total scroll range minus the visible extent.
            return computeVerticalScrollRange() - computeVerticalScrollExtent();
        }

        public void setScrollListener(ScrollListener listener) {
            this.scrollListener = listener;
        }
    }

    /**
     * Reads the static devices list directly, with the position as item id; the click listeners
     * are built once per adapter and receive the adapter itself.
     */
    class DeviceListAdapter extends BaseAdapter {
        /**
         * Gives the listener classes that receive the adapter a way to reach the outer activity.
         */
        final ActivityMain activity = ActivityMain.this;

        private LayoutInflater inflater = null;
        private View.OnClickListener editListener = new DeviceItemEditClickListener(this);
        private View.OnClickListener delListener = new DeviceDeleteClickListener(this);
        private View.OnClickListener eventListener = new DeviceItemClickListener(this);
        private View.OnClickListener segmentListener = new DeviceQuadToggleClickListener(this);
        private View.OnClickListener screenShotListener = new DeviceSelectClickListener(this);

        public DeviceListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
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
            // Uses a view holder: child views are looked up once per inflated row and then reused
            // from the view's tag when the row is recycled.
            P2PDev dev = (P2PDev) getItem(position);
            String camsId = null;
            DeviceViewHolder holder;
            ViewGroup.LayoutParams param;
            ViewGroup.LayoutParams param2;

            // Generates the layout for the list.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dev_list, null);
                holder = new DeviceViewHolder();

                holder.camLayout = (LinearLayout) convertView.findViewById(R.id.layout_cam1);
                holder.settingLayout = (LinearLayout) convertView.findViewById(R.id.layout_cam_setting);
                holder.screenShot = (ImageView) convertView.findViewById(R.id.ivScreenShot);
                holder.camName = (TextView) convertView.findViewById(R.id.cam_name1);
                holder.camStatus = (TextView) convertView.findViewById(R.id.cam_status1);
                holder.armStatus = (ImageView) convertView.findViewById(R.id.dev_list_ArmStatus);
                holder.editButton = (ImageView) convertView.findViewById(R.id.img_edit1);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_del1);
                holder.eventButton = (ImageView) convertView.findViewById(R.id.img_eventlist);
                holder.armStatus = (ImageView) convertView.findViewById(R.id.dev_list_ArmStatus);
                holder.segmentButton = (ImageView) convertView.findViewById(R.id.img_segment);
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }

            // Sets the device data info. according to the recorded info.
            param = holder.screenShot.getLayoutParams();
            // Snapshot and settings areas share listItemWidth, with a 16:9 height for wide-screen
            // devices and 4:3 otherwise.
            param.width = listItemWidth;
            param2 = holder.settingLayout.getLayoutParams();
            param2.width = listItemWidth;
            if (dev != null && dev.getParam().isSupportWideScreen()) {
                param.height = listItemWidth * 9 / 16;
                param2.height = listItemWidth * 9 / 16;
            } else {
                param.height = listItemWidth * 3 / 4;
                param2.height = listItemWidth * 3 / 4;
            }
            holder.screenShot.setLayoutParams(param);
            holder.screenShot.invalidate();
            holder.settingLayout.setLayoutParams(param2);
            holder.settingLayout.invalidate();

            // Every control in the row is tagged with its position, which the click listeners and
            // updateDeviceStatus read to find the device.
            holder.camLayout.setTag(Integer.valueOf(position));
            holder.screenShot.setTag(Integer.valueOf(position));
            holder.editButton.setTag(Integer.valueOf(position));
            holder.deleteButton.setTag(Integer.valueOf(position));
            holder.eventButton.setTag(Integer.valueOf(position));
            holder.segmentButton.setTag(Integer.valueOf(position));

            // Connected devices show their snapshot stretched to fit, or a connected icon until a
            // snapshot exists; devices that are not connected show a no-video image.
            if (dev.isConnected()) {
                if (dev.getSnapshot() == null) {
                    holder.screenShot.setScaleType(ImageView.ScaleType.CENTER);
                    holder.screenShot.setImageResource(R.drawable.connected);
                } else {
                    holder.screenShot.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.screenShot.setImageBitmap(dev.getSnapshot());
                }
            } else {
                holder.screenShot.setScaleType(ImageView.ScaleType.CENTER);
                holder.screenShot.setImageResource(R.drawable.no_video1);
            }

            camsId = dev.getCam_name();

            // The name gets a power-mode suffix only for connected battery devices: mode 1 shows
            // AC/DC or USB text depending on isDdv, mode 0 shows the battery text, and any other
            // mode adds nothing.
            if (dev.isBatterySupported() && dev.isConnected()) {
                if (dev.getBatteryMode() == 1) {
                    if (dev.isDdv()) {
                        camsId += " ( " + getText(R.string.info_ac_dc_mode).toString() + " )";
                    } else {
                        camsId += " ( " + getText(R.string.info_usb_mode).toString() + " )";
                    }
                } else if (dev.getBatteryMode() == 0) {
                    camsId += " ( " + getText(R.string.info_battery_mode).toString() + " )";
                }
            }

            if (getResources().getBoolean(R.bool.support_show_camera_type)) {
                if (dev.getParam().isCameraHub()) {
                    camsId += " (" + getString(R.string.battery_camera) + ")";
                } else {
                    camsId += " (" + getString(R.string.wifi_camera) + ")";
                }
            }

            holder.camName.setText(camsId);

            // Status text changes only when the device is not waiting for an AP connection. Code
            // 5008 leaves the text as is, so a countdown written by updateDeviceStatus survives a
            // redraw.
            if (!dev.getWaitApConnected()) {
                if (dev.getConnInfo() != 5008) {
                    if (dev.getConnInfo() >= 5009) {
                        holder.camStatus.setTextColor(Color.GREEN);
                        holder.camStatus.setText(getText(R.string.info_connected));

                        // The arm icon appears only for connected devices that support the arm
                        // function, showing armed or disarmed from the current arm setting.
                        if(mainHelper.isShowArmFunction(dev)) {
                            if(mainHelper.isArmEnable(mainHelper.getEx_IOCTRL_ArmSetting(dev))) {
                                holder.armStatus.setImageResource(R.drawable.img_arm_devicelist);
                            } else {
                                holder.armStatus.setImageResource(R.drawable.img_disarm_devicelist);
                            }

                            holder.armStatus.setVisibility(View.VISIBLE);
                        } else {
                            holder.armStatus.setVisibility(View.GONE);
                        }
                    } else if (dev.getConnInfo() == 5001) {
                        holder.camStatus.setTextColor(getResources().getColor(R.color.connecting_color));
                        holder.camStatus.setText(getText(R.string.info_connecting));
                        holder.armStatus.setVisibility(View.GONE);
                    } else {
                        holder.camStatus.setTextColor(Color.RED);
                        holder.armStatus.setVisibility(View.GONE);
                        if (dev.getConnInfo() == 5003) {
                            holder.camStatus.setText(getText(R.string.info_connect_wrong_did));
                        } else if (dev.getConnInfo() == 5004) {
                            holder.camStatus.setText(getText(R.string.info_connect_wrong_pwd));
                        } else if (dev.isBatterySupported()) {
                            holder.camStatus.setText(getText(R.string.info_power_saving_mode));
                        } else {
                            holder.camStatus.setText(getText(R.string.info_session_closed));
                        }
                    }
                }

                // As in updateDeviceStatus, a positive isViewPwdOK result replaces the status with
                // the wrong-password text.
                boolean isViewPwdOK = dev.isViewPwdOK() > 0;
                if (isViewPwdOK) {
                    holder.camStatus.setText(getText(R.string.info_connect_wrong_pwd));
                }
            }

            // Sets the layout according to the status we got.
            if (editMode) {
                // Edit mode turns off taps on the snapshot and shows edit, delete and, when
                // supported, event buttons; in 4-quad mode the segment button is hidden when
                // isZenreLin is true, and its icon shows the device's slot.
                holder.screenShot.setOnClickListener(null);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                if (dev.isEventListSupported()) {
                    holder.eventButton.setVisibility(View.VISIBLE);
                } else {
                    holder.eventButton.setVisibility(View.GONE);
                }
                holder.editButton.setOnClickListener(editListener);
                holder.deleteButton.setOnClickListener(delListener);
                holder.eventButton.setOnClickListener(eventListener);
                holder.segmentButton.setOnClickListener(segmentListener);
                if (getResources().getBoolean(R.bool.support_4_quads)) {
                    holder.segmentButton.setVisibility(dev.isZenreLin() ? View.GONE : View.VISIBLE);
                    updateSegmentIcon(holder.segmentButton, devices.get((Integer)holder.segmentButton.getTag()).getDev_id1());
                }
            } else {
                // Normal mode makes the snapshot clickable and hides and detaches every edit
                // control, so a recycled row keeps no edit-mode listener.
                holder.screenShot.setOnClickListener(screenShotListener);
                holder.editButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.eventButton.setVisibility(View.GONE);
                holder.segmentButton.setVisibility(View.GONE);
                holder.editButton.setOnClickListener(null);
                holder.deleteButton.setOnClickListener(null);
                holder.eventButton.setOnClickListener(null);
                holder.segmentButton.setOnClickListener(null);
            }

            return convertView;
        }

        private void updateSegmentIcon(ImageView imageView, String uid) {
            // Slots 0 to 3 get numbered icons; -1 from getQuadIndex gets the plain icon.
            switch (getQuadIndex(uid)) {
                case 0:
                    imageView.setImageResource(R.drawable.btn_four_division_select_01);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.btn_four_division_select_02);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.btn_four_division_select_03);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.btn_four_division_select_04);
                    break;
                default:
                    imageView.setImageResource(R.drawable.btn_four_division_select);
                    break;
            }

            // Shows the quad-view button while any slot is filled; otherwise it is disabled but
            // keeps its current visibility.
            if (quadIndexMap.size() > 0) {
                quadViewButton.setVisibility(View.VISIBLE);
            } else {
                quadViewButton.setEnabled(false);
            }
        }

        private boolean isSecurityCodePrefix(String did) {
            // True when the DID starts with one of these six fixed prefixes.
            return did.startsWith("CGSN") || did.startsWith("DGSN") || did.startsWith("CGLE")
                    || did.startsWith("DGLE") || did.startsWith("CGLA") || did.startsWith("DGLA");
        }

        void showPasswordDialog(P2PDev dev) {
            if ((customDialog != null) && (customDialog.isShowing())) {
                customDialog.dismiss();
            }

            // The mode is JUDGMENT2 when the enhance_password_rule resource is true, else
            // JUDGMENT1 when the DID has one of the listed prefixes, else the default mode.
            PasswordDialog.PasswordMode mode = PasswordDialog.PasswordMode.SECURITY_CODE_DEFAULT;

            if (getResources().getBoolean(R.bool.enhance_password_rule)) {
                mode = PasswordDialog.PasswordMode.SECURITY_CODE_JUDGMENT2;
            } else {
                if (isSecurityCodePrefix(dev.getDev_id1())) {
                    mode = PasswordDialog.PasswordMode.SECURITY_CODE_JUDGMENT1;
                }
            }

            PasswordDialog dialog = new PasswordDialog(ActivityMain.this, mode);
            // The result goes to PasswordChangeCallback for this device, and the shown dialog is
            // kept in customDialog.
            dialog.setListener(new PasswordChangeCallback(this, dev));
            dialog.setUseDefaultPassword(true);
            dialog.setShowOldPassword(false);
            customDialog = dialog.show2();
        }

        /**
         * Holds the row's child views so getView can reuse them without repeated lookups; it is
         * stored as the row view's tag.
         */
        public final class DeviceViewHolder {
            public LinearLayout camLayout;
            public LinearLayout settingLayout;
            public ImageView screenShot;
            public TextView camName;
            public TextView camStatus;
            public ImageView editButton;
            public ImageView deleteButton;
            public ImageView eventButton;
            public ImageView armStatus;
            public ImageView segmentButton;
        }
    }
}
