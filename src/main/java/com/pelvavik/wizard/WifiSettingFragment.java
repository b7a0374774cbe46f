/*
 * Third wizard page, which opens the system Wi-Fi settings. When the user returns, it reads the
 * current network's SSID, signal level and security type and shows the shared Wi-Fi dialog for the
 * password. Confirming with a non-empty password stores the SSID and password in SetupStore and
 * pushes SupersonicFragment. Cancelling, or the back button, pops back to the first tip page.
 */
package com.pelvavik.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.base.Navigator;
import app.ui.base.NavigationException;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.NetworkHelper;

/** Call wifi settings menu to select ssid and set password. */
public class WifiSettingFragment extends WizardPageFragment {

  public static WifiSettingFragment newInstance() {
    return new WifiSettingFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    if (view == null) {
      return null;
    }

    ((Button) view.findViewById(R.id.btnOK))
            .setOnClickListener(button -> startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1001));
    return view;
  }

  @Override
  protected void navigateBack() {
      try {
          // Pops the stack to the tag read from a new TipOneFragment instead of using the base
          // class's back step.
          getNavigator().popTo(TipOneFragment.newInstance().tag);
      } catch (NavigationException e) {
          e.printStackTrace();
      }
  }

  protected void goNext() {
    try {
      Navigator navigator = getNavigator();
      navigator.setTransactionName(tag);
      navigator.setFragment(SupersonicFragment.newInstance());
      navigator.commit();
    } catch (NavigationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 1001 comes from the OK button here and from the dialog's SSID row. The resultCode is
    // not checked, so returning from settings by any means reads the network again and reopens the
    // dialog.
    if (requestCode == 1001) {
      if (getContext() == null) {
        return;
      }

      NetworkHelper netHelper = new NetworkHelper(getContext());
      ssid = netHelper.getNowSSIDWithIpVisible();
      signalLevel = netHelper.getSignalLevel();
      securityType = netHelper.getSecurityCapabilities(ssid);

      this.showWifiDialog(
          view -> {
              // An empty password keeps the dialog open, since nothing is saved or dismissed.
              if (passwordField.length() > 0) {
                password = passwordField.getText().toString();
                SetupStore.getInstance().setSsid(ssid);
                SetupStore.getInstance().setPassword(password);
                dialog.dismiss();
                goNext();
              }
            },
          view -> navigateBack());
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_add_gateway_wifi_setting;
  }

    @Override
    public int getTitleRes() {
        return R.string.add_gateway;
    }
}
