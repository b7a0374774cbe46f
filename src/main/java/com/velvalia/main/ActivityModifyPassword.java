/*
 * Shows a form for changing a password through old, new and confirm fields. onCreate reads
 * deviceId, passwordType and changeDefaultPassword from the Intent, binds the views and then sets
 * them up: the title depends on the type, the old field is filled with the default password string
 * and disabled when changeDefaultPassword is set, and the new and confirm fields each get a
 * strength watcher that updates their own strength image. Listener objects built with this
 * activity are attached to the two visibility toggles and the save button. showFailDialog opens a
 * transparent dialog through createDialog whose OK button dismisses it.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import password.PasswordChecker;
import core.util.password.PasswordVisibilityHelper;

import com.intcomex.xpybell.gcm.R;

/**
 * Activity that lets the user change the administrator or device password.
 */
public class ActivityModifyPassword extends Activity {

    //current views
    private TextView                titleView;
    EditText                        oldPasswordEdit;
    EditText                        newPasswordEdit;
    EditText                        confirmPasswordEdit;

    private ImageView               newStrengthView;
    private ImageView               confirmStrengthView;
    ImageView                       newPasswordToggle;
    ImageView                       confirmPasswordToggle;

    private Button                  saveButton;
    private ImageButton             backButton;

    //stateful values
    Context                         activityContext = null;
    /**
     * Both flags start false, so setupViews applies the not-visible state to the new and confirm
     * fields.
     */
    boolean                         oldPasswordVisible = false;
    boolean                         confirmPasswordVisible = false;

    /**
     * The true default is replaced in onCreate by the Intent extra, which falls back to false when
     * absent.
     */
    private boolean                 changeDefaultPassword = true;

    int                             passwordType = 1001;
    /**
     * Stays -1 when the Intent carries no device id.
     */
    int                             deviceId = -1;
    /**
     * One checker creates a separate watcher for each field it is given.
     */
    PasswordChecker                 strengthWatcher = new PasswordChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        Intent intent = getIntent();
        deviceId = intent.getIntExtra("deviceId", -1);
        passwordType = intent.getIntExtra("passwordType", 1001);
        changeDefaultPassword = intent.getBooleanExtra("changeDefaultPassword", false);

        // Order matters: setupViews uses the views that bindViews looks up.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        setContentView(R.layout.activity_modify_passwd);

        titleView = (TextView)findViewById(R.id.tvTitle);
        oldPasswordEdit = (EditText)findViewById(R.id.edtOldPassword);
        newPasswordEdit = (EditText)findViewById(R.id.edtNewPassword);
        confirmPasswordEdit = (EditText)findViewById(R.id.edtConfirmPassword);

        newStrengthView = (ImageView)findViewById(R.id.ivNewPasswordStrength);
        confirmStrengthView = (ImageView)findViewById(R.id.ivConfirmPasswordStrength);
        newPasswordToggle = (ImageView)findViewById(R.id.ivNewPassword);
        confirmPasswordToggle = (ImageView)findViewById(R.id.ivConfirmPassword);

        saveButton = (Button)findViewById(R.id.advModifyPwdBtnSave);
        backButton = (ImageButton)findViewById(R.id.btnBack);
    }

    View.OnClickListener toggleNewListener = new ModifyPasswordNewToggleListener(this);

    View.OnClickListener toggleConfirmListener = new ModifyPasswordToggleListener(this);

    View.OnClickListener saveListener = new ModifyPasswordSubmitListener(this);

    private void setupViews() {
        // 1001 is the administrator password type
        if(passwordType == 1001) {
            titleView.setText(getString(R.string.dialog_ModifyAdminPasswd));
        }
        else {
            titleView.setText(getString(R.string.dialog_ModifyDevPasswd));
        }

        // The default password is shown but locked, so the user only has to enter and confirm the
        // new one.
        if(changeDefaultPassword) {
            oldPasswordEdit.setText(getResources().getString(R.string.device_default_security_psw));
            oldPasswordEdit.setEnabled(false);
        }

        // Each watcher is tied to its own strength image, so the new and confirm fields are rated
        // independently.
        newPasswordEdit.addTextChangedListener(strengthWatcher.createStrengthWatcher(activityContext, newStrengthView));
        confirmPasswordEdit.addTextChangedListener(strengthWatcher.createStrengthWatcher(activityContext, confirmStrengthView));
        newPasswordToggle.setOnClickListener(toggleNewListener);
        confirmPasswordToggle.setOnClickListener(toggleConfirmListener);
        saveButton.setOnClickListener(saveListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        applyPasswordVisibility(activityContext, oldPasswordVisible, newPasswordEdit, newPasswordToggle);
        applyPasswordVisibility(activityContext, confirmPasswordVisible, confirmPasswordEdit, confirmPasswordToggle);
    }

    /**
     * Delegates to PasswordVisibilityHelper with the show and unshow drawables used for the toggle
     * image.
     */
    void applyPasswordVisibility(Context context, boolean bVisible, EditText passwordEdit, ImageView visibleImage) {
        PasswordVisibilityHelper.applyVisibility(context, bVisible, passwordEdit, visibleImage,
                R.drawable.btn_show_wizard, R.drawable.btn_unshow_wizard);
    }

    /**
     * Builds the fail dialog with a transparent background, then wires its OK button to close it.
     */
    final void showFailDialog() {
        AlertDialog update_dialog = createDialog(activityContext, R.layout.wizard_setup_password_fail_dialog, 3, true);
        Button btn_fail_ok = (Button) update_dialog.findViewById(R.id.btn_pwd_fail_ok);
        btn_fail_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });
    }

    /**
     * show() is called before setContentView because an AlertDialog installs its own content when
     * first shown, and setting the layout afterwards replaces it. If show throws BadTokenException
     * the dialog built so far is still returned; it is null only if building fails.
     */
    public AlertDialog createDialog(Context context, int n_layout, int theme, boolean bTransparent) {
        AlertDialog update_dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
            update_dialog = builder.create();
            update_dialog.show();
            // A layout id of 0 or less keeps the default AlertDialog content.
            if (n_layout > 0) update_dialog.setContentView(n_layout);
            // getWindow can be null, so the transparent background is applied only when a window
            // exists.
            if (bTransparent && update_dialog.getWindow() != null) {
                update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return update_dialog;
    }
}
