/*
 * Runs the sensor setup flow for one camera device. It shows one fragment at a time in the setup
 * container, tracks the current step in state, and sets the title, back and cancel icons to match.
 * Choices reach onAction as a Bundle whose integer "action" code picks a device command (fetch
 * list, pair, add, update, delete, pan position) and the next screen. Device callbacks are only
 * repackaged as Messages for messageHandler. The device, sensor list and edited sensor are static
 * and so shared across instances; onCreate picks a device, registers for its callbacks and fetches
 * the list only when the intent carries a "P2PDev_index" extra.
 */
package com.velvalia.sensor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.CountDownTimer;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_PTAction;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;
import com.velvalia.main.ActivityMain;

import common.text.TextStyler;

import java.util.Arrays;
import java.util.List;

public class FragmentActivitySensorSetup extends androidx.fragment.app.FragmentActivity implements SensorActionListener, IAVListener, IRecvIOCtrlListener {

    /**
     * Static, so a device chosen by one instance stays set for later ones; onCreate only replaces
     * it when the intent carries an index, and each send* method returns -1 while it is null.
     */
    public static P2PDev p2pDevice = null;
    /**
     * Read by findUnusedIndex, isSensorExist and the modify action; no code in this class assigns
     * it, so it must be set before those run.
     */
    protected static List<SensorInfo> sensorList;
    /**
     * The sensor being added, edited or located; sendAddDevices builds its command from this
     * object. After the modify action it is the same object as the chosen sensorList entry, so
     * changing its name or position changes that entry too.
     */
    protected static SensorInfo currentSensor = new SensorInfo(false);

    FrameLayout container;
    ImageView backIcon;
    ImageView cancelIcon;
    TextView titleView;
    ProgressDialog progressDialog;
    private EX_IOCTRL_PTAction ptAction;
    private final byte byteZero = 0;
    private final byte byteOne = 1;
    private final byte byteTwo = 2;
    private final byte byteFifteen = 15;

    private androidx.fragment.app.FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private SensorListFragment sensorListFragment;
    private SelectDeviceFragment selectDeviceFragment;
    private SensorPairingFragment pairingFragment;
    private SensorAddFragment addSensorFragment;
    private SensorEditFragment modifySensorFragment;
    private PanControlFragment panControlFragment;
    private CountDownTimer refreshTimer;

    Ex_IOCTRLSensorSetup sensorSetup;
    private boolean debugLog = true;
    /**
     * Written only by isSensorExist, as the matched sensor's mIndex minus 3: mIndex 7 gives slot
     * 4, and the first index, 3, gives slot 0. It is left unchanged when no match is found.
     */
    int sensorSlot = 0;

    public FragmentActivitySensorSetup() {
        sensorSetup = new Ex_IOCTRLSensorSetup();
    }

    /**
     * Activity States
     */
    enum SetupStep {
        SENSOR_LIST,       // Show the sensor list
        SELECT_DEVICE,     // Select the device
        PAIRRING,          // Pairring the sensor to add
        /**
         * No code in this class moves to this step, and the back listener has no case for it.
         */
        PAIR_FAIL,
        SENSOR_ADD,        // Add the sensor
        PAN_CONTROL,       // Pan control
        SENSOR_MODIFY;     // Modify the sensor info, name
    }

    /**
     * Every switchTo* method sets this first, before its already-shown check and commit. The step
     * therefore changes even when the fragment is kept or the commit throws; BackClickListener
     * picks its action from it.
     */
    SetupStep state = SetupStep.SENSOR_LIST;

    /**
     * Back button click listener
     */
    View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * Returns the lowest index from 3 to 22 that no sensorList entry uses, or -1 when all 20 are
     * taken. For entries with mIndex 3, 4 and 6 it returns 5; an empty list returns 3. Each
     * candidate scans the whole list, so the cost is up to 20 times the list length.
     */
    final int findUnusedIndex()
    {
        boolean unused = false;

        for (int position = 3; position < 23; position++) {

            unused = true;
            for (SensorInfo item : sensorList) {
                // Check if index is used
                if(item.mIndex == position) {
                    unused = false;
                    break;
                }
            }

            // Using this index
            if(unused) {
                Log.d("SensorSetup", "getUnusedIndex, index:" + position);
                return position;
            }
        }

        // Index is FULL
        Log.w("SensorSetup", "getUnusedIndex, Index FULL");
        return -1;
    }

