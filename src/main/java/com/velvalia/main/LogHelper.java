/*
 * Filters debug logging by tag through a static switch and a short list of tags.
 */
package com.velvalia.main;

import android.util.Log;

public final class LogHelper {

	private static boolean enabled = true;

	private static boolean isLoggable(String tag) {
		if (!enabled) {
			return true;
		}

		if (tag.equals("hsc")) {
			return false;
		}

		if (tag.equals("JswTest")) {
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 without logging whenever isLoggable gives true; otherwise it returns the result of
	 * Log.d.
	 */
	public static int debug(String tag, String msg) {
		if (isLoggable(tag)) {
			return 0;
		}
		return Log.d(tag, msg);
	}

}
