package core.util.password;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows or masks a password field and sets its eye icon to match.
 */
public final class PasswordVisibilityHelper {
    private PasswordVisibilityHelper() {
    }

    public static void applyVisibility(Context context, boolean visible, EditText passwordEdit,
            ImageView visibleImage, int showResId, int hideResId) {
        passwordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end after the text is redrawn.
        passwordEdit.setSelection(passwordEdit.getText().length());
        visibleImage.setImageDrawable(context.getDrawable(visible ? showResId : hideResId));
    }
}
