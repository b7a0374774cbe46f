/*
 * Drives the camera setup screen. onCreate starts a SetupStepHandler message sequence, and the
 * other methods are called back from that handler and from helper listeners and runnables. Wi‑Fi
 * credentials are gathered through dialogs (select dialog, scan list, no‑Wi‑Fi notice) and sent to
 * the camera with setWifi. The P2P device's callbacks are queued onto messageHandler. In these
 * files device is read and changed inside blocks synchronized on the activity. disconnectDevice
 * drops it and shows failure, onDeviceReady marks success, and exitToGuide saves the camera and
 * moves to the storage guide.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.ovseries.HttpCommand;
import com.lorsatec.sdk.ui.CircleView;
import com.lorsatec.sdk.ui.CircleViewAnimation;
import com.velvalia.ui.LoadingDialog;

import java.util.ArrayList;

/**
 * 添加摄像头
 */
public class NewSetupCameraActivity extends Activity implements IAVListener, IRecvIOCtrlListener {

    // wifi扫描广播接收器
    WifiScanReceiver wifiScanReceiver;
    // 正在扫描的界面
    LoadingDialog loadingDialog;
    /**
     * Set by onDeviceReady; ConnectPollTimer stops polling once it sees this true.
     */
    boolean wifiConfigured = false;
    /**
     * Read by ConnectPollTimer as a stop condition; nothing in this class sets it.
     */
    boolean resetDialogShown = false;
    // wifi扫描返回的结果
    ArrayList<String> scanResults = new ArrayList<>();
    /**
     * The main screen's next button, hidden in bindViews. bindSelectDialogViews uses a local of
     * the same name for the dialog's button, so it does not replace this one.
     */
    Button nextButton = null;
    ImageButton showPasswordButton = null;
    /**
     * Shared by the no‑Wi‑Fi notice, the network list and the reset‑password dialog. Only
     * showResetPasswordDialog dismisses the old dialog before replacing it; the other two just
     * overwrite the reference.
     */
    AlertDialog messageDialog = null;
    AlertDialog wifiDialog = null;
    /**
     * Peer‑to‑peer link to the camera. It is guarded by this activity's monitor because
     * ConnectPollTimer, SavePasswordClickListener and disconnectDevice all use it, and
     * disconnectDevice sets it to null.
     */
    P2PDev device = null;
    /**
     * Set by SavePasswordClickListener only after the new password was sent with a positive
     * result.
     */
    String savedPassword = null;
    // 输入的wifi的ssid
    String ssid = null;
    // 输入的wifi密码
    String wifiPassword = null;
    EditText networkEditText;
    EditText passwordEditText;
    TextView destTextView;
    TextView waitTextView;
    CircleView circleView;
    CircleViewAnimation circleViewAnimation;
    /**
     * Runs the setup steps: startCircleAnimation sends it the first message, WifiConnectionChecker
     * and WifiConnectListener send later ones, and the scan timeout runnable is posted on it.
     */
    Handler handler = new SetupStepHandler(this);

    // wifi扫描后超时
    private Runnable scanTimeoutRunnable = new WifiScanRunnable(this);
    // 输入长度限制
    InputFilter lengthFilter = new InputFilter.LengthFilter(15);
    // 验证码的输入限制
    InputFilter securityCodeFilter = new SecurityCodeInputFilter(this);
    // wifi密码的输入限制
    InputFilter wifiPasswordFilter = new WifiPasswordInputFilter(this);
    /**
     * Receives device callbacks from onRecvIOCtrlData and updateAVInfo, so they are handled by
     * ActivityMessageHandler rather than inside the SDK callback.
     */
    private Handler messageHandler = new ActivityMessageHandler(this);
    private ImageButton backButton = null;

    // wifi扫描结果的广播接收器
    class WifiScanReceiver extends BroadcastReceiver {
        private WifiScanReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Results arrived: the pending 7000 ms timeout is dropped and the same runnable is
            // posted now. Results and timeout share one handling path and the runnable is not
            // queued twice.
            NewSetupCameraActivity.this.handler.removeCallbacks(NewSetupCameraActivity.this.scanTimeoutRunnable);
            NewSetupCameraActivity.this.handler.post(NewSetupCameraActivity.this.scanTimeoutRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_setup_camera_new);
        setupActionBar();
        bindViews();
        // Must follow bindViews, because startCircleAnimation uses circleView.
        startCircleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRecvIOCtrlData(int messageType, Object source, byte[] data) {
        // Packs the callback into a Message: type in what, sender in obj, and the payload under
        // the bundle key "data". When data is null, no bundle is attached.
        Message message = messageHandler.obtainMessage();
        message.what = messageType;
        message.obj = source;
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
        }
        messageHandler.sendMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateAVInfo(int messageType, Object source, int param1, int param2) {
        // Same forwarding as onRecvIOCtrlData, with the two integer parameters carried in arg1 and
        // arg2.
        Message message = messageHandler.obtainMessage();
        message.what = messageType;
        message.arg1 = param1;
        message.arg2 = param2;
        message.obj = source;
        messageHandler.sendMessage(message);
    }

