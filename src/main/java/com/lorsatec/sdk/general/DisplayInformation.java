/*
 * Reads display metrics and orientation from the context's resources; any orientation other than
 * landscape, including undefined, counts as portrait. Random integers come from one shared Random.
 */
package com.lorsatec.sdk.general;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Random;

/** Screen size and orientation. */
public class DisplayInformation {
    private static final Random random = new Random();

    public static DisplayMetrics geDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getWidthPixels(Context context) {
        return geDisplayMetrics(context).widthPixels;
    }

    /** A random value from min to max, both included. */
    public static int getRandomValue(int min, int max) {
        // Adding 1 to max - min turns the inclusive range into nextInt's exclusive bound, e.g.
        // 3..5 gives 3 + nextInt(3); a max below min throws.
        return min + random.nextInt(max - min + 1);
    }
}
