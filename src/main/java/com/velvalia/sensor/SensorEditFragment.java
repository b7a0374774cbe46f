/*
 * Builds the edit screen for the sensor held in FragmentActivitySensorSetup.currentSensor.
 * onCreateView inflates the layout, sets the name and type icon, and shows only the controls the
 * sensor reports support for, while onResume fills the melody list. onAttach casts the host
 * activity to FragmentActivitySensorSetup and keeps it as the SensorActionListener. State is
 * shared through that activity's static currentSensor and sensorList, so both must be filled
 * before the view is created. Checkbox changes and the pan-control, delete and save clicks go to
 * separate listener objects that hold this fragment.
 */
package com.velvalia.sensor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;

public class SensorEditFragment extends Fragment {
    /**
     * Assigned in onAttach; stays null until the fragment is attached.
     */
    SensorActionListener listener = null;
    private String        tag = SensorEditFragment.class.getSimpleName();
    private ImageView     typeIcon;
    EditText nameEdit;
    CheckBox sirenCheckBox;
    CheckBox 		 powerSwitchCheckBox;
    CheckBox         smartvestCheckBox;
    private ListView melodyList;
    private ImageButton muteSoundButton, powerControllerButton;
    private LinearLayout volumeLayout, melodyLayout;

    private TextView panControlView;
    private TextView deleteButton;
    private TextView saveButton;

    /**
     * Created once, when the fragment is constructed, each with a reference to this fragment;
     * onCreateView attaches these same instances whenever the view is built again.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new ModeCheckChangeListener(this);
    View.OnClickListener panControlListener = new SensorEditActionClickListener(this);
    View.OnClickListener deleteListener     = new SensorEditSmartvestClickListener(this);
    View.OnClickListener saveListener       = new SensorEditSaveClickListener(this);
    /**
     * Rebuilt on every onResume, so the melody rows are bound again against currentSensor's
     * present melody index.
     */
    MelodyAdapter melodyAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already assigned melodyList by the time onResume runs, so setAdapter
        // has a target; a new adapter on each resume reads the string array again and resets the
        // row states.
        melodyAdapter = new MelodyAdapter(getActivity(), getActivity().getResources().getStringArray(R.array.doorchime_melody));
        melodyList.setAdapter(melodyAdapter);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // can only be attached to FragmentActivitySensorSetup.
        this.listener = ((FragmentActivitySensorSetup) paramActivity);
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Views are looked up by id before any state is applied; currentSensor must be non-null
        // from here on, or the first access to its fields throws.
        View view = paramLayoutInflater.inflate(R.layout.setting_sensor_edit, paramViewGroup, false);
        this.typeIcon = ((ImageView) view.findViewById(R.id.sensorEditType));
        this.nameEdit = ((EditText) view.findViewById(R.id.sensorEditName));
        this.panControlView = ((TextView) view.findViewById(R.id.sensorEditCameraPanControl));
        this.deleteButton = ((TextView) view.findViewById(R.id.sensorEditDelete));
        this.saveButton = ((TextView) view.findViewById(R.id.sensorEditSave));
        this.sirenCheckBox = ((CheckBox) view.findViewById(R.id.sensorEditChkSiren));
        this.powerSwitchCheckBox = ((CheckBox) view.findViewById(R.id.sensorEditChkPowerSwitch));
        this.smartvestCheckBox = ((CheckBox) view.findViewById(R.id.chkSmartvestMode));
        this.muteSoundButton = ((ImageButton) view.findViewById(R.id.imgbMuteSensorSound));
        this.volumeLayout = ((LinearLayout) view.findViewById(R.id.linoutAdjustVolume));
        this.melodyList = ((ListView) view.findViewById(R.id.list_melody_list));
        this.melodyLayout = ((LinearLayout)view.findViewById(R.id.linout_melody_list));
        // set sensor name and icon
        this.nameEdit.setText(FragmentActivitySensorSetup.currentSensor.mSensorName);

