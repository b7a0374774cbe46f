/*
 * Hosts a two-pane settings screen: a settings list in fragmentSettingList and an operation page
 * in fragmentOperateZone, both managed by the child fragment manager. When the view is created,
 * the list is reclaimed or added and the admin password page is placed in the operation zone.
 * While resumed, the fragment is registered on EventBus, and each IntSettingCommand with first 1
 * replaces the operation zone with a fresh admin page. currentFragment records which page was last
 * put in the zone.
 */
package app.advancedsetting;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.intcomex.xpybell.gcm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.IntSettingCommand;

/**
 * A simple {@link Fragment} subclass.
 */
public class AdvancedSettingLandscapeFragment extends Fragment {
    /**
     * The list child, either recovered from the child manager or newly created in addSettingList.
     */
    private AdvancedSettingsFragment settingListFragment = null;
    /**
     * Null until showOperateFragment first runs; after that it holds the page last placed in the
     * operation zone.
     */
    private Fragment currentFragment = null;

    public static AdvancedSettingLandscapeFragment newInstance() {
        return new AdvancedSettingLandscapeFragment();
    }

    public AdvancedSettingLandscapeFragment() {
        // Required empty public constructor
    }

    /**
     * A chosen row shows its operation page; the admin password page is the one there is.
     */
    @Subscribe
    public void onSettingSelected(IntSettingCommand command) {
        // Any other value of first is ignored, and the current page stays.
        if (command.getFirst() == 1) {
            showAdminFragment();
        }
    }

    private void showAdminFragment() {
        Fragment f = AdminPasswordFragment.newInstance();
        showOperateFragment(f);
    }

    final private void addSettingList() {
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager may already hold the restored list in this container,
        // so it is looked up first to avoid adding a second copy.
        Fragment existing = fm.findFragmentById(R.id.fragmentSettingList);
        if (existing instanceof AdvancedSettingsFragment) {
            settingListFragment = (AdvancedSettingsFragment) existing;
            return;
        }
        settingListFragment = AdvancedSettingsFragment.newInstance();
        // A list fragment kept by the child manager is reused; otherwise a new one is added.
        fm.beginTransaction().add(R.id.fragmentSettingList, settingListFragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("hsc", "FragmentScAdvancedSettingLandscape - onCreateView");
        View view = inflater.inflate(R.layout.fragment_sc_advanced_setting_landscape, container, false);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        Log.v("hsc", "FragmentScAdvancedSettingLandscape - onDestroyView");

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.v("hsc", "FragmentScAdvancedSettingLandscape - onPause");

        super.onPause();

        // Paired with register in onResume, so row selections are only acted on while this screen
        // is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        Log.v("hsc", "FragmentScAdvancedSettingLandscape - onResume");

        super.onResume();

        EventBus.getDefault().register(this);
    }

    private void setupViews(View view) {
        addSettingList();
        // Runs on every view creation, so the operation zone is never left empty on first display.
        showAdminFragment();
    }

    private void showOperateFragment(Fragment newFragment) {
        // Fragment equality is identity, so only a repeat of the very same instance is skipped; a
        // null currentFragment never matches, so the first call always proceeds.
        if (newFragment.equals(currentFragment)) {
            Log.v("hsc", "same fragment");
            return;
        }

        currentFragment = newFragment;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever page the zone held; commit schedules the transaction rather
        // than running it at once.
        transaction.replace(R.id.fragmentOperateZone, currentFragment).commit();
    }
}
