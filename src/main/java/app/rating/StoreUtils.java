/*
 * Builds store page URIs by appending a package name to a fixed prefix, and checks whether a
 * package is installed on the device.
 */
package app.rating;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Store page addresses and the installed-package check used by StoreIntents.
 */
final class StoreUtils {
    private StoreUtils() {
    }

    static Uri getGooglePlayUri(final String packageName) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
    }

    static Uri getAmazonStoreUri(final String packageName) {
        return Uri.parse("amzn://apps/android?p=" + packageName);
    }

    static boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
