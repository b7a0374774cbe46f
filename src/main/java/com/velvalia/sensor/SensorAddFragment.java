/*
 * Shows the form for naming a newly paired sensor. onCreateView reads the sensor type from the
 * "sensorType" argument and sets an icon and a default name built from the type and the shared
 * current sensor's slot index. It shows the smartvest box only if that sensor supports the mode,
 * and it wires the next button to SensorSaveClickListener, which reads nameEdit, sensorType and
 * smartvestCheck. For a remote whose limit the setup object reports as reached, a dialog is shown
 * and the next button is hidden.
 */
package com.velvalia.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.sensor.SupportedSensorManager;

public class SensorAddFragment extends androidx.fragment.app.Fragment
{
  /**
   * Set in onAttach; the save listener and the limit dialog listener both call it.
   */
  SensorActionListener listener = null;
  /**
   * Stays 0 when the fragment has no arguments; SensorSaveClickListener reads it to choose the
   * flags it sends.
   */
  byte sensorType = 0;
  EditText nameEdit;
  private ImageView typeIcon;
  private Button nextButton;
  CheckBox smartvestCheck;
  /**
   * The constructor argument replaces this default instance; only the REMOTE branch reads it.
   */
  private Ex_IOCTRLSensorSetup setup = new Ex_IOCTRLSensorSetup();
  View.OnClickListener nextClickListener = new SensorSaveClickListener(this);

  @SuppressLint({"ValidFragment"})
  public SensorAddFragment(Ex_IOCTRLSensorSetup sensorSetup)
  {
    this.setup = sensorSetup;
  }

  public void onResume()
  {
    super.onResume();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.setting_sensor_setup, container, false);
    this.typeIcon = ((ImageView)rootView.findViewById(R.id.sensorSetupType));
    this.nextButton = ((Button)rootView.findViewById(R.id.sensorSetupNext));
    this.nameEdit = ((EditText)rootView.findViewById(R.id.sensorSetupEditName));
    this.smartvestCheck = ((CheckBox)rootView.findViewById(R.id.chkSmartvestMode));
    // currentSensor is read here, so it must be set before the view is created.
    this.smartvestCheck.setVisibility(FragmentActivitySensorSetup.currentSensor.isSmartvestModeSupported() ? ViewGroup.VISIBLE : ViewGroup.GONE);

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Bundle.getByte returns 0 when the key is absent.
      this.sensorType = bundle.getByte("sensorType");
    }

    String name = "";
    // toHexString widens the byte with its sign, so a negative type such as (byte) 0x80 is logged
    // as ffffff80.
    DebugName.Debug(DebugName.SENSOR_INFO, "onCreateView", "FragmentSensorAdd", "sensorType=" + Integer.toHexString(this.sensorType));
    // MAGNETIC sets no icon and keeps whatever the layout shows.
    if (this.sensorType == SupportedSensorManager.MAGNETIC) {
      // Default names number each sensor by its slot index minus 3; for example, mIndex 5 gives
      // "MAG#2".
      name = "MAG#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
    }
    else if (this.sensorType == SupportedSensorManager.PIR) {
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_pir01_sensorsetup));
      name = "PIR#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
    }
    else if (this.sensorType == SupportedSensorManager.POWER_SWITCH) {
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_power_switch01_sensorsetup));
      name = "Power Switch#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
    }
    else if (this.sensorType == SupportedSensorManager.INDOOR_SIREN) {
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_indoor_siren01_sensorsetup));
      name = "Siren#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
    }
    else if (this.sensorType == SupportedSensorManager.SMOKE_DETECTOR) {
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_smork_detect01_sensorsetup));
      name = "Smoke Detector#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
    }
    else if (this.sensorType == SupportedSensorManager.REMOTE) {
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_remoter01_sensorsetup));
      name = "Remote#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
      if (this.setup.isMaxRemoterQuantitiesReached()) {
        showMaxQuantityDialog(R.string.remote, this.setup.getMaxRemoterQuantities());
        // The button keeps its space, but the sensor cannot be saved once the remote limit is
        // reached.
        this.nextButton.setVisibility(View.INVISIBLE);
      }
    }
    else if (this.sensorType == SupportedSensorManager.BUTTON) {
      name = "Button#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_button01_sensorsetup));
    }
    else if (this.sensorType == SupportedSensorManager.TAG) {
      name = "Tag#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_tag01_sensorsetup));
    }
    else if (this.sensorType == SupportedSensorManager.DOORCHIME) {
      name = "Doorchime#" + (FragmentActivitySensorSetup.currentSensor.mIndex - 3);
      this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_chime01_sensorsetup));
    }

    // A type that matches no branch leaves the name empty and the icon as the layout shows it.
    this.nameEdit.setText(name);
    this.nextButton.setOnClickListener(this.nextClickListener);
    return rootView;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Builds the message from the sensor's name, the first limit text, the limit and the second
   * limit text; its OK button goes to MaxQuantityDialogListener.
   */
  private void showMaxQuantityDialog(int resStringId, int quantities) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), 3);
    alertDialog.setTitle(R.string.tips).setMessage(getString(resStringId) + getString(R.string.reach_sensor_max_quantities_1) + quantities + getString(R.string.reach_sensor_max_quantities_2)).setPositiveButton(getString(R.string.btn_ok), new MaxQuantityDialogListener(this)).show();
  }

  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException unless the host is a FragmentActivitySensorSetup.
    this.listener = ((FragmentActivitySensorSetup)activity);
  }
}
