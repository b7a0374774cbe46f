package com.velvalia.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper_SubCamera;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraParameters;

import java.util.Locale;

/**
 * Settings screen for one sub-camera of a P2P device, chosen by the "SubChannel" and
 * "P2PDev_index" extras. The spinners stay disabled and have no listeners until showParameters has
 * filled in the values read from the device.
 */
public class ActivitySettingAdvanced_SubCamera extends Activity
{
    // ============================================================================================
    // Instance Variables
    // --------------------------------------------------------------------------------------------
    
    String logTag = ActivitySettingAdvanced_SubCamera.class.getSimpleName();
    
    /** The P2PDev instance associated to this Activity */
    private P2PDev p2pDev = null;

    /**
     * Channel index
     */
    int subChannel = -1;

    /** Index of the device in the main device list */
    private int p2pIndex = -1;
    
    /**
     * Created in initHelper. Every parameter request and lookup goes through it, and onDestroy
     * finishes it, so it must exist before either happens.
     */
    SettingAdvancedHelper_SubCamera helper = null;

    int settingValue;

    // ============================================================================================
    // Views
    // --------------------------------------------------------------------------------------------
    
    /** Device Name EditText */
    EditText deviceNameEdit;
    /** PIR Sensitivity SeekBar */
    private SeekBar pirSeekBar;
    /** Video Resolution Spinner */
    private Spinner resolutionSpinner;
    /** LED Intensity Spinner */
    private Spinner ledSpinner;
    /** Environment Mode Spinner */
    private Spinner environmentSpinner;
    /** Firmware Version TextView */
    private TextView fwVersionText;
    /** WIFI Version TextView */
    private TextView wifiVersionText;
    /** Remaining Battery TextView */
    private TextView batteryText;
    /** Channel Number TextView */
    private TextView channelTitleText;
    /** Delete Device Button */
    private Button deleteButton;
    /** The ProgressDialog that will be used to prompt the user to wait */
    private ProgressDialog loadingDialog;
    
    
    // ============================================================================================
    // OnCreate Methods
    // --------------------------------------------------------------------------------------------

