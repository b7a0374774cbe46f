/*
 * Stores the app PIN and a lock-at-start flag in a private preferences file. The methods take a
 * Context on each call and keep no fields, so any instance behaves the same.
 */
package com.lorsatec.sdk.general;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's PIN lock, kept in the app's preferences. */
public class PinCodeManager {
    private static final String PREFS = "pin_code";
    private static final String KEY_PIN = "pin";
    private static final String KEY_LOCK = "lock_when_starting";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isPinCodeNull(Context context) {
        String pin = prefs(context).getString(KEY_PIN, null);
        return pin == null || pin.isEmpty();
    }

    public boolean equalsPinCode(Context context, String pin) {
        // Checks for a stored PIN first, so with no PIN nothing matches; a null pin compared
        // against a stored one gives false.
        return !isPinCodeNull(context) && prefs(context).getString(KEY_PIN, null).equals(pin);
    }

    public void setPinCode(Context context, String pin) {
        // Passing null removes the key and "" stores an empty value; isPinCodeNull treats both as
        // no PIN.
        prefs(context).edit().putString(KEY_PIN, pin).apply();
    }

    public boolean isLockWhenStarting(Context context) {
        return prefs(context).getBoolean(KEY_LOCK, false);
    }

    public void setLockWhenStarting(Context context, boolean lock) {
        prefs(context).edit().putBoolean(KEY_LOCK, lock).apply();
    }
}
