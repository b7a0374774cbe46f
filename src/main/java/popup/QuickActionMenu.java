/*
 * Builds and shows a popup menu of ActionItems beside an anchor view, with an arrow pointing at
 * the anchor. The constructor inflates a horizontal or vertical layout, and each addActionItem
 * appends a row, plus a separator in horizontal mode. show(anchor) measures the menu, places it
 * above or below the anchor, positions the arrow, picks an animation and displays it. Row clicks
 * reach the ActionItemClickListener; other closes reach the DismissListener once
 * setDismissListener has been called.
 */
package popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import java.util.ArrayList;
import java.util.List;

public class QuickActionMenu extends PopupBase implements PopupWindow.OnDismissListener {
	private View rootView;
	private List<ActionItem> items = new ArrayList<ActionItem>();
	private LayoutInflater inflater;

	ActionItemClickListener itemClickListener;
	private DismissListener dismissListener;
	/**
	 * True when the last close came from an item click, so onDismiss does not report it; show()
	 * resets it.
	 */
	boolean dismissed;
	private int orientation;
	/**
	 * Measured on the first show() and reused on later shows; 0 means not yet measured.
	 */
	private int popupWidth = 0;
	/**
	 * 1 is left, 2 right, 3 center, 4 reflect, and 5 chooses from the anchor position; any other
	 * value leaves the animation style unchanged.
	 */
	private int animationMode;
	/**
	 * Number of items added; it also becomes the position of the next item, which matches that
	 * item's index in items.
	 */
	private int itemCount;
	private ViewGroup tracksContainer;
	private ImageView arrowUp, arrowDown;
	private ScrollView scroller;
	/**
	 * Next child index in tracksContainer, counting separators: three horizontal items take five
	 * views and leave this at 5 while itemCount is 3.
	 */
	private int viewIndex;
	// 設定動畫模式
	public void setAnimationMode(int animationMode) {
		this.animationMode = animationMode;
	}

	public interface ActionItemClickListener {
		public abstract void onItemClick(QuickActionMenu source, int pos,
				int actionId);
	}

	public interface DismissListener {
		public abstract void onDismiss();
	}

	public void initView(final int layoutId) {
		rootView = (ViewGroup) inflater.inflate(layoutId, null);
		tracksContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
		scroller = (ScrollView)rootView.findViewById(R.id.scroller);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
	}
	
	/**
	 * Runs only after setDismissListener has registered this menu with the window.
	 */
	@Override
	public void onDismiss() {
		if (!dismissed && dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public QuickActionMenu(Context context) {
		this(context, LinearLayout.VERTICAL);
	}

	public QuickActionMenu(Context context, int orientation) {
		super(context);

		this.orientation = orientation;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.orientation == LinearLayout.HORIZONTAL) {
			initView(R.layout.qaction_horizontal);
		} else {
			initView(R.layout.qaction_vertical);
		}

		// 預設依錨點位置自動選擇動畫
		animationMode = 5;
		itemCount = 0;
	}

	public void show(View anchor) {
		super.show();

		dismissed = false;
		int xPos, yPos;
		int arrowPos;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
        + anchor.getWidth(), location[1] + anchor.getHeight());
		// Resetting the scroller height first undoes any cap left by a previous show, so the full
		// height can be measured.
		scroller.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int fullHeight = rootView.getMeasuredHeight();
		if (popupWidth == 0) {
			popupWidth = rootView.getMeasuredWidth(); // 菜单的宽度
		}
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// With a 1080 screen, a 400-wide popup and an anchor at left 800 that is 100 wide: 800 +
		// 400 > 1080, so xPos = 800 - 300 = 500 and the arrow sits at 850 - 500 = 350; a negative
		// xPos is clamped to 0.
		if (anchorRect.left + popupWidth > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			arrowPos = anchorRect.centerX() - xPos;
		} else {
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
			arrowPos = anchorRect.centerX() - xPos;
		}
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;
		// The menu goes on the side with more room, and a tie puts it below.
		boolean onTop = (dyTop > dyBottom) ? true : false;
		if (onTop) {
			// A menu taller than the space above is pinned 15 pixels from the top, and the
			// scroller shrinks to dyTop minus the anchor height so the menu scrolls.
			if (fullHeight > dyTop) {
				yPos = 15; // 彈出菜單距離手機左上角的距離
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = dyTop - anchor.getHeight();
			} else {
				yPos = anchorRect.top - fullHeight;
			}
		} else {
			yPos = anchorRect.bottom;
			// Below the anchor, the scroller is capped to the space under it.
			if (fullHeight > dyBottom) {
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = dyBottom;
			}
		}
		int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
		setArrowPosition(arrowId, arrowPos);
		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public ActionItem getItem(int index) {
		return items.get(index);
	}
	public void setItemClickListener(ActionItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * A missing icon or title hides that view, and the captured position equals the item's index
	 * in items because both grow together.
	 */
	public void addActionItem(ActionItem action) {
		items.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();
		View container;
		if (this.orientation == LinearLayout.HORIZONTAL) {
			container = inflater.inflate(R.layout.qaction_item_horizontal, null);
		} else {
			container = inflater.inflate(R.layout.qaction_item_vertical, null);
		}
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		final int pos = itemCount;
		final int actionId = action.getId();
		container.setOnClickListener(new ItemClickListener(this, pos, actionId));
		container.setFocusable(true);
		container.setClickable(true);
		// In horizontal mode a separator goes before every item except the first.
		if (this.orientation == LinearLayout.HORIZONTAL && itemCount != 0) {
			View horizSeparator = inflater
					.inflate(R.layout.qaction_horiz_separator, null);
			RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
			horizSeparator.setLayoutParams(separatorParams);
			horizSeparator.setPadding(5, 0, 5, 0);
			tracksContainer.addView(horizSeparator, viewIndex);
			viewIndex++;
		}
		tracksContainer.addView(container, viewIndex);
		itemCount++;
		viewIndex++;
	}

	private void applyAnimationStyle(int screenWidth, int anchorPos, boolean onTop) {
		int xPos = anchorPos - (arrowUp.getMeasuredWidth() / 2);
		switch (animationMode) {
		case 1:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;
		case 2:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;
		case 3:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;
		case 4:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
		case 5:
			// Auto mode compares the anchor centre minus half the arrow width with quarters of the
			// screen: with a 1080 screen, a centre of 850 and a 40-wide arrow, xPos 830 exceeds
			// 810, so the right style is used.
			if (xPos <= screenWidth / 4) {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (xPos > screenWidth / 4 && xPos < screenWidth / 4 * 3) {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}
			break;
		}
	}

	/**
	 * Both arrows are offset by the up arrow's measured width, so the shown arrow's centre lands
	 * on requestedX; the other arrow is made invisible rather than gone.
	 */
	private void setArrowPosition(int arrowId, int requestedX) {
		ImageView showArrow = (arrowId == R.id.arrow_up) ? arrowUp : arrowDown;
		ImageView hideArrow = (arrowId == R.id.arrow_up) ? arrowDown
				: arrowUp;
		int arrowWidth = arrowUp.getMeasuredWidth();
		showArrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		param.leftMargin = requestedX - arrowWidth / 2;
		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Until this is called this menu is not the window's dismiss listener, so the DismissListener
	 * is not notified.
	 */
	public void setDismissListener(DismissListener listener) {
		setOnDismissListener(this);
		dismissListener = listener;
	}
}
