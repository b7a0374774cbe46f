/*
 * Keeps the rating prompt's persisted state in one private preferences file: a launch counter, a
 * stored version-code baseline, a minimum-count threshold, and rated and remind-later flags. Every
 * getter opens the file again and falls back to a default when its key is absent. Every setter
 * writes through apply(), which updates memory at once and disk in the background. The class holds
 * no state of its own, so callers pass a Context on each call.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stores the rating prompt's counters and flags in the app's "rating_prefs" preferences.
 */
final class RatingPrefs {
    private static final String PREFS_NAME = "rating_prefs";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_MIN_TIMES = "min_times";
    private static final String KEY_DAY_MODE = "day_mode";
    private static final String KEY_RATED = "rated";
    private static final String KEY_REMIND_LATER = "remind_later";

    /**
     * Not instantiable; only the static methods are used.
     */
    private RatingPrefs() {
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static int getLaunchCount(final Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    static void setLaunchCount(final Context context, final int count) {
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    /** The version code stored by the last setLaunchBaseline, else the installed one. */
    static int getVersionCode(final Context context) {
        int installed = 0;
        try {
            // An unknown package leaves installed at 0, so with no stored baseline the result is
            // 0.
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps 0
        }
        // The stored value wins; the installed code is only the fallback until setLaunchBaseline
        // has run.
        return prefs(context).getInt(KEY_VERSION_CODE, installed);
    }

    static void setLaunchBaseline(final Context context, final int versionCode) {
        prefs(context).edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    static int getDaysThreshold(final Context context) {
        // Reads the key that setMinTimes writes, and defaults to 1.
        return prefs(context).getInt(KEY_MIN_TIMES, 1);
    }

    static void setMinTimes(final Context context, final int minTimes) {
        prefs(context).edit().putInt(KEY_MIN_TIMES, minTimes).apply();
    }

    static boolean isDayMode(final Context context) {
        return prefs(context).getBoolean(KEY_DAY_MODE, false);
    }

    static boolean isRated(final Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    static void setRated(final Context context, final boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    static boolean isRemindLater(final Context context) {
        return prefs(context).getBoolean(KEY_REMIND_LATER, false);
    }

    /** Remind later starts the launch count again, so the prompt comes back after the threshold. */
    static void setRemindLater(final Context context, final boolean remindLater) {
        prefs(context).edit().putBoolean(KEY_REMIND_LATER, remindLater).putInt(KEY_LAUNCH_COUNT, 0).apply();
    }

    static void resetRemindLater(final Context context) {
        // Clears only the flag; unlike setRemindLater, it keeps the launch count.
        prefs(context).edit().putBoolean(KEY_REMIND_LATER, false).apply();
    }

    static void clearCounters(final Context context) {
        // Rated, the version baseline and the threshold are left untouched; both values go in one
        // edit.
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, 0).putBoolean(KEY_REMIND_LATER, false).apply();
    }
}
