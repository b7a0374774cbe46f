/*
 * Screen for adding a camera entry or editing an existing one, chosen by the "action" extra
 * ("add_device" or "edit_device"), with "layout_style" 1 giving a variant whose DID is preset from
 * "search_lan_did". In edit mode the device is taken from ActivityMain.devices by "P2PDev_index",
 * its fields fill the form, and the activity registers as its IO-control listener. Every IO
 * callback is repackaged as a Message for SettingMessageHandler. handleState drives the
 * admin-password query, with a connecting dialog and a 10-second TimeoutTimer. Button clicks go to
 * listener objects built with this activity, which call back into its package-private methods, and
 * results leave through setResult before finish.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.SettingHelper;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.zenrelin.wizard.CameraSaver;
import device.wifi.ModelInfo;
import common.ui.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivitySetting extends Activity implements
		IRecvIOCtrlListener {
	private final static String TAG = "ActivitySetting";
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older instance cannot clear a newer one.
	 */
	private static Activity activityInstance = null;

    /**
     * Guards the admin-password query: handleState starts it on entering QUERY_ADMIN_PSW_SENDING
     * and cancels it on any response or exit, so onFinish only matters when no answer arrived
     * within the countdown.
     */
    private class TimeoutTimer extends CountDownTimer {
        private boolean enabled = true;
        private boolean debugLogging = false;
        private String  logTag = TAG + "." + TimeoutTimer.class.getSimpleName();
        public TimeoutTimer( long millisInFuture, long countDownInterval ) {
            super( millisInFuture, countDownInterval );
        }
        /** {@inheritDoc} */
        @Override
        public void onFinish() {
            // Only QUERY_ADMIN_PSW_SENDING reacts, so a finish that fires after the state has
            // moved on does nothing.
            switch( state ) {
                case QUERY_ADMIN_PSW_SENDING:
                    Toast.makeText(ActivitySetting.this, R.string.Timeout, Toast.LENGTH_SHORT).show();
                    handleState( ActivityState.QUERY_ADMIN_PSW_WAS_TIMEOUT );
                    break;
            }
        }
        /** {@inheritDoc} */
        @Override
        public void onTick(long millisUntilFinished) {
            // debugLogging starts false, so ticks are silent unless both flags are switched on.
            if(enabled && debugLogging) {
                Log.v(logTag, "onTick(): "+ millisUntilFinished);
            }
        }
    };

	EditText camNameEdit = null;
	EditText devIdEdit   = null;
	EditText viewPwdEdit = null;
    CheckBox emailAlertCheck   = null;
    CheckBox eventNotifyCheck   = null;

    private TableRow emailRow = null;
    private TableRow   eventNotifyRow   = null;
	CustomDialog dialog = null;
    ProgressDialog loadingDialog = null;

    private Button cancelButton;
    private Button saveButton;
    private Button advanceButton;
    private View searchButton;
    private View scanQrcodeButton;
    private View backButton;
    private TextView titleText;

    /**
     * Each listener receives this activity and works through its package-private methods and
     * fields, which is why those members are not private.
     */
    private View.OnClickListener saveClickListener   = new SaveClickListener(this);
    private View.OnClickListener searchClickListener = new SettingLanSearchClickListener(this);
    private View.OnLongClickListener searchLongClickListener = new WifiLongClickListener(this);
    private View.OnClickListener cancelClickListener = new SettingButtonClickListener(this);
    private View.OnClickListener advanceClickListener= new AutoLoginClickListener(this);
    private View.OnClickListener scanClickListener = new QrScanClickListener(this);
    private View.OnClickListener backClickListener = new BackClickListener(this);

    private ProgressDialog connectingDialog = null;
    private boolean equalsDefaultPwd = false;
	private DidValidator authHelper = null;

    /**
     * Steps of the admin-password flow; RECEIVE_AUTH_RESP is an event passed to handleState and is
     * never stored in state.
     */
    enum ActivityState {
        START,
        QUERY_ADMIN_PSW,
        QUERY_ADMIN_PSW_SENDING,
        QUERY_ADMIN_PSW_WAS_CANCEL,
        QUERY_ADMIN_PSW_WAS_TIMEOUT,
        QUERY_ADMIN_PSW_WAS_READY,
        QUERY_ADMIN_PSW_WAS_LOCK,
        QUERY_ADMIN_PSW_WAS_WRONG,
        MODIFY_ADMIN_PSW,
        MODIFY_ADMIN_PSW_SENDING,
        RECEIVE_AUTH_RESP
    }
	/**
	 * deviceIndex is the index received in the intent, and -1 means none; p2pDevIndex is the index
	 * that finishWithResult hands back to the caller.
	 */
	int p2pDevIndex = -1;
	int deviceIndex = -1;
    ActivityState state = null;
	P2PDev device = null;
    private ModelInfo modelCapability = null;
	SettingHelper settingHelper = null;
	/**
	 * Read once by checkPendingPassword, which clears it before comparing.
	 */
	String pendingPassword = null;
    String action = null;
    private int layoutStyle = 0;
    boolean needReconnect = false;
    /**
     * 10000 ms total with 1000 ms ticks; the same instance is restarted for every query.
     */
    private TimeoutTimer timeoutTimer = new TimeoutTimer(10000, 1000);

    WifiManager wifiManager = null;
    /**
     * Backing list for ScanResultAdapter, which reads it on every call, so changes show only after
     * the adapter is notified.
     */
    List<ScanResult> scanResults = new ArrayList<ScanResult>();
    boolean isSearching = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        Intent intent = getIntent();
        this.action = intent.getStringExtra("action");
        this.layoutStyle = intent.getIntExtra( "layout_style", 0);
        this.deviceIndex = intent.getIntExtra("P2PDev_index", -1);
        // The extras are read first because setupViewsForMode, called next, depends on action,
        // layoutStyle and deviceIndex.
        setContentView(R.layout.setting);
        activityInstance = this;
        // Views must be bound before setupViewsForMode and bindClickListeners touch them.
        bindViews();
        setupViewsForMode();
        bindClickListeners();
        // Created after setupViewsForMode because that is where device is assigned; it stays null
        // in add mode or for an out-of-range index.
        settingHelper = new SettingHelper( device );
        authHelper = new DidValidator();
        camNameEdit.requestFocus();
        // The connecting dialog must exist before handleState(START), whose default branch queries
        // it.
        connectingDialog = new ProgressDialog(this);
        connectingDialog.setCancelable(false);
        connectingDialog.setTitle( R.string.info_connecting);
        // START falls into the default branch; nothing is showing yet, so this only records the
        // initial state.
        handleState( ActivityState.START );
        if( layoutStyle == 1 ) {
            titleText.setText(R.string.add_wifi_camera);
            applyPresetDevId(intent.getStringExtra("search_lan_did"));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
        // Every exit, including finishWithResult and cancelAndFinish, passes through
        // ActivityHelper.onFinish before the activity closes.
        ActivityHelper.onFinish( this );
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if( activityInstance == this )
            activityInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch( requestCode ) {
            // Request 10 is the advanced-settings screen started by openAdvancedSettings.
            case 10:
                if( resultCode == RESULT_OK ) {
                    // RESULT_OK and code 11 both replay the cancel button, so cancelClickListener
                    // decides how to leave.
                    cancelButton.performClick();
                } else if( resultCode == 10 ) {
                    Intent intent = new Intent();
                    intent.putExtra( "P2PDev_index", deviceIndex );
                    // Code 10 is forwarded to this screen's caller; a missing data intent or
                    // missing extra gives countdown 200.
                    intent.putExtra( "countdown", data!=null ? data.getIntExtra( "countdown" , 200)  : 200 );
                    setResult(10, intent);
                    finish();
                } else if( resultCode == 11 ) {
                    cancelButton.performClick();
                }
                break;

            // QR code scan result
            case 49374:
                // No result or null contents leaves the DID field untouched.
                IntentResult result =
                        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    String contents = result.getContents();
                    if (contents != null)
                        devIdEdit.setText(contents);
                }
                break;
        }
        // The superclass sees every request code, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRecvIOCtrlData( int iotype, Object p2pDev, byte[] data ) {
        // Callbacks are turned into Messages so SettingMessageHandler processes them on the
        // handler's thread; what carries the IO type and obj the device.
        Message msg = this.messageHandler.obtainMessage();
        msg.what = iotype;
        msg.obj = p2pDev;
        // The payload goes under "data" only when present, so the handler may receive a message
        // without that key.
        if( data != null ) {
            Bundle extras = new Bundle();
            extras.putByteArray("data", data);
            msg.setData(extras);
        }
        this.messageHandler.sendMessage(msg);
    }

    @Override
	protected void onStop() {
        super.onStop();
        // Leaving the screen mid-query is treated as a cancel, which also unlocks the admin
        // password.
        switch( state ) {
            case QUERY_ADMIN_PSW_SENDING:
                Toast.makeText(this, R.string.btn_cancel, Toast.LENGTH_SHORT).show();
                handleState(ActivityState.QUERY_ADMIN_PSW_WAS_CANCEL);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listener registration and password refresh apply to edit mode only and are undone in
        // onPause.
        if( action.equals("edit_device") )
        if( device != null ) {
            device.regRecvIOCtrlListener( this );
            refreshViewPassword();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if( action.equals("edit_device") )
            if( device != null )
                device.unregRecvIOCtrlListener( this );
    }

    private void refreshViewPassword() {
        // Re-reads the device's view password so the field matches its current value on each
        // resume.
        viewPwdEdit.setText(device.getView_pwd());
    }

	/**
	 * Created at construction with a callback holding this activity, ready before any IO callback
	 * can arrive.
	 */
	Handler messageHandler = new Handler(new SettingMessageHandler(this));

	/**
	 * Called both from onCreate and from the LAN search result; a null DID is ignored.
	 */
	private void applyPresetDevId(String devId) {
        if( devId == null )
            return;
        devIdEdit.setText( devId );
        // Layout style 1 locks the DID and fills and locks the password with the default admin
        // password, greying the fields; the scan button is tinted only if it is an ImageView.
        if( layoutStyle == 1 ) {
            int color = ContextCompat.getColor( this, R.color.abus_grey);
            devIdEdit.setEnabled(false);
            devIdEdit.setTextColor(color);
            viewPwdEdit.setText(R.string.device_default_admin_psw);
            viewPwdEdit.setEnabled(false);
            viewPwdEdit.setTextColor(color);
            scanQrcodeButton.setEnabled(false);
            if( scanQrcodeButton instanceof ImageView )
                ImageViewCompat.setImageTintList((ImageView) scanQrcodeButton, ColorStateList.valueOf(color));
        }
    }

    final void finishWithResult(){
        // Hands back p2pDevIndex together with the password and reconnect flags for the caller.
        Intent intent = new Intent();
        intent.putExtra( "P2PDev_index" , p2pDevIndex);
        intent.putExtra("EqualsDefaultPWD",equalsDefaultPwd);
        intent.putExtra("needReconnect",needReconnect);
        setResult( RESULT_OK, intent );
        finish();
    }

    /**
     * Hides every optional control first and then reveals controls by action, so any other action
     * string leaves them all hidden.
     */
    private void setupViewsForMode() {
        emailRow.setVisibility(View.GONE);
        eventNotifyRow.setVisibility(View.GONE);
        advanceButton.setVisibility(View.GONE);
        scanQrcodeButton.setVisibility(View.GONE);

        if( action.equals("edit_device") ) {
            titleText.setText(R.string.settings);
            advanceButton.setVisibility(View.VISIBLE);
            eventNotifyRow.setVisibility(View.VISIBLE);
            try {
                // An out-of-range index leaves device null and the advanced button disabled.
                if( deviceIndex < 0 || deviceIndex >= ActivityMain.devices.size() ) {
                    advanceButton.setEnabled(false);
                } else {
                    device = ActivityMain.devices.get(deviceIndex);
                    camNameEdit.setText(device.getCam_name());
                    devIdEdit.setText(device.getDev_id1());
                    viewPwdEdit.setText(device.getView_pwd());
                    modelCapability = new ModelInfo(device.getModelOfDevInfo());
                    if( device.isConnected() ) {
                        advanceButton.setEnabled(true);
                    } else {
                        advanceButton.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                String errMsg = "Exception:" + e.getMessage();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CustomDialog errorDialog = new CustomDialog(this);
                errorDialog.setMessage(errMsg);
                errorDialog.setRightButton(getText(R.string.btn_ok), new SettingClickListener(this));
                dialog = errorDialog.show2();
            }
            // Only a connected device fills the checkboxes, registers the listener and sends the
            // on/off query; non-OvSerial devices get that query with arguments (true, 0, 0,
            // false).
            if( device != null && device.isConnected() ) {
                emailAlertCheck.setChecked( device.isEmailAlert() );
                eventNotifyCheck.setChecked(device.isEventNotify() );
                device.regRecvIOCtrlListener(this);
                if (!device.isOvSerial()) {
                    int result = device.sendIOCtrl_on_off(true, (byte) 0, (byte) 0, false);
                    System.out.println("  sendIOCtrl_on_off(get,.)=" + result);
                }
                // The email row and advanced button follow the device model's reported
                // capabilities.
                if (modelCapability.isSupportEmailNotify()) {
                    emailRow.setVisibility(View.VISIBLE);
                } else {
                    emailRow.setVisibility(View.GONE);
                }

                if (modelCapability.isSupportAdvancedSetting()){
                    advanceButton.setVisibility(View.VISIBLE);
                }
                else{
                    advanceButton.setVisibility(View.GONE);
                }

            } else {
                // Without a connected device the notification settings cannot be read, so both
                // checkboxes are disabled.
                emailAlertCheck.setEnabled(false);
                eventNotifyCheck.setEnabled(false);
            }

        } else if( action.equals("add_device") ) {
            // Adding a device has no settings to load, so the checkboxes are disabled and QR
            // scanning is offered.
            titleText.setText(R.string.add_existing_device);
            emailAlertCheck.setEnabled(false);
            eventNotifyCheck.setEnabled(false);
            scanQrcodeButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        // The casts assume these IDs have these widget types in R.layout.setting.
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        saveButton = (Button)findViewById(R.id.btn_save);
        searchButton = findViewById(R.id.btn_search);
        advanceButton = (Button)findViewById(R.id.btn_advance);
        scanQrcodeButton = findViewById(R.id.btn_scan_qrcode);
        backButton = findViewById(R.id.btn_Back);
        titleText = (TextView)findViewById(R.id.text_Title);
        camNameEdit = (EditText) findViewById(R.id.cam_name);
        devIdEdit = (EditText) findViewById(R.id.dev_id1);
        viewPwdEdit = (EditText) findViewById(R.id.view_pwd);
        eventNotifyCheck = (CheckBox) findViewById(R.id.check_event_notify);
        emailAlertCheck = (CheckBox) findViewById(R.id.check_email);
        emailAlertCheck.setVisibility(getString(R.string.set_email_alert_in).equals(TAG) ? View.VISIBLE : View.GONE);
        emailRow = (TableRow) findViewById(R.id.TableRow_email);
        eventNotifyRow = (TableRow) findViewById(R.id.TableRow_eventnotify);
    }

    private void showPasswordRuleDialog(){
        if( dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
        PasswordDialog passwordDialog;
        PasswordDialog.PasswordMode mode = PasswordDialog.PasswordMode.ADMIN_DEFAULT;
        // Mode priority: the enhance_password_rule resource wins, then a supported DID prefix.
        // Example: a DID starting "CGSN" with the resource false gives ADMIN_JUDGMENT1. The DID
        // read requires device to be non-null.
        if( this.getResources().getBoolean(R.bool.enhance_password_rule) )
            mode = PasswordDialog.PasswordMode.ADMIN_JUDGMENT2;
        else if( isSupportedDidPrefix(device.getDev_id1()) )
            mode = PasswordDialog.PasswordMode.ADMIN_JUDGMENT1;
        passwordDialog = new PasswordDialog(this, mode);
        passwordDialog.setListener( new AdminPasswordDialogListener(this) );
        passwordDialog.setUseDefaultPassword(true);
        passwordDialog.setShowOldPassword(false);
        dialog = passwordDialog.show2();
    }

    final void cancelAndFinish() {
        Intent intent = new Intent();
        // back_to_main is added only when adding in a layout style other than 1. Example:
        // add_device with style 0 sets it, style 1 does not.
        if( action.equals("add_device") && this.layoutStyle != 1 ) {
            intent.putExtra("back_to_main", true);
        }
        setResult( RESULT_CANCELED, intent);
        finish();
    }

    final void openAdvancedSettings() {
        Intent intent = new Intent();
        intent.putExtra("P2PDev_index", deviceIndex);
        // An OvSerial device opens one of two screens chosen by template_style (2 or not); any
        // other device, including a null one, opens ActivitySettingAdvanced.
        if( device != null && device.isOvSerial() ) {
            if( this.getResources().getInteger(R.integer.template_style) != 2 )
                intent.setClass(this,ActivityScSettingAdvanced.class);
            else
                intent.setClass(this,ActivityScAdvancedSetting.class);
        } else
            intent.setClass(this,ActivitySettingAdvanced.class);
        // Request code 10 is matched in onActivityResult.
        startActivityForResult(intent, 10);
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the currently focused view's window.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    final void showDidFilterDialog(){
        LanSearchHelper searchHelper = new LanSearchHelper(this);
        // The camera_did_filter_enable resource switches the helper's DID filtering.
        searchHelper.setFilterEnabled(this.getResources().getBoolean(R.bool.camera_did_filter_enable));
        // A picked result goes through applyPresetDevId, so a null DID changes nothing and style 1
        // locks the fields.
        searchHelper.setListener((result) -> {
            String devId = result.getDevId();
            applyPresetDevId(devId);
        });
        dialog = searchHelper.search();
        // Cleared once search() has returned its dialog.
        isSearching = false;
    }

    final void showAuthAdminPasswordDialog() {
        View vi = View.inflate(this, R.layout.auth_admin_passwd, null);
        dialog = new CustomDialog(this);
        dialog.setTitle(getResources().getString(R.string.dialog_AuthAdminPasswd));
        dialog.setCustomContent(vi);
        // A null listener on Cancel leaves the press to CustomDialog's own handling.
        dialog.setLeftButton(getResources().getString(R.string.btn_cancel), null);
        final EditText edtAdminPwd = (EditText) vi.findViewById(R.id.edtAdminPassword);
        final CheckBox checkBox = (CheckBox) vi.findViewById(R.id.check_auto_login);
        // The auto-login checkbox appears only when support_auto_login is set.
        if( getResources().getBoolean(R.bool.support_auto_login) ) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this, edtAdminPwd, checkBox));
        } else
            checkBox.setVisibility(View.GONE);

        dialog.setRightButton( getResources().getString(R.string.btn_ok), new SettingAdminPasswordOkListener(this, edtAdminPwd));
        dialog.show2();
        // State moves to QUERY_ADMIN_PSW only after the dialog is shown.
        handleState(ActivityState.QUERY_ADMIN_PSW);
    }

    /**
     * Picks the skip-wizard layout for the given device.
     * @param p2pDev P2P Device
     * @return The layout ID of the dialog box
     */
    private int getSkipWizardLayout( P2PDev p2pDev ) {
        return p2pDev.isDdv() ? R.layout.skip_wizard_rvdp : R.layout.skip_wizard;
    }

    final void showSkipWizardDialog( String camName ) {
        hideKeyboard();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate( getSkipWizardLayout(device), null);
        // CameraSaver receives the entered name with the device's DID and view password before the
        // user chooses setup or skip.
        CameraSaver.setCamName(camName);
        CameraSaver.setDeviceId(device.getDev_id1());
        CameraSaver.setViewPassword(device.getView_pwd());
        dialog = new CustomDialog(this);
        dialog.setCustomContent(view);
        dialog.setRightButton(getText(R.string.btn_setup), new FirstGuideClickListener(ActivitySetting.this));
        dialog.setLeftButton(getText(R.string.btn_skip), new AddCameraClickListener(ActivitySetting.this));
        // Outside touches do not close the dialog, so the user must pick setup or skip; device
        // must be non-null here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show2();
    }

    /**
     * Check whether the device name and ID entered by the user meet the requirements,
     * showing a tip dialog when they don't.
     *
     * @param camName camera name
     * @param devId Device Id
     * @return the value DidValidator gives for the device id, or null if the input is invalid
     */
    final String validateUserInput(String camName, String devId) {
        Log.d(TAG, "checkUserInputFormat: ");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The tip dialog is always built, but it is shown only when a check fails.
        dialog = new CustomDialog(ActivitySetting.this);
        dialog.setTitle(getText(R.string.tips));
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setRightButton(getText(R.string.btn_ok), new SettingInputTipOkListener(
                ActivitySetting.this));
        // Checks run in order and the first failure wins. Example: name "Cam" with DID "ABC" fails
        // the 15-character rule and returns null.
        if (camName.length() <= 0) {
            dialog.setMessage(getText(R.string.tips_input_camname));
            dialog.show2();
            return null;
        } else if (devId.length() <= 0) {
            dialog.setMessage(getText(R.string.tips_input_devid));
            dialog.show2();
            return null;
        } else if (devId.length() < 15) {
            dialog.setMessage(getText(R.string.tips_did_15_char));
            dialog.show2();
            return null;
        } else if( !FlagHolder.enabled && !authHelper.isSupportedDid(devId) ) {
            dialog.setMessage(getText(R.string.tips_invalid_did));
            dialog.show2();
            return null;
        }
        // The DID is passed as bytes in the platform default charset.
        return authHelper.normalizeDid(devId.getBytes());
    }

    private void startModifyAdminPassword(){
        showPasswordRuleDialog();
        // MODIFY_ADMIN_PSW falls into handleState's default branch, closing any connecting dialog
        // and stopping the timer.
        handleState(ActivityState.MODIFY_ADMIN_PSW);
    }

    private boolean isSupportedDidPrefix(String devId){
        // Six case-sensitive prefixes; "cgsn…" in lowercase returns false.
        return devId.startsWith("CGSN") || devId.startsWith("DGSN") ||
                devId.startsWith("CGLE") || devId.startsWith("DGLE") ||
                devId.startsWith("CGLA") || devId.startsWith("DGLA");
    }

    final boolean checkPendingPassword(){
        // Returns true only when the stored value equals the default admin password string, which
        // starts the password change. Example: stored value equals it → true, and an immediate
        // second call returns false because the value was cleared.
        if( pendingPassword != null ) {
            String password = getString(R.string.device_default_admin_psw);
            String instruction = pendingPassword;
            pendingPassword = null;
            if( instruction.equals(password) ) {
                startModifyAdminPassword();
                return true;
            }
        }
        return false;
    }

    final void unlockAdminPassword(){
        // Does nothing without a device.
        if( device != null )
            device.snedAuthenticateAdminPasswordUnlock();
    }

    protected void bindClickListeners() {
        saveButton.setOnClickListener( saveClickListener);
        cancelButton.setOnClickListener( cancelClickListener);
        advanceButton.setOnClickListener( advanceClickListener );
        searchButton.setOnClickListener( searchClickListener );
        searchButton.setOnLongClickListener(searchLongClickListener);
        scanQrcodeButton.setOnClickListener( scanClickListener );
        // backButton is the only view checked for null.
        if( backButton != null )
            backButton.setOnClickListener( backClickListener );
    }

    void handleState( ActivityState state ) {
        // RECEIVE_AUTH_RESP is not stored, so state keeps its previous value (for example
        // QUERY_ADMIN_PSW_SENDING) while only the timer stops.
        if( state != ActivityState.RECEIVE_AUTH_RESP )
            this.state = state;
        switch( state ) {
            case QUERY_ADMIN_PSW_SENDING:
                // Repeated SENDING calls while the dialog is showing do not restart the 10-second
                // window.
                if( !connectingDialog.isShowing() ) {
                    timeoutTimer.start();
                    connectingDialog.show();
                }
                break;

            case QUERY_ADMIN_PSW_WAS_CANCEL:
            case QUERY_ADMIN_PSW_WAS_TIMEOUT:
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    timeoutTimer.cancel();
                    connectingDialog.dismiss();
                }
                // The unlock is sent on cancel and on timeout even when no connecting dialog was
                // showing.
                unlockAdminPassword();
                break;

            case RECEIVE_AUTH_RESP:
                // The connecting dialog stays open here; a later state change through the default
                // branch closes it.
                timeoutTimer.cancel();
                break;

            default:
                if (connectingDialog != null && connectingDialog.isShowing()){
                    timeoutTimer.cancel();
                    connectingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Shows the SSID of each scanResults entry, reusing row views and their ViewHolder through the
     * view tag; item IDs are list positions.
     */
    class ScanResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ScanResultAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return scanResults.size();
        }

        @Override
        public Object getItem(int position) {
            return scanResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if( convertView == null ) {
                convertView = inflater.inflate(R.layout.search_dev_result, null);
                holder = new ViewHolder();
                holder.didText = (TextView) convertView.findViewById(R.id.did);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.didText.setText(scanResults.get(position).SSID);
            return convertView;
        }

        public final class ViewHolder {
            public TextView didText;
        }
    }
}
