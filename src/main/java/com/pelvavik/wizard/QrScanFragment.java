/*
 * Second wizard page, which shows a live camera scanner that decodes QR and Code 39 barcodes. Each
 * result goes to QrScanCallback, which calls back into showMessageDialog, isExistingDevice and
 * goNext. The scanner view is created in onCreateView and is paused and resumed with the fragment
 * lifecycle. The message dialog also pauses it until its OK button is pressed.
 */
package com.pelvavik.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.Navigator;
import app.ui.base.NavigationException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.BeepManager;
import com.intcomex.xpybell.gcm.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.velvalia.main.ActivityMain;
import com.velvalia.main.CustomDialog;

import java.util.Arrays;
import java.util.Collection;

/** Scans the device QR code. fragment_add_gateway_qr_scan */
public class QrScanFragment extends WizardPageFragment {

  private static final Collection<BarcodeFormat> supportedFormats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);

  TextView titleView;
  DecoratedBarcodeView scannerView;
  BeepManager beepManager;
  protected String lastDid = "";
  private BarcodeCallback callback = new QrScanCallback(this);

  /**
   * Any open dialog is closed first, and the camera is paused so no further decodes arrive while
   * the message is up; OK resumes it. The dismiss call reads the dialog field at click time, which
   * holds the dialog returned by show2.
   */
  void showMessageDialog(String message) {
    dismissDialog();
    scannerView.pause();
    CustomDialog messageDialog = new CustomDialog(getActivity());
    messageDialog.setMessage(message);
    messageDialog.setLeftButton(getString(R.string.btn_ok), view -> {
      scannerView.resume();
      dialog.dismiss();
    });
    dialog = messageDialog.show2();
  }

  public static QrScanFragment newInstance() {
    return new QrScanFragment();
  }

  @Override
  public void onPause() {
    super.onPause();
    scannerView.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    scannerView.resume();
  }

  /**
   * Pushes WifiSettingFragment and records the transaction under this page's tag. A
   * NavigationException is only printed, and the page stays.
   */
  protected void goNext() {
    try {
      Navigator navigator = getNavigator();
      navigator.setTransactionName(tag);
      navigator.setFragment(WifiSettingFragment.newInstance());
      navigator.commit();
    } catch (NavigationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    beepManager = new BeepManager(getActivity());
    beepManager.setBeepEnabled(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    titleView = (TextView)view.findViewById(R.id.tvQrCodeTiTle);
    titleView.setText(R.string.setting_wizard_page_scan_qrcode);

    scannerView = (DecoratedBarcodeView) view.findViewById(R.id.barcode_scanner);
    // The decoder is limited to the two formats in supportedFormats, so any other barcode type is
    // not reported to the callback.
    scannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(supportedFormats));
    scannerView.decodeContinuous(callback);
    scannerView.setVisibility(View.VISIBLE);

    return view;
  }

  /**
   * Linear scan of the main screen's device list, comparing each device's getDev_id1() to the
   * scanned DID with exact, case-sensitive equality.
   */
  boolean isExistingDevice(String did) {
    for (P2PDev dev : ActivityMain.devices) {
      if (dev.getDev_id1().equals(did)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_add_gateway_qr_scan;
  }

    @Override
    public int getTitleRes() {
        return R.string.add_gateway;
    }
}
