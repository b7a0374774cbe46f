package app.rating;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Builds ACTION_VIEW intents for the app's own store entry, using the package name.
 */
final class StoreIntents {
    private static String TAG = "f";

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * Returns an intent which, when started, will open the amazon app store with our entry.
     *
     * @param context the current context
     * @return the intent
     */
    static Intent createAmazonIntent(final Context context) {
        Log.d(TAG, "createIntentForAmazonAppstore: ");
        final String packageName = context.getPackageName();
        // This intent is not bound to any package, so any app that handles the URI can open it.
        return new Intent(Intent.ACTION_VIEW, StoreUtils.getAmazonStoreUri(packageName));
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * Returns an intent which, when started, will open in the google play store with
     * our entry.
     *
     * @param context the current context
     * @return the intent
     */
    static Intent createGooglePlayIntent(final Context context) {
        Log.d(TAG, "createIntentForGooglePlay: ");
        final String packageName = context.getPackageName();
        final Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, StoreUtils.getGooglePlayUri(packageName));

        // When the Play Store app is installed, the intent is bound to it so that app opens the
        // link. Otherwise the URI goes to any handler.
        if (StoreUtils.isPackageInstalled(context, "com.android.vending")) {
            googlePlayIntent.setPackage("com.android.vending");
        }

        return googlePlayIntent;
    }
}
