package com.velvalia.sensor;

import android.widget.CompoundButton;

import com.intcomex.xpybell.gcm.R;

/**
 * Only the power switch and siren boxes are handled; other ids leave everything unchanged.
 */
class ModeCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
  final SensorEditFragment owner;

  ModeCheckChangeListener(SensorEditFragment fragment)
  {
    this.owner = fragment;
  }

  public void onCheckedChanged(CompoundButton chkBox, boolean isChecked)
  {
    switch (chkBox.getId()) {
    case R.id.sensorEditChkPowerSwitch:
      this.owner.powerSwitchCheckBox.setChecked(false);
      break;
    case R.id.sensorEditChkSiren:
      this.owner.sirenCheckBox.setChecked(false);
    }
  }
}
