/*
 * Data for one quick-action menu entry: an id (-1 when not given), an optional title and icon, and
 * a selected flag.
 */
package popup;

import android.graphics.drawable.Drawable;

public class ActionItem {
	private Drawable icon;
	private String title;
	private boolean selected;
	private int id = -1;

	public ActionItem() {
		this(-1, null, null);
	}

	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Drawable getIcon() {
		return this.icon;
	}
	public String getTitle() {
		return this.title;
	}
	/**
	 * When true, ItemClickListener leaves the menu open after this item is clicked.
	 */
	public boolean isSelected() {
		return this.selected;
	}
}
