/*
 * Groups setting rows under a title resource for the list. Items stay in insertion order.
 * SettingsAdapter and ChildClickListener read the group by position, and getItem throws for an
 * index outside the list.
 */
package app.advancedsetting;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {
    Integer groupFlags;
    Integer titleResId;
    Integer groupId;
    List<SettingItem> items;

    public SettingGroup(Integer groupId, Integer groupFlags, Integer titleResId) {
        this.groupId = groupId;
        this.groupFlags = groupFlags;
        this.titleResId = titleResId;
        items = new ArrayList<>();
    }

    public void addItem(SettingItem item) {
        items.add(item);
    }

    public Integer getTitleResId() {
        return titleResId;
    }

    public SettingItem getItem(int i) {
        return items.get(i);
    }

    public int getItemCount() {
        return items.size();
    }
}
