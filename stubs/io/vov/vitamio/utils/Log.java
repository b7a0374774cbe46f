// Stand-in for Vitamio's logging helper io.vov.vitamio.utils.Log (not served by Maven Central):
// writes to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
