/*
 * Base activity for the Wi-Fi setup screens. It holds one reusable CustomDialog slot for the Wi-Fi
 * form and the waiting spinner, stores a camera row in the "TabCameras" table, and returns results
 * to the caller. Each show method first calls dismissDialog, so only one dialog is on screen at a
 * time. The form shows whatever ssid, signal, security and password subclasses have set before
 * calling showWifiSetupDialog.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.database.DatabaseHelper;

@SuppressLint("Registered")
public class BaseWifiActivity extends Activity {
    /**
     * The single dialog slot shared by showWifiSetupDialog and showWaitingDialog. dismissDialog
     * clears it only when it is showing.
     */
    protected CustomDialog dialog;
    protected String deviceDid = "";
    protected String devicePassword = "";
    protected EditText passwordEdit;
    /**
     * The signal, security and ssid fields are shown as they are. A null value prints as "null"
     * after the ": " prefix.
     */
    protected String signal;
    protected String password;
    protected String ssid;
    protected String security;
    protected boolean wifiSetupDone = false;

    @SuppressLint({"SetTextI18n", "InflateParams"})
    protected void showWifiSetupDialog(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this.dismissDialog();
        final View contentView = this.getLayoutInflater().inflate(R.layout.manage_device_wifi, null);
        final CustomDialog wifiDialog = new CustomDialog(this);
        wifiDialog.setTitle(this.getText(R.string.txtWiFiSetup));
        wifiDialog.setCustomContent(contentView);
        wifiDialog.setCancelable(false);
        this.dialog = wifiDialog;
        if (okListener != null) {
            this.dialog.setRightButton(this.getText(R.string.btn_ok), okListener);
        }
        if (cancelListener != null) {
            this.dialog.setLeftButton(this.getText(R.string.btn_cancel), cancelListener);
        }

        // The SSID spinner is hidden, and tapping the SSID row opens WifiSettingsClickListener
        // instead.
        contentView.findViewById(R.id.spinWiFiSSID).setVisibility(View.GONE);
        contentView.findViewById(R.id.llWiFiSSID).setOnClickListener(new WifiSettingsClickListener(this));
        ((TextView) contentView.findViewById(R.id.tvWiFiSignal)).setText(": " + this.signal);
        ((TextView) contentView.findViewById(R.id.tvWiFiSecurity)).setText(": " + this.security);
        ((TextView) contentView.findViewById(R.id.tvWiFiSSID)).setText(this.ssid);
        // passwordEdit is kept in a field so subclasses can read the typed password after OK is
        // pressed.
        this.passwordEdit = (EditText) contentView.findViewById(R.id.etWiFiPassword);
        this.passwordEdit.setText(this.password);
        ((CheckBox) contentView.findViewById(R.id.cbShowHiddenPassword)).setOnCheckedChangeListener((buttonView, isChecked) -> passwordEdit.setTransformationMethod(!isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance()));
        this.dialog.show2();
    }

    /**
     * Finishes with RESULT_CANCELED but attaches an extra, so the caller can tell this case apart
     * from a plain back press.
     */
    protected void returnToMainWithBack() {
        Intent intent = new Intent();
        intent.putExtra("back_to_main", true);
        // The back_to_main extra tells the caller to return to the main screen.
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    protected void showWaitingDialog() {
        this.dismissDialog();
        final CustomDialog waitingDialog = new CustomDialog(this);
        waitingDialog.showLoading(true);
        waitingDialog.setMessage(this.getString(R.string.tips_waiting));
        this.dialog = waitingDialog;
        this.dialog.show2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the dialog exists but is not showing, the reference is kept. A later show call replaces
     * it.
     */
    protected void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Stores the name as given, and the device ID and view password after
     * DatabaseHelper.encodeString. If the insert throws, the error is printed and 0 is returned
     * instead of a row ID.
     */
    protected long insertCamera(Context context, String name, String did, String password) {
        long _id = 0L;
        ContentValues values = new ContentValues();
        values.put("cam_name", name);
        values.put("dev_id1", DatabaseHelper.encodeString(did));
        values.put("view_pwd", DatabaseHelper.encodeString(password));

        try {
            _id = DatabaseHelper.insert(context, "TabCameras", values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _id;
    }

    /**
     * Reuses the launching intent, so any extras it already carried go back to the caller along
     * with the new ID and password.
     */
    protected void returnNewDevice(String did, String password) {
        Intent intent = this.getIntent();
        intent.putExtra("NewDeviceDID", did);
        intent.putExtra("NewDevicePwd", password);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
