/*
 * Wraps a PopupWindow with setup shared by popups. The constructor creates the window, its
 * outside-touch interceptor and a WindowManager handle. setContentView must run before show(),
 * which calls the onPrepare hook and then sets the background, wrap-content size, focus and
 * outside touch. show() displays nothing itself, so subclasses place the window afterwards.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBase {
	protected View contentView;
	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	protected Drawable background = null;

	public PopupBase(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	protected void show() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		onPrepare();

		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Empty hook for subclasses; show() calls it before any window settings are applied.
	 */
	protected void onPrepare() {
	}
}