        // Both trigger boxes start unchecked, and this happens before checkChangeListener is
        // attached further down, so resetting them does not fire it.
        this.sirenCheckBox.setChecked(false);
        powerSwitchCheckBox.setChecked(false);
        // Each mType code picks a matching setup drawable; a code not listed here leaves the icon
        // as the layout defines it.
        if ( FragmentActivitySensorSetup.currentSensor.mType == 17 ) 
        {
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_pir01_sensorsetup));
            
        } else if ( FragmentActivitySensorSetup.currentSensor.mType == 16 ) 
        {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_mag01_sensorsetup));
        } 
        else if( FragmentActivitySensorSetup.currentSensor.mType == 38)
        {
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_power_switch01_sensorsetup));
        }
        else if( FragmentActivitySensorSetup.currentSensor.mType == 37)
        {
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_indoor_siren01_sensorsetup));
        }
        else if ( FragmentActivitySensorSetup.currentSensor.mType == 55 ) {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_smork_detect01_sensorsetup));
        }
        else if ( FragmentActivitySensorSetup.currentSensor.mType == 22 ) {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_remoter01_sensorsetup));
        }
        else if ( FragmentActivitySensorSetup.currentSensor.mType == 21 ) {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_button01_sensorsetup));
        }
        else if ( FragmentActivitySensorSetup.currentSensor.mType == 25 ) {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_tag01_sensorsetup));
        }
        else if ( FragmentActivitySensorSetup.currentSensor.mType == 40 ) {
            typeIcon.setImageDrawable(getResources().getDrawable( R.drawable.img_chime01_sensorsetup));
        }
        DebugName.Debug(DebugName.SENSOR_INFO,"onCreateView",
                    "FragmentSensorEditor",
                    "\n mType=" + FragmentActivitySensorSetup.currentSensor.mType+
                    "\n mSensorName=" + FragmentActivitySensorSetup.currentSensor.mSensorName);
        // The power-switch box needs both conditions: the sensor supports that trigger, and
        // sensorList already holds a sensor of type 38. checkSensorExist returns that sensor's
        // getindex() value; any value above -1 shows the box, and -1 (no type-38 sensor) hides it.
        if( FragmentActivitySensorSetup.currentSensor.isPowerSwitchTriggerSupported())
        {
            powerSwitchCheckBox.setVisibility((checkSensorExist((byte) 38) > -1) ? View.VISIBLE : View.GONE);
        }
        else
        {
            powerSwitchCheckBox.setVisibility(View.GONE);
        }
        // Same rule for the siren box, keyed on type 37.
        if ( FragmentActivitySensorSetup.currentSensor.isSirenTriggerSupported()) 
        {
            sirenCheckBox.setVisibility((checkSensorExist((byte) 37) > -1) ? View.VISIBLE : View.GONE);
        } else {
            sirenCheckBox.setVisibility(View.GONE);
        }
        // The remaining controls are shown or hidden straight from the sensor's capability flags;
        // powerControllerButton is looked up here, apart from the other views, but before its
        // first use.
        this.muteSoundButton.setVisibility(FragmentActivitySensorSetup.currentSensor.isMuteSoundSupported()?View.VISIBLE:View.GONE);
        this.powerControllerButton = ((ImageButton) view.findViewById(R.id.imgbSensorPowerController));
        this.powerControllerButton.setVisibility(FragmentActivitySensorSetup.currentSensor.isSensorPowerControllerSupported()?View.VISIBLE:View.GONE);

        this.volumeLayout.setVisibility(FragmentActivitySensorSetup.currentSensor.isAdjustVolumeSupported()?View.VISIBLE:View.GONE);
        this.panControlView.setVisibility(FragmentActivitySensorSetup.currentSensor.isPTLocateSupported()?View.VISIBLE:View.GONE);
        this.smartvestCheckBox.setVisibility(FragmentActivitySensorSetup.currentSensor.isSmartvestModeSupported()?View.VISIBLE:View.GONE);
        // The melody section is shown only when the sensor's support flag and the
        // support_select_melody resource flag are both true.
        this.melodyLayout.setVisibility(FragmentActivitySensorSetup.currentSensor.isDoorChimeMelodySupported() &&
                getResources().getBoolean(R.bool.support_select_melody)?View.VISIBLE:View.GONE);
        // Only the siren and power-switch boxes share checkChangeListener; this method sets no
        // change listener on smartvestCheckBox.
        this.sirenCheckBox.setOnCheckedChangeListener(this.checkChangeListener);
        this.powerSwitchCheckBox.setOnCheckedChangeListener(this.checkChangeListener);
        this.panControlView.setOnClickListener(this.panControlListener);
        this.deleteButton.setOnClickListener(this.deleteListener);
        this.saveButton.setOnClickListener(this.saveListener);
        // The smartvest box's checked state is loaded only when the feature is supported;
        // otherwise the box keeps its inflated state and is already hidden.
        if( FragmentActivitySensorSetup.currentSensor.isSmartvestModeSupported() )
        {
            this.refreshSmartvestMode();
        }
        // Logs the same capability checks that drove the visibility choices above, calling
        // checkSensorExist again for each type.
        DebugName.Debug(DebugName.SENSOR_INFO,"onCreateView",
                    "FragmentSensorEditor",
                    "\n  isPowerSwitchTriggerSupported="    + FragmentActivitySensorSetup.currentSensor.isPowerSwitchTriggerSupported()+
                    "\n  checkSensorExist(SensorInfo.TYPE_POWER_SWITCH)=" + (checkSensorExist((byte) 38) > -1) + 
                    "\n  isSirenTriggerSupported="    + FragmentActivitySensorSetup.currentSensor.isSirenTriggerSupported()+
                    "\n  checkSensorExist(SensorInfo.TYPE_INDOOR_SIREN)="   + (checkSensorExist((byte) 37) > -1)+
                    "\n  isSmartvestModeSupported = " + FragmentActivitySensorSetup.currentSensor.isSmartvestModeSupported() );

        return view;
    }

    // Returns the index of the first known sensor of the given type, or -1 if there is none.
    int checkSensorExist(byte type) {
        // Scans sensorList in order, so when several sensors share a type the first one's index is
        // returned; an empty list falls straight through to -1.
        for (SensorInfo info : FragmentActivitySensorSetup.sensorList) {
            if (info.mType == type) {
                return info.getindex();
            }
        }
        return -1;
    }

    private void refreshSmartvestMode() {
        // Copies the sensor's stored smartvest state into the checkbox; onCreateView calls this
        // after the box is found and only when the feature is supported.
        this.smartvestCheckBox.setChecked(FragmentActivitySensorSetup.currentSensor.isSmartvestModeEnable());
    }

    /**
     * Supplies the door-chime melody names to melodyList as one checkbox row per name, with the
     * row that matches currentSensor's melody index checked.
     */
    class MelodyAdapter extends BaseAdapter
    {
        /**
         * Outer fragment reference exposed on the adapter instance, which each row's
         * DoorChimeMelodyClickListener receives.
         */
        final SensorEditFragment owner = SensorEditFragment.this;
        String[] melodyNames;
        LayoutInflater inflater;
        public MelodyAdapter(Context context, String[] melodyNames) {
            this.melodyNames = melodyNames;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count equals the array length; an empty array gives an empty list.
            return this.melodyNames.length;
        }

        @Override
        public Object getItem(int position) {
            return this.melodyNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, since the names carry no separate id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheckBox melodyName;
            // A new row is inflated only when no recycled view is offered; its CheckBox is stored
            // as the view tag so that recycled rows skip findViewById.
            if( convertView == null )
            {
                // Inflated with a null parent, so the checkbox is given explicit layout params
                // below: full width, content height, and no top or bottom margin.
                convertView = this.inflater.inflate(R.layout.check_box_text_left, null);
                melodyName = (CheckBox) convertView.findViewById(R.id.ckbContent);
                convertView.setTag(melodyName);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                melodyName.setLayoutParams(layoutParams);
            }
            else
            {
                melodyName = (CheckBox)convertView.getTag();
            }

            melodyName.setText((String) this.getItem(position));

            // A fresh click listener is set on every bind because a recycled row may now stand for
            // a different position.
            melodyName.setOnClickListener(new DoorChimeMelodyClickListener(this, position));
            // The checked state is worked out again on each bind, so a recycled row never keeps an
            // old tick. Only the row whose position equals getDoorChimeMelodyIndex() is checked,
            // and no row is checked if that index is out of range.
            melodyName.setChecked((position==FragmentActivitySensorSetup.currentSensor.getDoorChimeMelodyIndex())?true:false);
            return convertView;
        }

    }
}
