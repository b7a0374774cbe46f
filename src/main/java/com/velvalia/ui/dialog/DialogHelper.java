/*
 * The static field holds the most recent instance: create dismisses any showing dialog before
 * replacing it, isShowing and dismiss act on that instance, and reset drops it without dismissing.
 * Title and message must be set before build, and setCancelable, setCanceledOnTouchOutside,
 * setOnCancelListener and show need build first, because dialog is null until then.
 */
package com.velvalia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * One tip dialog at a time: create() replaces the current one, and the static calls act on it.
 */
public class DialogHelper {
    /**
     * Being static, it keeps the last Context reachable until reset or the next create.
     */
    private static DialogHelper current;

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private AlertDialog dialog;

    private DialogHelper(Context context) {
        this.context = context;
    }

    public static DialogHelper create(Context context) {
        // The old dialog is dismissed first so it is not left on screen with no reference to close
        // it.
        dismiss();
        current = new DialogHelper(context);
        return current;
    }

    public static boolean isShowing() {
        return current != null && current.dialog != null && current.dialog.isShowing();
    }

    public static void dismiss() {
        if (isShowing()) {
            current.dialog.dismiss();
        }
    }

    /**
     * This only forgets the instance; a dialog still showing stays up and can no longer be closed
     * through dismiss().
     */
    public static void reset() {
        current = null;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void build() {
        // Title and message are read only here, so calling setTitle or setMessage after build does
        // not change the dialog.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** The listener's onClick runs, with a null view, when the dialog is cancelled. */
    public void setOnCancelListener(View.OnClickListener listener) {
        dialog.setOnCancelListener(d -> listener.onClick(null));
    }

    public void show() {
        dialog.show();
    }
}
