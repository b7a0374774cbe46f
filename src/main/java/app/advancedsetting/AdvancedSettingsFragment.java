/*
 * Shows a device's advanced settings as an expandable list of groups and exchanges command codes
 * with the rest of the app over the default EventBus. On the first resume it opens a wait dialog,
 * starts a timeout timer and posts two requests. A reply with code 6 stores the device info,
 * clears the first-resume flag and closes that dialog. onResume registers for replies and onPause
 * unregisters, cancels the timer and closes the dialog, so replies that arrive while paused are
 * not handled here. The firmware flow runs through replies 50, 52 and 54, which share one progress
 * dialog field with checkFirmwareUpdate.
 */
package app.advancedsetting;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.CountDownTimer;
import com.velvalia.main.TipUtil;
import com.velvalia.ui.SweetAlertDialog;
import com.velvalia.ui.TipLoadingDialog;
import com.velvalia.ui.ProgressDialogBuilder;

import app.model.CommandRequest;
import app.model.IntSettingCommand;
import app.model.ParamHolder;
import app.protocol.DeviceInfoOv;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSettingsFragment extends Fragment {

    /**
     * The same list is handed to the adapter, so changes to its items appear after
     * notifyDataSetChanged, as onResult does for the firmware row.
     */
    private List<SettingGroup> groups;
    private SettingsAdapter adapter;
    private ExpandableListView expandableList;
    /**
     * Cleared only by a reply with code 6. Until then every onResume shows the wait dialog and
     * posts the requests again, for example after a pause cut the first fetch short.
     */
    private boolean firstResume = true;


    /**
     * settingsTimer is only assigned in showAndFetchSettings, which onResume reaches before any
     * onPause; SettingTimeoutTimer.onFinish sets it back to null, so onPause checks for null.
     */
    CountDownTimer settingsTimer = null; TipLoadingDialog waitDialog;
    //--------------------------------------------------------------------------------------------------------------------------
    private
    void showAndFetchSettings() {
        //start wait dialog
        waitDialog = new TipLoadingDialog(getActivity(),
                getText(R.string.txtTimeStampFetchSetting).toString());
        // The dialog is shown before the timer starts and before the requests are posted, so an
        // immediate reply finds waitDialog already assigned.
        waitDialog.show();
        //time out 15s
        settingsTimer = new SettingTimeoutTimer(this, 15000, 1000).start();

        // Both requests go out as CommandRequest events with a null payload through the
        // two-argument sendSetting.
        sendSetting(5, null);
        sendSetting(47, null);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private List<SettingGroup> buildGroups() {
        // Groups appear in this insertion order, not in the order their create methods are
        // declared, so sounds comes before relay. The basic group must stay at index 0 because
        // onResult looks up the firmware row there.
        List<SettingGroup> itemList = new ArrayList<SettingGroup>();
        itemList.add(createBasicGroup());
        itemList.add(createSensitivityGroup());
        itemList.add(createSdCardGroup());

        itemList.add(createVideoGroup());
        itemList.add(createPowerGroup());
        itemList.add(createSoundsGroup());
        itemList.add(createRelayGroup());
        itemList.add(createDeviceSettingsGroup());
        return itemList;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createBasicGroup() {
        // A null pair and a title resource are passed to each group. Rows from the five-argument
        // createItem carry a button label resource, and rows from the four-argument one have their
        // switch flag set to false.
        SettingGroup group = new SettingGroup(null, null, R.string.basic_settings);

        SettingItem item1 = new SettingItem(1, R.drawable.icon_admin_adv, R.string.txtAdminPasswd, true);
        group.addItem(item1);

        SettingItem item2 = new SettingItem(2, R.drawable.icon_security_adv, R.string.txtDevPasswd, true);
        group.addItem(item2);

        // btn_setup is a string resource id that the five-argument createItem stores as the row's
        // selected index.
        SettingItem item3 = createItem(3, R.drawable.icon_time_adv, R.string.sc_time_setup, false, R.string.btn_setup);
        group.addItem(item3);

        SettingItem item4 = new SettingItem(4, R.drawable.icon_wifi_adv, R.string.txtWiFiSetting, true);
        group.addItem(item4);

        SettingItem item5 = new SettingItem(5, R.drawable.icon_cloud_adv, R.string.sc_setting_cloud_setting, false);
        group.addItem(item5);

        // This is the sixth row added, so it sits at getItem(5). onResult replaces its sc_check
        // label with sc_update when the download reply has status 0.
        SettingItem item6 = createItem(6, R.drawable.icon_updatefirmware_adv, R.string.sc_firmware_update, false, R.string.sc_check);
        group.addItem(item6);

        SettingItem item7 = createItem(8, R.drawable.icon_notify_adv, R.string.Notify_Enable, false);
        group.addItem(item7);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createSensitivityGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.sensitivity_settings);

        SettingItem item1 = createItem(17, R.drawable.icon_motion_adv, R.string.motion_detection, false);
        group.addItem(item1);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createSdCardGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.sd_card_settings);

        SettingItem item1 = createItem(33, R.drawable.icon_overwrite_adv, R.string.txtOverwriteSDCard, false);
        group.addItem(item1);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createVideoGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.video_settings);

        SettingItem item1 = new SettingItem(49, R.drawable.icon_record_adv, R.string.sc_record_mode, true);
        group.addItem(item1);

        SettingItem item2 = new SettingItem(50, R.drawable.icon_videoframerate_adv, R.string.video_framerate, true);
        group.addItem(item2);

        SettingItem item3 = new SettingItem(51, R.drawable.icon_videoresolution_adv, R.string.video_resolution, true);
        group.addItem(item3);

        SettingItem item4 = new SettingItem(52, R.drawable.icon_daylight_adv, R.string.brightness, true);
        group.addItem(item4);

        SettingItem item5 = new SettingItem(53, R.drawable.icon_recordcycle_adv, R.string.record_cycle_time, true);
        group.addItem(item5);

        SettingItem item6 = new SettingItem(54, R.drawable.icon_environment_adv, R.string.sc_environment_mode, true);
        group.addItem(item6);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createPowerGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.power_management);

        SettingItem item1 = new SettingItem(65, R.drawable.icon_power_adv, R.string.sc_power_saving, true);
        group.addItem(item1);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createRelayGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.relay_trigger_duration);

        SettingItem item1 = new SettingItem(97, R.drawable.icon_lock1_adv, R.string.txtLock1, true);
        group.addItem(item1);

        SettingItem item2 = new SettingItem(98, R.drawable.icon_lock2_adv, R.string.txtLock2, true);
        group.addItem(item2);

        SettingItem item3 = new SettingItem(99, R.drawable.icon_doorbell_adv, R.string.txtDoorbell, true);
        group.addItem(item3);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createSoundsGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.doorbell_sounds);

        SettingItem item1 = new SettingItem(81, R.drawable.icon_ringtone_adv, R.string.sc_ringtone_setting, true);
        group.addItem(item1);

        SettingItem item2 = new SettingItem(82, R.drawable.icon_volume_adv, R.string.sc_volume_setting, true);
        group.addItem(item2);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingGroup createDeviceSettingsGroup() {
        SettingGroup group = new SettingGroup(null, null,
                R.string.device_settings);

        SettingItem item1 = new SettingItem(129, R.drawable.icon_information_adv, R.string.txtDeviceInfo, true);
        group.addItem(item1);

        return group;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingItem createItem(Integer cmd, Integer iconResId, Integer titleResId, boolean showArrow) {
        // The switch flag is set to false after construction. The five-argument overload sets the
        // selected index instead and leaves the switch untouched.
        SettingItem item = new SettingItem(cmd, iconResId, titleResId, showArrow);
        item.setSwitch(false);
        return item;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private SettingItem createItem(Integer cmd, Integer iconResId, Integer titleResId, boolean showArrow, int action) {
        // The action argument is a string resource id, such as btn_setup or sc_check, stored as
        // the item's selected index. onResult later overwrites it with R.string.sc_update for the
        // firmware row.
        SettingItem item = new SettingItem(cmd, iconResId, titleResId, showArrow);
        item.setSelectedIndex(action);
        return item;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public static AdvancedSettingsFragment newInstance() {
        // No arguments bundle is set. The list is built in onCreateView and the device data is
        // fetched on resume.
        return new AdvancedSettingsFragment();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private DeviceInfoOv deviceInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("hsc", "FragmentScAdvancedSettingList - onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself. setupViews then builds the list on this view.
        View view = inflater.inflate(R.layout.fragment_sc_advanced_setting_list, container, false);
        setupViews(view);
        return view;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDestroyView() {
        Log.v("hsc", "FragmentScAdvancedSettingList - onDestroyView");
        super.onDestroyView();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        Log.v("hsc", "FragmentScAdvancedSettingList - onPause");
        super.onPause();
        // Pairs with the register in onResume. EventBus rejects a second register of the same
        // subscriber, so each resume must be matched by this unregister.
        EventBus.getDefault().unregister(this);
        // Cancelling keeps the 15 s timeout from firing while paused. If no code 6 reply arrived,
        // firstResume is still true, and the next onResume starts a fresh timer and dialog.
        if (settingsTimer != null) settingsTimer.cancel();
        if (waitDialog != null) waitDialog.dismiss();

    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        Log.v("hsc", "FragmentScAdvancedSettingList - onResume");
        super.onResume();
        // Registration comes before showAndFetchSettings posts, so a reply delivered straight away
        // on the main thread still reaches onResult.
        EventBus.getDefault().register(this);
        //first time to resume
        if (firstResume) {
            //show and start fetch setting
            showAndFetchSettings();
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStart() {
        Log.v("hsc", "FragmentScAdvancedSettingList - onStart");
        super.onStart();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        Log.v("hsc", "FragmentScAdvancedSettingList - onStart");
        super.onStop();
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * Results from the activity: device info (6) ends the wait, the firmware check (50) ends the
     * wait and offers a newer firmware, firmware download (52, done: the button installs it) and
     * upgrade (54) show their progress (action 7) or end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(CommandRequest result) {
        // The cases read getFirst as the reply code, getSecond as its status and getPayload as its
        // data.
        switch (result.getFirst()) {
            case 6:
                // Stored for checkFirmwareUpdate, which reads its free space. The cast assumes
                // that replies with code 6 carry a DeviceInfoOv payload.
                deviceInfo = (DeviceInfoOv) result.getPayload();
                firstResume = false;
                waitDialog.dismiss();
                break;
            case 50:
                // The check reply closes the same wait dialog that showAndFetchSettings opened,
                // then shows the outcome.
                waitDialog.dismiss();
                SweetAlertDialog checked = new SweetAlertDialog(getActivity(), 3);
                // Status 1 selects the download prompt, 2 or -4 the already-installed message, and
                // any other value the failure text. For example, -4 shows the already-installed
                // text.
                checked.setContentText(getString(result.getSecond() == 1 ? R.string.sc_download_image
                        : result.getSecond() == 2 || result.getSecond() == -4
                        ? R.string.tips_latest_update_have_been_installed : R.string.tips_check_for_updtaes_fail));
                // Only the download prompt gets a cancel button and firmwareListener on confirm.
                // The other outcomes get neither.
                if (result.getSecond() == 1)
                    checked.setCancelButtonText(getString(R.string.btn_cancel)).setConfirmClickListener(firmwareListener);
                checked.show();
                break;
            case 52:
                if (result.getSecond() == 0) {
                    // Status 0 sets the label resource of the sixth basic-group row to sc_update,
                    // then redraws the list.
                    groups.get(0).getItem(5).setSelectedIndex(R.string.sc_update);
                    adapter.notifyDataSetChanged();
                } else if (result.getSecond() != 7) {
                    // Any status other than 0 or 7 shows the failure toast. Status 7 is left to
                    // the shared progress branch below.
                    TipUtil.showToast(getActivity(), getText(R.string.tips_download_updtaes_fail).toString());
                }
                // the download's progress dialog goes on as the upgrade's
            case 54:
                // Status 7 is progress, and the payload gets a percent sign appended, so a payload
                // of 42 shows "42%". Any other status closes the dialog opened by
                // checkFirmwareUpdate. This includes download status 0, which reaches here after
                // relabelling the row.
                if (result.getSecond() == 7) {
                    firmwareDialog.setContent(result.getPayload() + "%");
                } else if (firmwareDialog != null) {
                    firmwareDialog.dismiss();
                }
                break;
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private void setupViews(View view) {
        bindViews(view);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    SettingsAdapter.ItemActionListener settingClickListener = new ItemActionHandler(this);

    /**
     * The field initializers for settingClickListener and backClickListener run when the fragment
     * is constructed. Both listeners are therefore set before this method runs, even though
     * backClickListener is declared further down.
     */
    private void bindViews(View view) {
        expandableList = (ExpandableListView) view.findViewById(R.id.expandableListView);
        // Passing null removes the default expand and collapse indicator drawn beside group
        // headers.
        expandableList.setGroupIndicator(null);

        // A new list and adapter are made for every view, so row state set on an earlier view,
        // such as the firmware row label, is not carried over.
        groups = buildGroups();
        adapter = new SettingsAdapter(getActivity(), groups);
        adapter.setItemActionListener(settingClickListener);
        expandableList.setAdapter(adapter);

        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    private View.OnClickListener backClickListener = new ActionClickListener(this);

    //--------------------------------------------------------------------------------------------------------------------------
    void sendSetting(int command) {
        // Posts an IntSettingCommand with only the code set and no payload.
        ParamHolder cmd = new IntSettingCommand();
        cmd.setFirst(command);
        EventBus.getDefault().post(cmd);
    }

    final void sendSetting(int command, Object payload) {
        // onResult subscribes to CommandRequest, so while this fragment is registered it receives
        // its own posts from this method. The codes it sends (5, 47, 53) match no case there, so
        // it must not send 6, 50, 52 or 54 this way.
        ParamHolder cmd = new CommandRequest();
        cmd.setFirst(command);
        cmd.setPayload(payload);
        EventBus.getDefault().post(cmd);
    }
    //--------------------------------------------------------------------------------------------------------------------------

    //firmware check
    ProgressDialogBuilder firmwareDialog;
    /**
     * Relies on deviceInfo having been set by a code 6 reply. A free space below 10 only shows the
     * no-SD-card dialog: 9 stops here and 10 proceeds. Otherwise it opens a progress dialog and
     * posts code 53. onResult updates or closes that dialog on codes 52 and 54.
     */
    final void checkFirmwareUpdate() {
        Log.v("hsc", "update firmware");
        if (deviceInfo.getFreeSpace() < 10) {
            //show error message
            showNoSdCardDialog();
        } else {
            //close old one
            if (firmwareDialog != null) {
                // Dismissing the previous dialog first leaves only one progress dialog on screen,
                // and firmwareDialog holds the one that onResult updates.
                firmwareDialog.dismiss();
            }
            //prepare for new one
            firmwareDialog = new ProgressDialogBuilder(getActivity());
            firmwareDialog.setTitle(getResources().getString(R.string.sc_firmware_update));
            firmwareDialog.setContent(getResources().getString(R.string.sc_firmware_updating));
            firmwareDialog.show();
            // Posted after the dialog is shown, so a progress reply always has a dialog to write
            // into.
            sendSetting(53, null);
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------
    private void showNoSdCardDialog() {
        SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(),
                3);

        sDialog.setContentText(getActivity().getResources().getString(R.string.no_sd_card_for_firmware_update));
        // With setCancelable(false), the OK button is left as the way to close it.
        sDialog.setCancelable(false);
        sDialog.setConfirmButtonText(getActivity().getResources().getString(R.string.btn_ok));
        sDialog.show();
    }

    /**
     * Used as the confirm handler of the download prompt, which appears when the check reply (50)
     * has status 1.
     */
    private SweetAlertDialog.SweetClickListener firmwareListener = new FirmwareDownloadCallback(this);
}
