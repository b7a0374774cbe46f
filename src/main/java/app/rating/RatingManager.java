/*
 * Decides when to show the app rating dialog and shows it, using one process-wide instance built
 * from the application context. Chainable setters fill a shared RatingDialogOptions and local
 * thresholds. recordLaunch writes those thresholds and the launch count to RatingPrefs, and resets
 * the counters when the stored version code has risen. shouldPrompt reads RatingPrefs state.
 * showIfNeeded is static and dereferences the stored instance, so getInstance must run first.
 */
package app.rating;

import android.app.Activity;
import android.content.Context;

import com.velvalia.main.CustomDialog;

public final class RatingManager {

    /**
     * Set once by getInstance. The static showIfNeeded dereferences it directly.
     */
    private static RatingManager instance;

    private final RatingDialogOptions options = new RatingDialogOptions();

    private final Context appContext;

    /**
     * These defaults apply until the setters run. hasEnoughLaunches compares against minDays, and
     * recordLaunch copies minTimes and launchBaseline into RatingPrefs.
     */
    private int minLaunches = 10;
    private int minDays = 10;
    private int minTimes = 1;
    private int launchBaseline = 1;
    /**
     * A snapshot of the stored version code taken by setLaunchBaseline. It stays 1 if that method
     * is never called.
     */
    private int installedVersion = 1;
    /**
     * When true, showIfNeeded prompts whatever shouldPrompt says.
     */
    private boolean alwaysShow = false;

    //--------------------------------------------------------------------------------------------------------------------------
    private RatingManager(final Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity. Contexts passed to later getInstance calls are ignored.
        appContext = context.getApplicationContext();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param context : context
     * @return RatingManager
     */
    public static RatingManager getInstance(final Context context) {
        // Double-checked: the outer test skips the lock once the instance exists. The test under
        // the lock keeps two racing first calls from both constructing an instance.
        if (instance == null) {
            synchronized (RatingManager.class) {
                if (instance == null) {
                    instance = new RatingManager(context);
                }
            }
        }
        return instance;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param messageTextResId : text
     * @return RatingManager
     */
    public RatingManager setMessage(final int messageTextResId) {
        options.setMessageResId(messageTextResId);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setMinTimes(final int minTimes) {
        this.minTimes = minTimes;
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setNeutralText(final int neutralTextResId) {
        options.setNeutralResId(neutralTextResId);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setNegativeText(final int negativeTextResId) {
        options.setNegativeResId(negativeTextResId);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setPositiveText(final int positiveTextResId) {
        options.setPositiveResId(positiveTextResId);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setTitle(final int titleTextResId) {
        options.setTitleResId(titleTextResId);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param baseline : init count
     * @return RatingManager
     */
    public RatingManager setLaunchBaseline(final int baseline) {
        // Captures the current stored version code as the value hasNewVersion compares against, so
        // call this before recordLaunch in each process.
        installedVersion = RatingPrefs.getVersionCode(appContext);
        launchBaseline = baseline;
        return this;
    }

    // Check if this version of app is newer than last recorded version code
    //--------------------------------------------------------------------------------------------------------------------------
    private boolean hasNewVersion() {
        // The test is strictly greater, so the same code is not new. Without a setLaunchBaseline
        // call, installedVersion is 1, so a stored code of 5 gives 5 > 1 and counts as new.
        return RatingPrefs.getVersionCode(appContext) > installedVersion;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @return boolean
     */
    private boolean hasEnoughLaunches() {
        // Compares the launch count against minDays: with minDays 10, a count of 9 gives false and
        // 10 gives true.
        return RatingPrefs.getLaunchCount(appContext) >= minDays;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @return boolean
     */
    private boolean hasEnoughDays() {
        // Compares the launch count with the threshold stored in RatingPrefs, not with a field of
        // this class.
        return RatingPrefs.getLaunchCount(appContext) >= RatingPrefs.getDaysThreshold(appContext);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param cancelable : flag
     * @return ratingManager
     */
    public RatingManager setCancelable(final boolean cancelable) {
        options.setCancelable(cancelable);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public boolean shouldPrompt() {

        // If user has already rated then return
        if (RatingPrefs.isRated(appContext)) {
            // shouldPrompt is false for a rated app. Only alwaysShow or ignoreCondition in
            // showIfNeeded still shows the dialog.
            return false;
        // Check if we should prompt based on number of days
        } else if (RatingPrefs.isDayMode(appContext)) {
            return hasEnoughDays();
        // Check if we should prompt based on number of launches
        } else {
            return hasEnoughLaunches();
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     *
     * @param alwaysShow : flag
     */
    public
    RatingManager setAlwaysShow(final boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public
    static boolean showIfNeeded(final Activity activity, final boolean ignoreCondition) {

        boolean shouldPrompt = false;
        // alwaysShow short-circuits the test, so shouldPrompt and its RatingPrefs reads are
        // skipped when it is set.
        if (instance.alwaysShow || instance.shouldPrompt()) {
            shouldPrompt = true;
        }
        if (shouldPrompt || ignoreCondition) {
            instance.showDialog(activity);
        }
        // Reports whether the conditions held, not whether the dialog was shown. For example,
        // alwaysShow false, shouldPrompt false and ignoreCondition true show the dialog yet return
        // false.
        return shouldPrompt;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param days : load days
     * @return RatingManager
     */
    public RatingManager setMinDays(final int days) {
        minDays = days;
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager resetCounters() {
        // Clears the rated flag as well as the counters, so a rated app can be prompted again once
        // the thresholds are met.
        RatingPrefs.setRated(appContext, false);
        RatingPrefs.clearCounters(appContext);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingManager setStoreType(final StoreType storeType) {
        options.setStoreType(storeType);
        return this;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void recordLaunch(final boolean onlyIfNewVersion) {
        // The baseline and minTimes of this instance are written to RatingPrefs on every call, so
        // their setters must run before recordLaunch to take effect there.
        RatingPrefs.setLaunchBaseline(appContext, launchBaseline);
        RatingPrefs.setMinTimes(appContext, minTimes);
        // Increase count
        if (!onlyIfNewVersion) {
            // Example: a stored count of 4 becomes 5. With onlyIfNewVersion true the count is left
            // unchanged, and only the version check below can change state.
            final int days = RatingPrefs.getLaunchCount(appContext) + 1;
             RatingPrefs.setLaunchCount(appContext, days);
        }
        if (RatingPrefs.isRemindLater(appContext)) {
            // A pending remind-later is consumed here, and the new-version check is skipped for
            // this launch only.
            RatingPrefs.resetRemindLater(appContext);
        } else {
            // If new version has been found, reset counters
            if (hasNewVersion()) {
                // This runs after the increment, so any clearing by resetCounters applies to the
                // count just written.
                resetCounters();
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void showDialog(final Activity context) {
        // A finishing Activity is skipped because its window can no longer host a dialog. The
        // dialog is built fresh from the shared options on each call.
        if (!context.isFinishing()) {
            final CustomDialog ratingDialog = RatingDialogBuilder.buildDialog(context, options);
            ratingDialog.show2();
        }
    }
}
