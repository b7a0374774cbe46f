/*
 * First wizard page, a tip screen whose OK button pushes QrScanFragment through the navigator.
 */
package com.pelvavik.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.base.Navigator;
import app.ui.base.NavigationException;

import com.intcomex.xpybell.gcm.R;

/** TIP one. fragment_add_gateway_tip_1 */
public class TipOneFragment extends WizardPageFragment {

  public static TipOneFragment newInstance() {
      return new TipOneFragment();
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Returns early when the base class produced no view, before any lookup on it.
    if (view == null) {
      return null;
    }

    ((Button) view.findViewById(R.id.btnOK))
        .setOnClickListener(
            button -> {
              goNext();
            });

    return view;
  }

  /**
   * The transaction is named with this page's tag, and WifiSettingFragment pops the stack by
   * TipOneFragment's tag. A NavigationException is only printed, and the page stays.
   */
  protected void goNext() {
    try {
      Navigator navigator = getNavigator();
      navigator.setTransactionName(tag);
      navigator.setFragment(QrScanFragment.newInstance());
      navigator.commit();
    } catch (NavigationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_add_gateway_tip_1;
  }

    @Override
    public int getTitleRes() {
        return R.string.add_gateway;
    }
}
