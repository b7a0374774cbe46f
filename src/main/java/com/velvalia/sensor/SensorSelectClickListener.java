/*
 * Turns a tap on one of the sensor-type buttons into a Bundle with action 2 and a byte sensorType
 * code, and hands it to the host's onAction. For power switch, indoor siren, smoke detector and
 * remote, it first asks sensorSetup whether the maximum count is reached. If it is, it shows the
 * limit dialog and sends nothing.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

class SensorSelectClickListener implements View.OnClickListener {
    final SelectDeviceFragment fragment;

    SensorSelectClickListener(SelectDeviceFragment selectDeviceFragment) {
        this.fragment = selectDeviceFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("action", 2);
        // Set when a quantity limit blocks the choice, so that the host call is skipped.
        boolean ret = false;

        // Each button id maps to a fixed sensorType byte, which is passed on unchanged.
        switch(v.getId()) {
            case R.id.setup_select_gate_maglock: {
                args.putByte("sensorType", (byte) 16);
                break;
            }
            case R.id.setup_select_gate_pir: {
                args.putByte("sensorType", (byte) 17);
                break;
            }
            case R.id.setup_select_power_switch: {
                // Limit reached: the dialog names the type and its maximum, and no sensorType is
                // written.
                if (fragment.sensorSetup.isMaxPowerSwitchQuantitiesReached()) {
                    ret = true;
                    fragment.showMaxQuantityDialog(R.string.power_switch, fragment.sensorSetup.getMaxPowerSwitchQuantities());
                } else {
                    args.putByte("sensorType", (byte) 38);
                }
                break;
            }
            case R.id.setup_select_indoor_siren: {
                if (fragment.sensorSetup.isMaxIndoorSirenQuantitiesReached()) {
                    ret = true;
                    fragment.showMaxQuantityDialog(R.string.indoor_siren, fragment.sensorSetup.getMaxIndoorSirenQuantities());
                } else {
                    args.putByte("sensorType", (byte) 37);
                }
                break;
            }
            case R.id.setup_select_smoke_detector: {
                if (fragment.sensorSetup.isMaxSmokeDetectorQuantitiesReached()) {
                    ret = true;
                    fragment.showMaxQuantityDialog(R.string.smoke_detector, fragment.sensorSetup.getMaxSmokeDetectorQuantities());
                    } else {
                        args.putByte("sensorType", (byte) 55);
                    }
                break;
            }
            case R.id.setup_select_remote: {
                if (fragment.sensorSetup.isMaxRemoterQuantitiesReached()) {
                    ret = true;
                    fragment.showMaxQuantityDialog(R.string.remote, fragment.sensorSetup.getMaxRemoterQuantities());
                } else {
                    args.putByte("sensorType", (byte) 22);
                }
                break;
            }
            case R.id.setup_select_button: {
                args.putByte("sensorType", (byte) 21);
                break;
            }
            case R.id.setup_select_doorchime: {
                args.putByte("sensorType", (byte) 40);
                break;
            }
            case R.id.setup_select_tag: {
                args.putByte("sensorType", (byte) 25);
                break;
            }
            // Any other view id falls back to the same code as the gate maglock button.
            default: {
                args.putByte("sensorType", (byte) 16);
                break;
            }
        } // switch end

        // Only an unblocked choice reaches the host, and then always with both action and
        // sensorType set.
        if (ret == false) {
            fragment.host.onAction(args);
        }
    }
}