    @Override
    public void updateAVInfo2(int messageType, Object source, int param1, int param2) {
    }

    @Override
    public void updateVFrame(Bitmap bitmap, Object source) {
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
        backButton = (ImageButton) customView.findViewById(R.id.imgBtnBack);
        // The back arrow is hidden; together with the empty onBackPressed, this screen offers no
        // back navigation.
        backButton.setVisibility(View.INVISIBLE);
        TextView titleTextView = (TextView) customView.findViewById(R.id.textTitle);
        titleTextView.setText(R.string.sc_title_sensor);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void bindViews() {
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new SetupNextClickListener(this));
        circleView = (CircleView) findViewById(R.id.circleView);
        // 0xFFDBDBDB is an opaque grey for the circle's background.
        circleView.setBackgroundColor(0xFFDBDBDB);
        circleView.setColor(getResources().getColor(R.color.circle_view));
        circleView.setStrokeWidth(60);
        destTextView = (TextView) findViewById(R.id.textDest);
        waitTextView = (TextView) findViewById(R.id.textWait);
    }

    /**
     * Does not call super, so the back key does nothing during setup.
     */
    @Override
    public void onBackPressed() {
    }

    final void exitToGuide() {
        // Releases the device under the same lock the timer and listeners use. Unlike
        // disconnectDevice it leaves the field non‑null; finish() then ends the activity.
        synchronized (this) {
            if (device != null) {
                device.unregRecvIOCtrlListener(this);
                device.unregAVListener(this);
                device.stopConn(true);
            }
        }

        // The camera is saved before leaving for GuideStorageActivity, and finish() removes this
        // screen from the back stack.
        CameraSaver.saveCamera(this);
        Intent intent = new Intent();
        intent.setClass(this, GuideStorageActivity.class);
        startActivity(intent);
        finish();
    }

    final void startWifiScan() {
        // A non‑cancelable progress dialog stays up while scanning.
        loadingDialog = new LoadingDialog(this, null, Integer.valueOf(R.string.tips_scanning));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        WifiManager wifiManager = (WifiManager) getSystemService("wifi");
        this.wifiScanReceiver = new WifiScanReceiver();
        registerReceiver(this.wifiScanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        // Clearing first keeps entries from an earlier scan out of the list.
        this.scanResults.clear();
        wifiManager.startScan();
        // If no SCAN_RESULTS broadcast arrives within 7000 ms, the runnable runs anyway as a
        // timeout; the receiver reposts it at once when results come.
        this.handler.postDelayed(this.scanTimeoutRunnable, 7000L);
    }

    /**
     * Uses the ssid and wifiPassword fields, so they must be filled before WifiConnectionChecker
     * calls this; false makes that checker fail with code 1.
     */
    final boolean setWifi() {
        // 设置wifi到camera
        return HttpCommand.setWifi(ssid, wifiPassword);
    }

    final void showWifiSelectDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.activity_sc_select_wifi_network, null);
        // A previous select dialog is dismissed first, so only one is shown and tracked.
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setView(content);
        wifiDialog = builder.create();
        // Binding runs on the new content before show() and replaces networkEditText,
        // passwordEditText and showPasswordButton with this dialog's views.
        this.bindSelectDialogViews(content);
        wifiDialog.setCanceledOnTouchOutside(false);
        wifiDialog.setCancelable(false);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before show().
        wifiDialog.requestWindowFeature(1);
        wifiDialog.show();
    }

