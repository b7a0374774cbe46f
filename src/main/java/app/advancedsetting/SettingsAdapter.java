/*
 * Feeds groups of SettingItems to an ExpandableListView. Group and child ids are their positions.
 * combinedSelectedId marks the one activated row, and it starts at group 0 child 0. Child views
 * hold their widgets in a ChildViewHolder and are rebound on reuse, and bindChild picks each row's
 * trailing control. Clicks on a row go through ChildClickListener, and clicks on its button or
 * switch go through ExtendedClickListener. Both forward the item's tag to itemActionListener.
 */
package app.advancedsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import java.util.List;

public class SettingsAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list is kept as given, and ChildClickListener reads it directly.
     */
    List<SettingGroup> groups;
    /**
     * Null until setItemActionListener is called; both click listeners check for null and drop
     * clicks until then.
     */
    ItemActionListener itemActionListener ;
    /**
     * Compared with each child's combined id in getChildView to decide which row is drawn
     * activated.
     */
    long combinedSelectedId;
    private Context context;

    /**
     * One instance serves every row's button and switch; the view's tag tells them apart.
     */
    private View.OnClickListener itemClickListener = new ExtendedClickListener(this);

    public interface ItemActionListener {
        void onItemClick(View view, Integer itemId);
        void onExtendedItemClick(View view, Integer itemId, boolean status);
    }

    public SettingsAdapter(Context context, List<SettingGroup> groups) {
        this.context = context;
        this.groups = groups;

        // getCombinedChildId works on the ids alone, so this also runs when groups is empty.
        combinedSelectedId = getCombinedChildId(0, 0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; combined with the group id, they become unique.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SettingItem item = groups.get(groupPosition).getItem(childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate(R.layout.sc_advanced_setting_list_landscape_item, null);

            ChildViewHolder holder = new ChildViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.textViewContent);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);

            holder.extendedIcon = (ImageView) convertView.findViewById(R.id.imageViewExtended);

            holder.extendedButton = (Button)convertView.findViewById(R.id.btnExtended);
            // The button and switch listeners are attached once, when the view is inflated; reused
            // views keep them.
            if (holder.extendedButton != null) {
                holder.extendedButton.setOnClickListener(itemClickListener);
            }
            holder.extendedSwitch = (Switch)convertView.findViewById(R.id.switchExtended);
            if (holder.extendedSwitch != null) {
                holder.extendedSwitch.setOnClickListener(itemClickListener);
            }

            // The holder rides on the view's tag, so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        // Title and icon are resource ids, passed to the int overloads of setText and
        // setImageResource.
        holder.content.setText(item.getTitleResId());
        holder.icon.setImageResource(item.getIconRes());
        bindChild(holder, item);

        // Set on every bind, so a recycled view drops the activated state of the row it showed
        // before.
        convertView.setActivated(combinedSelectedId == getCombinedChildId(groupPosition, childPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItemCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate(R.layout.sc_advanced_setting_list_landscape_group, null);

            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.textViewContent);
            convertView.setTag(holder);
        } else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        SettingGroup g = groups.get(groupPosition);
        holder.title.setText(g.getTitleResId());

        // Assumes the parent is the ExpandableListView. Every group bind expands that group, so
        // all groups stay open. Each bind also sets a new ChildClickListener on the list,
        // replacing the previous one.
        ExpandableListView lv = (ExpandableListView) parent;
        lv.expandGroup(groupPosition);
        lv.setOnChildClickListener(new ChildClickListener(this));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        public TextView title;
    }

    class ChildViewHolder {
        public TextView content;
        public ImageView icon;
        public ImageView extendedIcon;
        public Button extendedButton;
        public Switch extendedSwitch;
    }

    private void bindChild(ChildViewHolder holder, SettingItem item) {
        // All three controls are hidden first because a recycled view may still show another row's
        // control.
        holder.extendedIcon.setVisibility(View.GONE);
        holder.extendedButton.setVisibility(View.GONE);
        holder.extendedSwitch.setVisibility(View.GONE);

        // Order decides ties: an item with both a selected index and a switch shows only the
        // button.
        if (item.hasSelectedIndex() && holder.extendedButton != null) {
            holder.extendedButton.setVisibility(View.VISIBLE);
            // The Integer unboxes to the int overload of setText, so the stored selected index is
            // read as a string resource id.
            holder.extendedButton.setText(item.getSelectedIndex());
            holder.extendedButton.setTag(item.getTagValue());
        } else if (item.hasSwitch() && holder.extendedSwitch != null) {
            holder.extendedSwitch.setVisibility(View.VISIBLE);
            // setChecked does not fire the click listener, so rebinding a row sends no request.
            holder.extendedSwitch.setChecked(item.isSwitchChecked());
            holder.extendedSwitch.setTag(item.getTagValue());
        } else {
            holder.extendedIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }
}
