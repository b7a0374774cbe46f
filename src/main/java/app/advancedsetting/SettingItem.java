package app.advancedsetting;

/**
 * One row of the settings list. It holds a tag sent on clicks, an icon and a title resource. It
 * may also hold a selected index or a switch state. SettingsAdapter shows the selected index as a
 * button when set, otherwise the switch when setSwitch was called, otherwise a plain icon.
 * Extended rows take the list highlight when tapped.
 */
public class SettingItem {
    private Integer tagValue;
    private Integer titleResId;
    private Integer iconRes;
    /**
     * Null means no value; once set, it stays set, because nothing clears it.
     */
    private Integer selectedIndex = null;
    private Boolean extended = false;
    private Boolean hasSwitch = false;
    private Boolean switchChecked = false;

    public SettingItem(Integer tagValue, Integer iconRes, Integer titleResId, boolean extended) {
        this.tagValue = tagValue;
        this.iconRes = iconRes;
        this.titleResId = titleResId;
        this.extended = extended;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isSwitchChecked() {
        return switchChecked;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public Integer getTagValue() {
        return tagValue;
    }

    public Integer getTitleResId() {
        return titleResId;
    }

    public boolean hasSelectedIndex() {
        return (selectedIndex != null);
    }

    public boolean hasSwitch() { return hasSwitch; }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isExtended()
    {
        return extended;
    }

    /**
     * Turns the switch on for this row and sets its state in one step; nothing turns the switch
     * off again.
     */
    public void setSwitch(boolean checked) {
        hasSwitch = true;
        switchChecked = checked;
    }
}
