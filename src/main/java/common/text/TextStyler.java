/*
 * Wraps the text in a SpannableString with one bold StyleSpan from index 0 to its length, so every
 * character shows bold and the letters stay unchanged.
 */
package common.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/** Bold label text for dialog buttons. */
public class TextStyler {

	public static CharSequence style(CharSequence text) {
		SpannableString styled = new SpannableString(text);
		styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styled;
	}
}
