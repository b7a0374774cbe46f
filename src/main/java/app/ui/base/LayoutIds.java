/*
 * Exposes one generated layout resource id as a public constant.
 */
package app.ui.base;

import com.intcomex.xpybell.gcm.R;

public final class LayoutIds {
	public static final int activity_base = R.layout.activity_base;
}
