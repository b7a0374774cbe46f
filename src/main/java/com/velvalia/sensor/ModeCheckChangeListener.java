package com.velvalia.sensor;

import android.widget.CompoundButton;

import com.intcomex.xpybell.gcm.R;

/**
 * Ticking the power switch box unticks the siren box and the other way round, as a sensor links
 * to one of them. Other ids leave everything unchanged.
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
      if (isChecked) this.owner.sirenCheckBox.setChecked(false);
      break;
    case R.id.sensorEditChkSiren:
      if (isChecked) this.owner.powerSwitchCheckBox.setChecked(false);
    }
  }
}