    final void showNoWifiDialog() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        CharSequence msg = getResources().getString(R.string.sc_null_wifi);
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        // Colors the whole message black, from index 0 to its length.
        spannableString.setSpan(colorSpan, 0, msg.length(), 0);
        spannable.append(spannableString);
        messageDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setMessage(spannableString)
                .setPositiveButton(R.string.btn_ok, new EmptyClickListener(this)).create();
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
        int color = getResources().getColor(R.color.light_blue);
        // -1 is DialogInterface.BUTTON_POSITIVE. The button exists only once the dialog is shown,
        // hence the styling after show() and the null check.
        Button positiveButton = messageDialog.getButton(-1);
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
            positiveButton.invalidate();
        }

        TextView textView = (TextView) messageDialog.findViewById(android.R.id.message);
        // 17 is Gravity.CENTER; the message TextView is looked up after show() because the dialog
        // builds its views then.
        textView.setGravity(17);
    }

    final void showNetworkListDialog() {
        LinearLayout container = new LinearLayout(new ContextThemeWrapper(this, R.style.CustomListView));
        container.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.black)));
        listView.setDividerHeight(2);
        listView.setFadingEdgeLength(1);
        // Shows scanResults as left by the last scan; an empty list gives a dialog with only the
        // Cancel button.
        listView.setAdapter(new BlackTextAdapter(this, this, android.R.layout.simple_list_item_1, scanResults));
        container.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ListDialogCustom))
                .setView(container)
                .setNegativeButton(R.string.btn_cancel, new DismissClickListener(this));

        messageDialog = builder.create();
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
        // WifiItemClickListener receives the tapped network; it is attached after the dialog is
        // shown.
        listView.setOnItemClickListener(new WifiItemClickListener(this));
    }

    private void startCircleAnimation() {
        // Starts at angle 5, then message 3 to handler starts the step sequence in
        // SetupStepHandler.
        circleView.setAngle(5.0f);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);
    }

    // 绑定view
    private void bindSelectDialogViews(View dialogView) {
        networkEditText = (EditText) dialogView.findViewById(R.id.editNetwork);
        networkEditText.setOnFocusChangeListener(new NetworkHintFocusListener(this));
        passwordEditText = (EditText) dialogView.findViewById(R.id.editPassword);
        passwordEditText.setOnFocusChangeListener(new PasswordHintFocusListener(this));
        Button nextButton = (Button) dialogView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new NextStepClickListener(this));
        ImageButton searchButton = (ImageButton) dialogView.findViewById(R.id.btnSearchWifi);
        searchButton.setOnClickListener(new LocationCheckClickListener(this));
        this.showPasswordButton = (ImageButton) dialogView.findViewById(R.id.btnShowPassword);
        showPasswordButton.setOnClickListener(new PasswordVisibilityClickListener(this));
    }

    // 判断定位模式是否为仅设备或高精度
    final boolean isLocationEnabled() {
        int locationMode;
        try {
            // location_mode is Settings.Secure.LOCATION_MODE; a missing setting counts as
            // disabled.
            locationMode = Settings.Secure.getInt(getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

            return false;
        }
        // 1 is LOCATION_MODE_SENSORS_ONLY and 3 is LOCATION_MODE_HIGH_ACCURACY; off (0) and
        // battery saving (2) return false.
        return locationMode == 1 || locationMode == 3;
    }

    final void showStatusDelayed(int bodyTextResId, long delayMillis) {
        // Posted to the UI thread so any thread may call this; the runnable gets the text resource
        // and delay.
        this.runOnUiThread(new CircleAnimationRunnable(this, bodyTextResId, delayMillis));
    }

    final void showStatusWithArg(int titleTextResId, int subTextResId, long delayMillis) {
        // Same as showStatusDelayed, but passes two text resources to
        // SizedCircleAnimationRunnable.
        this.runOnUiThread(new SizedCircleAnimationRunnable(this, titleTextResId, subTextResId, delayMillis));
    }

    public void disconnectDevice(int errorCode) {
        // Nulling device under the lock makes ConnectPollTimer and SavePasswordClickListener skip
        // it afterwards. A second call finds device null and skips the release, but still posts
        // another ShowFailRunnable.
        synchronized (this) {
            if (device != null) {
                device.unregRecvIOCtrlListener(this);
                device.unregAVListener(this);
                device.stopConn(true);
                device = null;
            }
        }
        this.runOnUiThread(new ShowFailRunnable(this, errorCode));
    }

    public void showResetPasswordDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sc_resetpwd, null);
        // Unlike the other users of messageDialog, this dismisses the previous dialog first.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setView(dialogView);
        messageDialog = builder.create();
        this.bindResetPasswordViews(dialogView);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.requestWindowFeature(1);
        messageDialog.show();
    }

    public void onDeviceReady() {
        // Set before posting the success runnable, so ConnectPollTimer's next tick stops polling.
        wifiConfigured = true;
        runOnUiThread(new ShowSuccessRunnable(this));
    }

    private void bindResetPasswordViews(View dialogView) {
        EditText newCodeEditText = (EditText) dialogView.findViewById(R.id.edtNewPassword);
        // Each field gets its own focus listener that holds that EditText.
        newCodeEditText.setOnFocusChangeListener(new NewCodeFocusListener(this, newCodeEditText));
        EditText confirmCodeEditText = (EditText) dialogView.findViewById(R.id.edtConfirmPassword);
        confirmCodeEditText.setOnFocusChangeListener(new ConfirmCodeFocusListener(this, confirmCodeEditText));
        Button saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        // The save listener gets both fields and validates them on click.
        saveButton.setOnClickListener(new SavePasswordClickListener(this, newCodeEditText, confirmCodeEditText));
        ImageButton showNewButton = (ImageButton) dialogView.findViewById(R.id.btnShowNewPassword);
        // Each visibility toggle holds its own field and button.
        showNewButton.setOnClickListener(new NewPasswordVisibilityToggle(this, newCodeEditText, showNewButton));
        ImageButton showLoginButton = (ImageButton) dialogView.findViewById(R.id.btnShowConfirmPassword);
        showLoginButton.setOnClickListener(new ConfirmPasswordVisibilityToggle(this, confirmCodeEditText, showLoginButton));
    }
}