    /**
     * Refresh device list and start a dialog with a 5 sec time out
     *
     */
    private void refreshSensorList()
    {
        DebugName.Debug(DebugName.SENSOR_INFO, "refreshDeviceList", "FragmentActivitySensorSetup");

        // Unlike the send* methods there is no null check on p2pDevice here, so a device must
        // already be set; onCreate calls this only after assigning one.
        p2pDevice.sendIOCtrl_fetchSensorList();

        // Show a progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // Timeout timer, 5 s with 1 s interval
        refreshTimer = new DialogTimeoutTimer(this, 5000L, 1000L);
        refreshTimer.start();
    }

    /**
     * Reset the Pan location to 0
     */
    private int resetPanPosition() {
        // Clearing the position and then resending the add-device record with replace true is how
        // the zero position reaches the device. The toast shows before the send result is known,
        // and that result (-1 without a device) is returned.
        currentSensor.mPosition = 0;
        Toast.makeText(this, R.string.toastPanControlResetSuccess, Toast.LENGTH_SHORT).show();
        return sendAddDevices(true, false);
    }

    /**
     * Start the video stream
     */
    private void startVideo()
    {
        if(p2pDevice != null) {
            p2pDevice.startAV(1, 3, (byte) 0, 0L, 0, false);
        }
    }

