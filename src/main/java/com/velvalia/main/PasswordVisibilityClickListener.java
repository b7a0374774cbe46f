/*
 * Toggles the Wi-Fi password field between hidden and visible text and swaps the eye icon to
 * match.
 */
package com.velvalia.main;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;

import com.intcomex.xpybell.gcm.R;

class PasswordVisibilityClickListener implements View.OnClickListener {
    final ActivityScSettingAdvanced advancedSetting;
    final ImageButton eyeButton;

    PasswordVisibilityClickListener(ActivityScSettingAdvanced activityScSettingAdvanced, ImageButton imageButton) {
        this.advancedSetting = activityScSettingAdvanced;
        this.eyeButton = imageButton;
    }

    @Override
    public void onClick(View view) {
        // The test is exact equality with text-plus-password. Any other input type, including the
        // visible-password one, takes the else branch and becomes hidden. A field with extra input
        // flags is therefore always switched to hidden.
        if (advancedSetting.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            advancedSetting.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eyeButton.setImageResource(R.drawable.icon_eye_show_field);
        } else {
            advancedSetting.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeButton.setImageResource(R.drawable.icon_eye_hide_field);
        }
        // After each toggle the filter array is set to the activity's wifiPasswordFilter alone,
        // replacing any filters set before.
        advancedSetting.passwordEdit.setFilters(new InputFilter[]{advancedSetting.wifiPasswordFilter});
        // Places the cursor after the last character. For example, with 8 characters the selection
        // becomes 8.
        advancedSetting.passwordEdit.setSelection(advancedSetting.passwordEdit.getText().length());
    }
}
