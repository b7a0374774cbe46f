/*
 * Builds and shows the pan-tilt control dialog for the live view once the sensor list is loaded.
 * Each of up to three saved-point rows is highlighted and made tappable only when its sensorList
 * entry exists and is enabled. ptzMove and recordPoint send pan-tilt actions 12 and 13 through
 * ptActionCommand, each only while a device is attached. The buttons' listeners get this object as
 * their owner.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

class PtzClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    PtzClickListener(ActivityLiveView activityLiveView) {
        activity = activityLiveView;
    }

    public void onClick(View v) {
        // Until sensorList is set, a tap only logs a warning and opens no dialog.
        if (activity.sensorList == null) {
            Log.w(ActivityLiveView.TAG, "btnPtzOnClickListener, sensor list not ready.");
            return;
        }
        int black = activity.getResources().getColor(R.color.black);
        // Each tap builds a new dialog and stores it in activity.ptDialog.
        activity.ptDialog = new Dialog(activity, R.style.ptzDialog);
        activity.ptDialog.setContentView(R.layout.ptz_control);
        activity.ptDialog.findViewById(R.id.btnRecordPoint1).setOnClickListener(new PopupDismissListener(this));
        activity.ptDialog.findViewById(R.id.btnRecordPoint2).setOnClickListener(new OptionOneClickListener(this));
        activity.ptDialog.findViewById(R.id.btnRecordPoint3).setOnClickListener(new OptionTwoClickListener(this));
        // The size checks keep get(0..2) in range. With two sensors, only rows 1 and 2 can be
        // enabled, and row 3 keeps its default look with no click handler.
        if (activity.sensorList.size() > 0) {
            if (activity.sensorList.get(0).isEnable()) {
                ((ImageView) activity.ptDialog.findViewById(R.id.ivPtzPoint1)).setImageResource(R.drawable.btn_selor_point1);
                ((TextView) activity.ptDialog.findViewById(R.id.tvPtzPoint1)).setTextColor(black);
                activity.ptDialog.findViewById(R.id.ptzLlGoToPoint1).setOnClickListener(new OptionZeroClickListener(this));
            }
        }
        if (activity.sensorList.size() > 1) {
            if (activity.sensorList.get(1).isEnable()) {
                ((ImageView) activity.ptDialog.findViewById(R.id.ivPtzPoint2)).setImageResource(R.drawable.btn_selor_point2);
                ((TextView) activity.ptDialog.findViewById(R.id.tvPtzPoint2)).setTextColor(black);
                activity.ptDialog.findViewById(R.id.ptzLlGoToPoint2).setOnClickListener(new PopupButtonClickListener(this));
            }
        }
        if (activity.sensorList.size() > 2) {
            if (activity.sensorList.get(2).isEnable()) {
                ((ImageView) activity.ptDialog.findViewById(R.id.ivPtzPoint3)).setImageResource(R.drawable.btn_selor_point3);
                ((TextView) activity.ptDialog.findViewById(R.id.tvPtzPoint3)).setTextColor(black);
                activity.ptDialog.findViewById(R.id.ptzLlGoToPoint3).setOnClickListener(new SecondPopupButtonClickListener(this));
            }
        }
        // The calibration and cancel buttons are wired whatever the sensor state.
        activity.ptDialog.findViewById(R.id.btnCalibration).setOnClickListener(new RebootClickListener(this));
        activity.ptDialog.findViewById(R.id.btnCancelPtzSetting).setOnClickListener(new DismissDialogClickListener(this));
        activity.ptDialog.show();
    }

    /**
     * Sends action 12 with the given command. It does nothing while p2pDev is null, and the send
     * result is not used.
     */
    final void ptzMove(int command) {
        if (activity.p2pDev != null) {
            activity.ptActionCommand.sendIOCtrl_PTAction(12, command);
        }
    }

    /**
     * pointIndex is also used as a sensorList index; the local update is skipped when the list has
     * no such entry. The slot is marked enabled locally only when the send returns a positive result.
     */
    final void recordPoint(int pointIndex) {
        if (activity.p2pDev != null) {
            int result = activity.ptActionCommand.sendIOCtrl_PTAction(13, pointIndex);
            // Example: with three sensors and pointIndex 2, a result of 1 enables
            // sensorList.get(2), while a result of 0 leaves the slot unchanged.
            if (activity.sensorList != null && pointIndex < activity.sensorList.size() && result > 0) {
                activity.sensorList.get(pointIndex).enablePosition(true);
            }
        }
    }
}