    /**
     * Cancel the refresh timer
     */
    final void cancelRefreshTimer()
    {
        // Nulling the field lets repeated calls, such as showAlert followed by onDestroy, skip the
        // cancel.
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Stop the video stream
     */
    final void stopVideo()
    {
        if(p2pDevice != null) {
            p2pDevice.setSurface(null);
            p2pDevice.stopAV();
        }
    }

    /**
     * Switch to pan control
     */
    private void switchToPanControl()
    {
        state = SetupStep.PAN_CONTROL;
        titleView.setText(getString(R.string.SS_Title_PanControl));
        backIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.INVISIBLE);

        // Unlike the other switch methods, video starts only when a new fragment is committed
        // here. If the pan fragment is already added, or commit throws IllegalStateException,
        // startVideo is not reached.
        if(panControlFragment == null || !panControlFragment.isAdded()) {
            try {
                panControlFragment = new PanControlFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.sensor_setup_container, panControlFragment);
                transaction.commit();

                startVideo();
            }
            catch (IllegalStateException ex) {
                // Ignore
            }
        }
    }

    /**
     * Switch to select device
     */
    private void switchToSelectDevice()
    {
        state = SetupStep.SELECT_DEVICE;
        titleView.setText(getString(R.string.SS_Title_SelectDevice));
        backIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.INVISIBLE);

        // Returning when the fragment is already added keeps the current instance; the state,
        // title and icons above are still updated.
        if(selectDeviceFragment != null)
        {
            if(selectDeviceFragment.isAdded()) {
                return;
            }
        }

        // FragmentTransaction.commit throws IllegalStateException once the activity has saved its
        // state. The exception is swallowed, so the old fragment stays on screen while state
        // already names the new step.
        try {

            // The device's supported-sensor manager decides which sensor types the new fragment
            // shows.
            selectDeviceFragment = new SelectDeviceFragment(sensorSetup, p2pDevice.getParam().getSupportedSensorManager());
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sensor_setup_container, selectDeviceFragment);
            transaction.commit();

        } catch (IllegalStateException ex) {
            // Ignore
        }
    }

    /**
     * Switch to sensor modify
     */
    final void switchToSensorModify()
    {
        state = SetupStep.SENSOR_MODIFY;
        titleView.setText(getString(R.string.SS_Title_SensorEdit));
        backIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.INVISIBLE);

        if(modifySensorFragment != null) {
            if(modifySensorFragment.isAdded()) {
                return;
            }
        }

        try {

            modifySensorFragment = new SensorEditFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sensor_setup_container, modifySensorFragment);
            transaction.commit();

        }
        catch (IllegalStateException ex) {
            // Ignore
        }
    }

    /**
     * Switch to sensor list
     */
    final void switchToSensorList()
    {
        // Back stays visible on the list, and a tap there finishes the activity through
        // BackClickListener.
        state = SetupStep.SENSOR_LIST;
        titleView.setText(getString(R.string.txtSensorSetup));
        backIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.INVISIBLE);

        if(sensorListFragment != null) {
            if(sensorListFragment.isAdded()) {
                return;
            }
        }

        try {

            sensorListFragment = new SensorListFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sensor_setup_container, sensorListFragment);
            transaction.commit();
        }
        catch (IllegalStateException ex) {
            // Ignore
        }
    }

    /**
     * Switch to sensor pairring
     */
    private void switchToPairing()
    {
        DebugName.Debug(DebugName.SENSOR_INFO, "switchToSensorPairring", "FragmentActivitySensorSetup");

        state = SetupStep.PAIRRING;
        titleView.setText(getString(R.string.SS_Title_Pairring));
        // Back is hidden during pairing; cancel shows only when the support_sensor_set_cancel_icon
        // boolean resource is true.
        backIcon.setVisibility(View.INVISIBLE);
        cancelIcon.setVisibility(getResources().getBoolean(R.bool.support_sensor_set_cancel_icon)? View.VISIBLE : View.INVISIBLE);

        // The pairing request is sent before the already-shown check, so entering this step again
        // resends it even if the pairing fragment stays in place.
        sendSensorPairring(currentSensor.mType);

        if(pairingFragment != null) {
            if(pairingFragment.isAdded()) {
                return;
            }
        }

        try {

            pairingFragment = new SensorPairingFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sensor_setup_container, pairingFragment);
            transaction.commit();

        }
        catch (IllegalStateException ex) {
            // Ignore
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.setting_sensor_main);

        if(debugLog) {
            Log.i("SensorSetup", "in onCreate");
        }

        container = (FrameLayout)findViewById(R.id.sensor_setup_container);
        backIcon = (ImageView)findViewById(R.id.sensor_setup_back);
        cancelIcon = (ImageView)findViewById(R.id.sensor_setup_cancel);
        titleView = (TextView)findViewById(R.id.sensor_setup_page_title);
        cancelIcon.setVisibility(View.INVISIBLE);

        backIcon.setOnClickListener(backClickListener);
        cancelIcon.setOnClickListener(cancelClickListener);

        fragmentManager = getSupportFragmentManager();
        // -1 is the default when the extra is missing; then no device is picked, no listeners are
        // registered and no list is fetched. A given index must be valid for ActivityMain.devices.
        int index = getIntent().getIntExtra("P2PDev_index", -1);
        if(index != -1) {
            p2pDevice = ActivityMain.devices.get(index);
            ptAction = new EX_IOCTRL_PTAction(p2pDevice);
            p2pDevice.regAVListener(this);
            p2pDevice.regRecvIOCtrlListener(this);
            refreshSensorList();
        }
    }

    /**
     * Cancel click listener
     */
    View.OnClickListener cancelClickListener = new SensorSetupClickListener(this);

    /**
     * Set the message handler
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new SensorSetupHandler(this);

    @Override
    protected void onDestroy()
    {
        if(debugLog) {
            Log.i("SensorSetup", "in onDestroy");
        }
        // The timer is cancelled and the dialog dismissed before super.onDestroy, so neither
        // outlives the activity; a dialog still showing after its window goes away would leak it.
        cancelRefreshTimer();
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(debugLog) {
            Log.i("SensorSetup", "in onPause");
        }

        // This matches the registration in onCreate and onResume. Device callbacks arrive from
        // onCreate (the list reply) until onPause, and again from each onResume.
        if(p2pDevice != null) {
            p2pDevice.unregAVListener(this);
            p2pDevice.unregRecvIOCtrlListener(this);
        }
    }

    @Override
    public void onRecvIOCtrlData(int avIndex, Object paramIOCtrlType, byte[] paramArrayOfByte)
    {
        // Packs the callback for messageHandler: what carries avIndex and obj the IOCtrl type. The
        // payload goes in a Bundle under "data" only when non-null, so a null payload yields a
        // message with no data bundle. The handler processes it on its own Looper's thread.
        Message localMessage = messageHandler.obtainMessage();
        localMessage.what = avIndex;
        localMessage.obj = paramIOCtrlType;
        if (paramArrayOfByte != null) {
            Bundle localBundle = new Bundle();
            localBundle.putByteArray("data", paramArrayOfByte);
            localMessage.setData(localBundle);
        }

        messageHandler.sendMessage(localMessage);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(debugLog) {
            Log.i("SensorSetup", "in onResume");
        }

        if(p2pDevice != null) {
            p2pDevice.regAVListener(this);
            p2pDevice.regRecvIOCtrlListener(this);
        }
    }

    @Override
    public void updateAVInfo(int paramInt1, Object paramObject, int paramInt2, int paramInt3)
    {
        // Uses the same handler as the IOCtrl callback: what carries the first int, arg1 and arg2
        // the other two, and obj the object. No data bundle is set.
        Message localMessage = messageHandler.obtainMessage();
        localMessage.what = paramInt1;
        localMessage.arg1 = paramInt2;
        localMessage.arg2 = paramInt3;
        localMessage.obj = paramObject;
        messageHandler.sendMessage(localMessage);
    }

    @Override
    public void updateAVInfo2(int paramInt1, Object paramObject, int paramInt2, int paramInt3){}

    @Override
    public void updateVFrame(Bitmap bitmap, Object paramParcelable)
    {
        if(panControlFragment != null) {
            panControlFragment.isAdded();
        }
    }

    /**
     * Switch to add sensor fragment
     */
    final void switchToSensorAdd(byte sensorType)
    {
        DebugName.Debug(DebugName.SENSOR_INFO, "switchToSensorAdd", "FragmentActivitySensorSetup");

        state = SetupStep.SENSOR_ADD;
        titleView.setText(getString(R.string.txtSensorSetup));
        // As in pairing, back is hidden and cancel depends on the same resource flag.
        backIcon.setVisibility(View.INVISIBLE);
        cancelIcon.setVisibility(getResources().getBoolean(R.bool.support_sensor_set_cancel_icon)? View.VISIBLE : View.INVISIBLE);

        if(addSensorFragment != null) {
            if(addSensorFragment.isAdded()) {
                return;
            }
        }

        try {

            // Arguments are set after replace but before commit, while the fragment is not yet
            // added; the chosen type goes in under the "sensorType" key.
            addSensorFragment = new SensorAddFragment(sensorSetup);
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.sensor_setup_container, addSensorFragment);

            Bundle bundle = new Bundle();
            bundle.putByte("sensorType", sensorType);
            addSensorFragment.setArguments(bundle);

            transaction.commit();

        }
        catch (IllegalStateException ex) {
            // Ignore
        }
    }

    /**
     * Creates ptAction on demand when onCreate did not. It returns the action's send result, or -1
     * without a device.
     */
    private int sendPanPosition(int position) {
        if(p2pDevice != null) {
            if(ptAction == null) {
                ptAction = new EX_IOCTRL_PTAction(p2pDevice);
            }
            return ptAction.sendIOCtrl_PTAction(12, position);
        }else {
            return -1;
        }
    }

    /**
     * Check whether the new sensor is already in the list; if so, store its slot
     */
    boolean isSensorExist(SensorInfo newSensor)
    {
        // Returns true at the first entry whose sensor ID bytes equal the new sensor's; for type
        // 25 the node ID must match as well. On a match sensorSlot becomes that entry's mIndex
        // minus 3. On an empty list or no match it returns false and sensorSlot keeps its old
        // value; Arrays.equals treats two null IDs as equal.
        boolean exist = false;
        for(SensorInfo sensor : sensorList) {

            if(newSensor.getSensorType() == 25) {
                if (Arrays.equals(newSensor.getSensorId(), sensor.getSensorId())
                        &&newSensor.getNodeId()==sensor.getNodeId()) {
                    exist = true;
                } else {
                    exist = false;
                }
            }else{
                exist = Arrays.equals(newSensor.getSensorId(), sensor.getSensorId());
            }

            DebugName.Debug(DebugName.SENSOR_INFO, "checkSensorExist ", "FragmentActivitySensorSetup",
                    "\n mIndex=" + sensor.mIndex
                            + "\n mPosition=" + sensor.mPosition
                            + "\n mSensorName= " + sensor.mSensorName
                            + "\n exist=" + exist);

            // If it exists, remember its slot
            if(exist) {
                sensorSlot = sensor.mIndex - 3;
                break;
            }
        }

        return exist;
    }

    /**
     * Send the pairing request for the sensor type
     */
    private int sendSensorPairring(byte sensorType)
    {
        int result = -1;
        if(p2pDevice != null ) {
            byte[] cmd = Ex_IOCTRLSensorSetup.getBytsForSensorPairring(sensorType);
            // Sends the pairing bytes built for this type. The result is -1 when no device is set.
            result = p2pDevice.sendIOCtrl_outer(Ex_IOCTRLSensorSetup.SET_RF_PAIRING_REQ,
                    cmd, cmd.length);
        }

        return result;
    }

    /**
     * Builds the add-device command from currentSensor; replace true is used for add, update and
     * position reset, and false for delete. The log line runs even when no device is set, and
     * shows the sensor ID read as a little-endian int.
     */
    private int sendAddDevices(boolean replace, boolean IsSmartVest) {

        int result = -1;
        if(p2pDevice != null) {
            byte[] cmd = currentSensor.getAddDevicesSetByte(replace, IsSmartVest);
            result = p2pDevice.sendIOCtrl_outer(Ex_IOCTRLSensorSetup.SET_RF_ADD_DEVICE_REQ,
                    cmd, cmd.length);
        }

        Log.d("SensorSetup", "setRfAddDevices, index:" + currentSensor.mIndex
                + " pos:" + currentSensor.mPosition
                + " type:" + currentSensor.mType
                + " ID:" + Packet.byteArrayToInt_Little(currentSensor.mSensorId)
                + " name:" + currentSensor.mSensorName);

        return result;
    }

    @Override
    public void onAction(Bundle param)
    {
        // Dispatches on the Bundle's "action" int, which Bundle.getInt reads as 0 when missing;
        // codes with no case, such as 0, do nothing.
        switch (param.getInt("action"))
        {
            case 3: // device added
                // The name is stored before sendAddDevices so the add record carries it. Then
                // locateSensor chooses between pan control and a list refresh.
                currentSensor.mSensorName = param.getString("sensorName");
                this.sendAddDevices(true, param.getBoolean("SMARTVEST_MODE"));

                if(param.getBoolean("locateSensor")) {
                    switchToPanControl();
                }else {
                    refreshSensorList();
                }

                Log.d("SensorSetup", "ACTION_DEVICE_ADDED, index:" + currentSensor.mIndex
                        + " pos:" + currentSensor.mPosition
                        + " name:" + currentSensor.mSensorName);
                break;

            case 1: // add a device
                // The free index is only checked here, not stored. The 20 in the alert equals the
                // number of indexes findUnusedIndex can hand out.
                if(findUnusedIndex() != -1) {
                    switchToSelectDevice();
                }
                else {
                    showAlert(getString(R.string.warning), getString(R.string.reach_maxmum_sensor_quantities) + " " +
                            String.valueOf(20));
                }
                break;

            case 2: // device type selected
                // The type must be stored before switchToPairing, which sends the pairing request
                // for currentSensor.mType.
                currentSensor.mType = param.getByte("sensorType");
                DebugName.Debug(DebugName.SENSOR_INFO, "ACTION_DEVICE_SELECTED", "FragmentActivitySensorSetup"
                        + " SensorType=" + currentSensor.mType);
                switchToPairing();
                break;

            case 4: // modify a device
                int listIndex = param.getInt("listIndex");
                // This makes currentSensor the list entry itself; an out-of-range listIndex makes
                // List.get throw IndexOutOfBoundsException.
                currentSensor = sensorList.get(listIndex);

                DebugName.Debug(DebugName.SENSOR_INFO, "ACTION_DEVICE_MODIFY", "FragmentActivitySensorSetup" + " listIndex=" + listIndex);
                switchToSensorModify();

                Log.v("SensorSetup", "ACTION_DEVICE_MODIFY, list " + listIndex
                        + " index:" + currentSensor.mIndex
                        + " pos:" + currentSensor.mPosition
                        + " name:" + currentSensor.mSensorName);
                break;

            case 5: // show the device position
                // The stored position is sent before the pan screen opens, so the device moves
                // there while video starts.
                this.sendPanPosition(currentSensor.mPosition);
                switchToPanControl();
                break;

            case 6: // delete a device
                // replace false turns the add-device record into a delete; the list is then
                // fetched again to show the result.
                this.sendAddDevices(false, false);
                refreshSensorList();
                break;

            case 7: // update a device
                this.sendAddDevices(true, param.getBoolean("SMARTVEST_MODE"));
                refreshSensorList();
                break;

            case 8: // pair again
                sendSensorPairring(currentSensor.mType);
                break;

            case 13: // back to the list from pan control
                // Order matters here: the reset sends a position-0 record, video stops, and then
                // the list is refetched.
                this.resetPanPosition();
                this.stopVideo();
                refreshSensorList();
                break;

            case 14: // back to the list while adding
                currentSensor.mIndex = (byte) currentSensor.mIndex;
                this.sendAddDevices(true, false);
                this.stopVideo();
                this.refreshSensorList();
                break;

            case 16: // back to the list from modify
                switchToSensorList();
                break;
        }
    }

    protected void showAlert(CharSequence title, String message)
    {
        // The refresh timer is stopped before the alert opens. The alert has one OK button, styled
        // through TextStyler, whose click goes to EmptyDialogClickListener.
        cancelRefreshTimer();

        new AlertDialog.Builder(this,
                3).setTitle(title).setMessage(message).setPositiveButton(TextStyler.style(getText(R.string.btn_ok)),
                                                                               new EmptyDialogClickListener(this)).show();
    }

}
