/*
 * Forwards spinner selections on the sub-camera settings screen to the helper. The parent's view
 * id picks resolution, LED intensity or environment, and the helper receives the sub channel with
 * the selected position. Spinners with other ids, and the nothing-selected event, cause no update.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.intcomex.xpybell.gcm.R;

class SubCameraSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ActivitySettingAdvanced_SubCamera subCameraActivity;

    SubCameraSpinnerListener(ActivitySettingAdvanced_SubCamera subCameraActivity) {
        this.subCameraActivity = subCameraActivity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, int
            position, long id) {

        Log.d(this.subCameraActivity.logTag, "spinOnItemSelectedListener: ");
        // Android also calls this when a spinner first sets its selection, so these helper updates
        // can run without the user touching anything.
        switch (parent.getId()) {
            case R.id.spin_resolution:
                Log.d(this.subCameraActivity.logTag, "spinOnItemSelectedListener: spin_resolution position = " + position);
                // The raw list position is passed on, so reordering a spinner's entries changes
                // the value sent for the same label.
                this.subCameraActivity.helper.updateVideoQuality(this.subCameraActivity.subChannel, position);
                break;
            case R.id.spin_led_intensity:
                Log.d(this.subCameraActivity.logTag, "spinOnItemSelectedListener: spin_led_intensity position = " + position);
                this.subCameraActivity.helper.updateLedAdjustment(this.subCameraActivity.subChannel, position);
                break;
            case R.id.spin_environment:
                Log.d(this.subCameraActivity.logTag, "spinOnItemSelectedListener: spin_environment position = " + position);
                this.subCameraActivity.helper.updateEnvironment(this.subCameraActivity.subChannel, position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
