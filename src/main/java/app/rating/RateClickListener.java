/*
 * Opens the app's store page from the rating dialog's rate button, then marks the app as rated in
 * RatingPrefs. The store comes from the options: GOOGLEPLAY uses the Play intent and any other
 * type uses the Amazon one.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class RateClickListener implements View.OnClickListener {
    final RatingDialogOptions options;
    final Context context;

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param r : options
     * @param c : context
     */
    RateClickListener(RatingDialogOptions r, Context c) {
        options = r;
        context = c;
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(final View v) {
        final Intent marketIntent = options.getStoreType() == StoreType.GOOGLEPLAY
                ? StoreIntents.createGooglePlayIntent(context)
                : StoreIntents.createAmazonIntent(context);
        // If startActivity throws because nothing handles the intent, setRated is never reached.
        context.startActivity(marketIntent);
        RatingPrefs.setRated(context, true);
    }
}
