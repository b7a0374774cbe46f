/*
 * Converts dp to pixels by display density, rounding, e.g. 10 dp at 1.5 gives 15.
 */
package com.lorsatec.sdk.general;

import android.content.Context;

public class ScreenUtil {

    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
