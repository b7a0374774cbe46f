/*
 * Handles the rating dialog's later button by storing the remind-later flag in RatingPrefs. The
 * next RatingManager.recordLaunch sees the flag, clears it and skips its new-version reset.
 */
package app.rating;

import android.content.Context;
import android.view.View;

final class LaterClickListener implements View.OnClickListener {
    final Context context;

    //--------------------------------------------------------------------------------------------------------------------------
    LaterClickListener(final Context context) {
        this.context = context;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        RatingPrefs.setRemindLater(context, true);
    }
}
