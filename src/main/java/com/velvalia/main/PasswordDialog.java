/*
 * Builds and shows a password-change dialog whose layout, title and input checks depend on
 * PasswordMode. show2 inflates one of three layouts and prefills the old field with a device
 * default when useDefaultPassword is set. It then attaches strength watchers and installs an OK
 * button that validates the three fields; on success it passes the old and new passwords to the
 * listener and dismisses. The flags are read only while show2 builds the view, so setters must be
 * called before it.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import password.PasswordChecker;
import core.util.password.PasswordVisibilityHelper;

public class PasswordDialog extends CustomDialog {
    public enum PasswordMode {
        ADMIN_DEFAULT,
        ADMIN_JUDGMENT1,
        ADMIN_JUDGMENT2,
        SECURITY_CODE_DEFAULT,
        SECURITY_CODE_JUDGMENT1,
        SECURITY_CODE_JUDGMENT2
    }

    /**
     * When true, the old field gets the default for the mode and is disabled; in the two DEFAULT
     * modes its row is also hidden.
     */
    private boolean useDefaultPassword = true;
    /**
     * Plain-text state of the new field, flipped by its eye icon in the JUDGMENT2 layout.
     */
    private boolean showNewPassword = false;
    /**
     * Read only by the JUDGMENT2 modes, where it shows or hides the old-password row.
     */
    private boolean showOldPassword = true;
    private boolean showConfirmPassword = false;
    /**
     * Controls the judgment-condition block in the two DEFAULT modes and starts false.
     */
    private boolean showJudgment = false;
    private PasswordListener listener;
    /**
     * Picks the layout, title and validation branch in show2; a null mode falls through to a plain
     * CustomDialog show.
     */
    private PasswordMode mode;

    public PasswordDialog(Context context, PasswordMode mode) {
        super(context);
        this.mode = mode;
    }

    public PasswordDialog setUseDefaultPassword(boolean useDefaultPassword) {
        this.useDefaultPassword = useDefaultPassword;
        return this;
    }

    public PasswordDialog setShowOldPassword(boolean showOldPassword) {
        this.showOldPassword = showOldPassword;
        return this;
    }

    @Override
    public PasswordDialog show2() {


        PasswordChecker checker = new PasswordChecker();
        View customView;

        EditText edtNewPassword;
        EditText edtOldPassword;
        EditText edtConfirmPassword;

        // The two DEFAULT modes run the same steps, differing only in layout, title and default
        // old password.
        if (mode == PasswordMode.ADMIN_DEFAULT) {
            customView = View.inflate(context, R.layout.modify_admin_passwd, null);
            edtOldPassword = customView.findViewById(R.id.edtOldPassword);
            edtNewPassword = customView.findViewById(R.id.edtNewPassword);
            edtConfirmPassword = customView.findViewById(R.id.edtConfirmPassword);

            ViewGroup oldPasswordContainer = customView.findViewById(R.id.layoutOldPassword);
            setTitle(context.getString(R.string.dialog_ModifyAdminPasswd));
            if (useDefaultPassword) {
                // The old field is filled rather than left empty, so the non-empty check in the OK
                // handler passes while the row is hidden.
                edtOldPassword.setText(R.string.device_default_admin_psw);
                edtOldPassword.setEnabled(false);
                oldPasswordContainer.setVisibility(View.GONE);
            }
            customView.findViewById(R.id.linoutPasswordJudgmentCondition).setVisibility(showJudgment ? View.VISIBLE : View.GONE);
            setLeftButton(context.getString(R.string.btn_cancel), null);
        } else if (mode == PasswordMode.SECURITY_CODE_DEFAULT) {
            customView = View.inflate(context, R.layout.modify_dev_passwd, null);
            edtOldPassword = customView.findViewById(R.id.edtOldPassword);
            edtNewPassword = customView.findViewById(R.id.edtNewPassword);
            edtConfirmPassword = customView.findViewById(R.id.edtConfirmPassword);

            ViewGroup oldPasswordContainer = customView.findViewById(R.id.layoutOldPassword);
            setTitle(context.getString(R.string.dialog_ModifyDevPasswd));
            if (useDefaultPassword) {
                edtOldPassword.setText(R.string.device_default_security_psw);
                edtOldPassword.setEnabled(false);
                oldPasswordContainer.setVisibility(View.GONE);
            }
            customView.findViewById(R.id.linoutPasswordJudgmentCondition).setVisibility(showJudgment ? View.VISIBLE : View.GONE);
            setLeftButton(context.getString(R.string.btn_cancel), null);
        } else if (mode == PasswordMode.ADMIN_JUDGMENT1
                || mode == PasswordMode.SECURITY_CODE_JUDGMENT1) {
            // Both JUDGMENT1 modes reuse the security-code layout and only swap the title and
            // hints.
            customView = View.inflate(context, R.layout.modify_dev_passwd, null);
            edtOldPassword = customView.findViewById(R.id.edtOldPassword);
            edtNewPassword = customView.findViewById(R.id.edtNewPassword);
            edtConfirmPassword = customView.findViewById(R.id.edtConfirmPassword);

            ProgressBar pgbPasswordSafety = customView.findViewById(R.id.pgbPasswordSafety);
            TextView txvPasswordStatus = customView.findViewById(R.id.txvPasswordStatus);
            if (mode == PasswordMode.ADMIN_JUDGMENT1) {
                setTitle(context.getString(R.string.setup_new_admin_password_now));
                edtOldPassword.setHint(R.string.txtAdminOldPassword);
                edtNewPassword.setHint(R.string.txtAdminNewPassword);
                edtConfirmPassword.setHint(R.string.txtAdminConfirmPassword);
            } else {
                setTitle(context.getString(R.string.setup_new_security_code_now));
                edtOldPassword.setHint(R.string.old_security_code);
                edtNewPassword.setHint(R.string.new_security_code);
                edtConfirmPassword.setHint(R.string.confirm_security_code);
            }
            // A max of 3 sets the scale for the bar that PasswordStrengthWatcher updates as the
            // new password changes.
            pgbPasswordSafety.setMax(3);
            edtNewPassword.addTextChangedListener(new PasswordStrengthWatcher(getLayoutInflater().getContext(), txvPasswordStatus, pgbPasswordSafety));
            // Clearing these two window flags lets the dialog take focus and bring up the soft
            // keyboard for its fields.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else if (mode == PasswordMode.ADMIN_JUDGMENT2
                || mode == PasswordMode.SECURITY_CODE_JUDGMENT2) {
            customView = View.inflate(context, R.layout.view_modify_password, null);
            edtOldPassword = customView.findViewById(R.id.edtOldPassword);
            edtNewPassword = customView.findViewById(R.id.edtNewPassword);
            edtConfirmPassword = customView.findViewById(R.id.edtConfirmPassword);
            ImageView ivNewPassword = customView.findViewById(R.id.ivNewPassword);
            ImageView ivNewPasswordStrength = customView.findViewById(R.id.ivNewPasswordStrength);
            ImageView ivConfirmPassword = customView.findViewById(R.id.ivConfirmPassword);
            ImageView ivConfirmPasswordStrength = customView.findViewById(R.id.ivConfirmPasswordStrength);

            if (mode == PasswordMode.ADMIN_JUDGMENT2) {
                setTitle(context.getString(R.string.dialog_ModifyAdminPasswd));
            } else {
                setTitle(context.getString(R.string.dialog_ModifyDevPasswd));
            }

            ivNewPasswordStrength.setVisibility(View.GONE);
            ivConfirmPasswordStrength.setVisibility(View.GONE);
            customView.findViewById(R.id.layoutOldPassword).setVisibility(showOldPassword ? View.VISIBLE : View.GONE);
            if (useDefaultPassword) {
                // Unlike the DEFAULT modes, the row stays visible unless showOldPassword is false,
                // so a prefilled default is seen but not editable.
                edtOldPassword.setText(mode == PasswordMode.ADMIN_JUDGMENT2 ? R.string.device_default_admin_psw : R.string.device_default_security_psw);
                edtOldPassword.setEnabled(false);
            }

            edtNewPassword.addTextChangedListener(checker.createStrengthWatcher(context, ivNewPasswordStrength));
            edtConfirmPassword.addTextChangedListener(checker.createStrengthWatcher(context, ivConfirmPasswordStrength));
            edtNewPassword.addTextChangedListener(checker.createStrengthWatcher(context, ivNewPasswordStrength));
            edtConfirmPassword.addTextChangedListener(checker.createStrengthWatcher(context, ivConfirmPasswordStrength));

            // Sets the starting show or hide state; each icon tap then flips its own flag and
            // reapplies it.
            updatePasswordVisibility(context, showNewPassword, edtNewPassword, ivNewPassword);
            updatePasswordVisibility(context, showConfirmPassword, edtConfirmPassword, ivConfirmPassword);
            ivNewPassword.setOnClickListener(v -> {
                showNewPassword = !showNewPassword;
                updatePasswordVisibility(context, showNewPassword, edtNewPassword, ivNewPassword);
            });
            ivConfirmPassword.setOnClickListener(v -> {
                showConfirmPassword = !showConfirmPassword;
                updatePasswordVisibility(context, showConfirmPassword, edtConfirmPassword, ivConfirmPassword);
            });
        } else {
            // With no matching mode the dialog shows whatever content it already has, with no OK
            // validation and no dismiss callback.
            super.show2();
            return this;
        }

        setCustomContent(customView);


        // Each failed check shows a message and returns, leaving the dialog open; only a full pass
        // calls the listener and dismiss().
        setRightButton(context.getString(R.string.btn_ok), view -> {
            String oldPassword = edtOldPassword.getText().toString();
            String newPassword = edtNewPassword.getText().toString();
            String confirmPassword = edtConfirmPassword.getText().toString();
            // The admin modes need all three fields, a matching confirm entry and the minimum
            // length, and they accept a new password equal to the old one.
            if (mode == PasswordMode.ADMIN_DEFAULT || mode == PasswordMode.ADMIN_JUDGMENT1) {
                if (oldPassword.length() <= 0
                        || newPassword.length() <= 0
                        || confirmPassword.length() <= 0) {
                    Toast.makeText(context, R.string.toast_all_field_can_not_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(context, R.string.toast_new_and_confirm_psw_not_match, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: if rule_password_length_min is 6, a five-character new password that
                // matches its confirm entry is still rejected.
                int checkPwdLength = context.getResources().getInteger(R.integer.rule_password_length_min);
                if (newPassword.length() < checkPwdLength) {
                    Toast.makeText(context, R.string.setting_wizard_password_rule_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mode == PasswordMode.SECURITY_CODE_DEFAULT
                    || mode == PasswordMode.SECURITY_CODE_JUDGMENT1) {
                // The security-code modes skip the old-field emptiness check and test for
                // same-as-old before the confirm match.
                if (newPassword.length() == 0 || confirmPassword.length() == 0) {
                    TipUtil.showToast(context, context.getString(R.string.tips_all_field_can_not_empty));
                    return;
                }
                // Example: old 1234, new 1234 and confirm 9999 give tips_fail_set_password, not
                // the mismatch tip, because this check runs first.
                if (newPassword.equals(oldPassword)) {
                    TipUtil.showToast(context, context.getString(R.string.tips_fail_set_password));
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    TipUtil.showToast(context, context.getString(R.string.tips_new_passwords_do_not_match));
                    return;
                }
                int pwdMinLength = context.getResources().getInteger(R.integer.rule_password_length_min);
                if (newPassword.length() < pwdMinLength) {
                    TipUtil.showToast(context, context.getString(R.string.setting_wizard_password_rule_tips));
                    return;
                }
            } else {
                // Only the JUDGMENT2 modes reach here: all fields are required, and the new
                // password must differ from the old, match the confirm entry and meet the length
                // rule.
                if (oldPassword.length() == 0
                        || newPassword.length() == 0
                        || confirmPassword.length() == 0) {
                    Toast.makeText(context, R.string.tips_all_field_can_not_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.equals(oldPassword)) {
                    Toast.makeText(context, R.string.tips_new_passwords_the_same_as_old, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(context, R.string.toast_new_and_confirm_psw_not_match, Toast.LENGTH_SHORT).show();
                    return;
                }
                int minPasswordLength = context.getResources().getInteger(R.integer.rule_password_length_min);
                if (newPassword.length() < minPasswordLength) {
                    TipUtil.showToast(context, context.getString(R.string.setting_wizard_password_rule_tips));
                    return;
                }
            }
            if (listener != null) {
                listener.onPasswordSet(oldPassword, newPassword);
            }
            // dismiss() fires the dismiss listener set below, so onDismiss follows onPasswordSet
            // on success.
            dismiss();
        }, false);

        setLeftButton(context.getString(R.string.btn_cancel), null);
        // Set on every custom show, so onDismiss runs whether the dialog closes through OK or
        // another way.
        setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        // Shown last, so the content, buttons and dismiss listener are all in place first.
        super.show2();
        return this;
    }

    /**
     * Uses the wizard show and unshow drawables, keeping the icon choice the same for both fields.
     */
    private void updatePasswordVisibility(Context context, boolean isShowPassword, EditText editText, ImageView ivShowPassword) {
        PasswordVisibilityHelper.applyVisibility(context, isShowPassword, editText, ivShowPassword,
                R.drawable.btn_show_wizard, R.drawable.btn_unshow_wizard);
    }

    /**
     * Chainable; the click and dismiss handlers read this field when they fire, not at show time.
     */
    public PasswordDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onPasswordSet gets the raw strings only after the mode's checks pass, and onDismiss comes
     * after it.
     */
    public interface PasswordListener {
        /**
         * 密码设置完成时的回调
         *
         * @param oldPassword 输入的原密码
         * @param newPassword 输入的新密码
         */
        void onPasswordSet(String oldPassword, String newPassword);

        /**
         * 对话框消失时的回调
         */
        void onDismiss();
    }
}