    /**
     * The onCreate method. This method will run as soon as this activity is called in, and is
     * therefore considered to be the equivalent to the beginning of an Activity. The
     * {@link #onDestroy()} method, conversely, will be called before the activity is destroyed.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Sets the layout for this activity
        setContentView(R.layout.setting_advanced_sub_camera);

        // Reads the extras passed on by the previous activity
        readIntentExtras();
        
        Log.d(logTag, "onCreate: ActivitySettingAdvanced_SubCamera = " + this.hashCode());

        // The helper is built from p2pDev and subChannel, so readIntentExtras must run first. The
        // parameter request below needs the helper.
        initHelper();

        // Fetches the sub-camera parameters
        helper.getSubCameraParameters(subChannel);

        // Binds to the views of this activity and sets up callbacks
        bindViews();

        // Displays the progress dialog while it is loading
        loadingDialog = ProgressDialog
                .show(this, getString(R.string.btn_load), getString(R.string.btn_load) + "...",
                        true, false);
    }

    /**
     * The onDestroy method is called when this activity is about to be destroyed. The helper is
     * finished here.
     */
    @Override
    protected void onDestroy()
    {
        // Finishes the helper created in initHelper before the superclass tears the activity down.
        helper.finishHelper();

        // Closes the loading dialog if it is still showing
        dismissProgress();

        // calls the super
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(logTag, "onKeyDown");

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent toMultiViewIntent = new Intent();

            // Back returns RESULT_OK with getCurrentHubCameraList set to false. The key still goes
            // on to the superclass after finish().
            toMultiViewIntent.putExtra("getCurrentHubCameraList", false);

            setResult(RESULT_OK, toMultiViewIntent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {


        super.onResume();
    }

    // ============================================================================================
    // Helper Methods
    // --------------------------------------------------------------------------------------------

    private void initHelper() {
        // Needs p2pDev and subChannel, so it may only run after readIntentExtras.
        helper = new SubCameraSettingHelper(this, this, p2pDev, subChannel);
    }

    /**
     * This method enables the views and assigns their listeners
     */
    private void enableSpinners()
    {
        // Enables these views for usage
        resolutionSpinner.setEnabled(true);
        ledSpinner.setEnabled(true);
        environmentSpinner.setEnabled(true);

        // Assigns the item selected listener to the views
        resolutionSpinner.setOnItemSelectedListener(itemSelectedListener);
        // Listeners are attached only here, after the device values have been placed in the
        // spinners. Before this the spinners are disabled and have no listener.
        ledSpinner.setOnItemSelectedListener(itemSelectedListener);
        environmentSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * This method displays the remove device dialog box
     * @param m_curIndex index passed by the caller; not used here
     */
    final void showRemoveDialog(int m_curIndex) {
        String msg = getString(R.string.txtRemoveDevice);
        
        int numCameras = helper.getRemoteCameraCount();
        
        // With a single remote camera left, the last-device warning is appended to the message.
        if (numCameras == 1) {
            msg += "\n\n" + getString(R.string.txtRemoveLastDevice);
        }
        
        CustomDialog dia = new CustomDialog(ActivitySettingAdvanced_SubCamera.this);
        dia.setMessage(msg);
        dia.setLeftButton(getText(R.string.btn_cancel), null);
        // Only the delete button acts. Cancel has no listener and just closes the dialog.
        dia.setRightButton(getText(R.string.btn_delete),
                new RemoveDeviceConfirmListener(this));
        dia.show2();
    }

    // ============================================================================================
    // Private Methods
    // --------------------------------------------------------------------------------------------

    /**
     * This method reads the intent extras passed on by the previous activity, and assigns only
     * the required variables stored on the extras
     */
    private void readIntentExtras()
    {
        // Obtains the intent from the previous activity
        Intent i = getIntent();

        // Obtains the variables stored in the extras
        subChannel = i.getIntExtra("SubChannel", -1);
        p2pIndex = i.getIntExtra("P2PDev_index", -1);
        // p2pIndex indexes ActivityMain.devices directly, so the caller must pass a valid
        // P2PDev_index.
        p2pDev = ActivityMain.devices.get(p2pIndex);
        
        // Displays the obtained extras in LogCat for debug purposes
        Log.d(logTag, "getDataFromPreviousActivity: mSubChannel = " + subChannel + 
                " m_curIndex = " + p2pIndex);
    }
    
    /**
     * This method closes the loading dialog after it has completely finished loading the 
     * settings and device information
     */
    final void dismissProgress()
    {
        // If the dialog is actually valid and visible
        if (null != loadingDialog && true == loadingDialog.isShowing())
        {
            // Dismisses and detaches the dialog
            loadingDialog.dismiss();
            // Clearing the reference makes repeated calls no-ops. A call made before the dialog
            // exists does nothing.
            loadingDialog = null;        
        }
    }

    /**
     * Displays the remaining battery as a percentage
     * @param battery the remaining battery percentage
     */
    void showBattery(int battery)
    {
        // Uses the default locale's digits; 85 becomes "85%".
        batteryText.setText(String.format(Locale.getDefault(), "%d%%", battery));
    }

    /**
     * This method displays the parameters obtained from the sub-camera
     * @param params The parameter object
     */
    void showParameters(Ex_IOCTRLRemoteCameraParameters params)
    {
        deviceNameEdit.setText(params.getName());
        pirSeekBar.setProgress(params.getPirSensitivityDay());
        // The device resolution index is narrowed to a byte before the helper maps it to a spinner
        // position.
        resolutionSpinner.setSelection(helper.getVideoQualitySelection((byte) params.getResolutionIndex()), false);
        ledSpinner.setSelection(helper.getLedAdjustmentPosition(params.getLedLevel()), false);
        // The raw environment mode is used as the position, so the environment_mode array order
        // must match the device's mode values.
        environmentSpinner.setSelection(params.getEnvironmentMode(), false);

        // Firmware and Wi-Fi versions are looked up by the channel in params, not by subChannel.
        fwVersionText.setText(helper.getFWVersion(params.getChannel()));

        wifiVersionText.setText(helper.getWIFIVersion(params.getChannel()));

        // Channel 0 shows the channel-1 title; any other value shows the channel-2 title.
        channelTitleText
                .setText((subChannel == 0 ? getResources().getString(R.string.channel_1_setting)
                        : getResources().getString(R.string.channel_2_setting)));
        // Enabled last, after every control holds the device value.
        enableSpinners();
    }

    // ============================================================================================
    // Initializer Helpers
    // --------------------------------------------------------------------------------------------

    /**
     * This method binds the instance variables to their respective views, as well as assigns
     * their respective callbacks.
     */
    private void bindViews()
    {
        // Retrieves the views
        this.deviceNameEdit = (EditText) this.findViewById(R.id.edit_device_name);
        this.pirSeekBar = (SeekBar) this.findViewById(R.id.sbar_pir_sensitivity);
        this.resolutionSpinner = (Spinner) this.findViewById(R.id.spin_resolution);
        this.ledSpinner = (Spinner) this.findViewById(R.id.spin_led_intensity);
        this.environmentSpinner = (Spinner) this.findViewById(R.id.spin_environment);
        this.fwVersionText = (TextView) this.findViewById(R.id.txt_fw_version);
        this.wifiVersionText = (TextView) this.findViewById(R.id.txt_wifi_version);
        this.batteryText = (TextView) this.findViewById(R.id.txt_remaining_battery);
        this.channelTitleText = (TextView) this.findViewById(R.id.textChannelSettingTitle);
        this.deleteButton = (Button) this.findViewById(R.id.btn_delete_device);
        
        // Assigns the respective listeners
        this.deleteButton.setOnClickListener(deleteClickListener);
        this.pirSeekBar.setOnSeekBarChangeListener(new PirSensitivityListener(this));
        this.findViewById(R.id.btn_back).setOnClickListener(new CameraNameSaveListener(this));

        // Creates an ArrayAdapter using the string array and a default spinner layout and sets up the video resolution spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.video_resolution, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.resolutionSpinner.setAdapter(adapter);
        // Disabled until showParameters enables it; the same holds for the next two spinners.
        this.resolutionSpinner.setEnabled(false);
        
        // Creates an ArrayAdapter using the string array and a default spinner layout and sets up the led intensity spinner
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.led_intensity, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.ledSpinner.setAdapter(adapter2);
        this.ledSpinner.setEnabled(false);
        
        // Creates an ArrayAdapter using the string array and a default spinner layout and sets up the environment mode spinner
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.environment_mode, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.environmentSpinner.setAdapter(adapter3);
        this.environmentSpinner.setEnabled(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
    
    // ============================================================================================
    // Listeners
    // --------------------------------------------------------------------------------------------
    
    /** The remove device button listener */
    View.OnClickListener deleteClickListener = new DeleteDeviceClickListener(this);
    
    /** The item-selected listener for spinners */
    AdapterView.OnItemSelectedListener itemSelectedListener = new SubCameraSpinnerListener(this);
}
