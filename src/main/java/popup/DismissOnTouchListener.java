/*
 * PopupBase installs this as the popup's touch interceptor: a touch outside the popup dismisses it
 * and is consumed, while any other touch returns false and is handled normally.
 */
package popup;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
	final PopupBase popup;

	DismissOnTouchListener(PopupBase popup) {
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
