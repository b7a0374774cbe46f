/*
 * Shows a live picture of the shared p2pDevice with pan arrows, a reset button and a save button,
 * and PanControlClickListener turns their clicks into action bundles for the host activity.
 * onCreateView looks up the views and wires the clicks, and onAttach sets the listener.
 * onActivityCreated reads the decode setting, shows and attaches one of the two live views, and
 * sizes the picture area. onPause detaches the camera and onResume attaches it again, using
 * cameraDetached so the camera is attached only once per pause.
 */
package com.velvalia.sensor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.ui.TouchedTextureView;
import com.lorsatec.sdk.ui.TouchedView;
import com.velvalia.main.MainApplication;

public class PanControlFragment extends androidx.fragment.app.Fragment
{
  /**
   * Set in onAttach; it must be set before any click reaches PanControlClickListener.
   */
  SensorActionListener listener = null;
  /**
   * Chooses the hardware-decoding texture view over the TouchedView. It is read from
   * MainApplication in onActivityCreated, and onPause and onResume use it to pick the view to
   * detach or attach.
   */
  boolean usesHwDecode = false;
  /**
   * True only between onPause and the next onResume, so the first onResume after
   * onActivityCreated, which has already attached the camera, does not attach it again.
   */
  private boolean cameraDetached = false;
  private RelativeLayout parentLayout;
  private LinearLayout viewArea;
  private TouchedView liveView = null;
  private TouchedTextureView textureView;
  private ImageView arrowUpView;
  private ImageView arrowDownView;
  private ImageView arrowLeftView;
  private ImageView arrowRightView;
  private Button resetButton;
  private Button panSaveButton;

  View.OnClickListener buttonClickListener = 
    new PanControlClickListener(this);

  public void onDestroy()
  {
    super.onDestroy();
  }

  public void onPause()
  {
    super.onPause();
    if (usesHwDecode) {
      if (textureView != null) {
        textureView.deattachCamera();
        // The texture listener is cleared here, and onResume creates a new one before it
        // reattaches the camera.
        textureView.setSurfaceTextureListener(null);
      }
    } else if (liveView != null) {
      liveView.deattachCamera();
    }
    cameraDetached = true;
  }

  public void onResume()
  {
    super.onResume();
    if (cameraDetached) {
      cameraDetached = false;
      if (usesHwDecode) {
        if (textureView != null) {
          textureView.setSurfaceTextureListener(
            new TouchedTextureView.TouchedSurfaceTextureListener(textureView));
          textureView.attachCamera(FragmentActivitySensorSetup.p2pDevice, 0);
        }
      } else if (liveView != null) {
        liveView.attachCamera(FragmentActivitySensorSetup.p2pDevice, 0);
      }
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.setting_sensor_pan_control, container, false);
    this.liveView = ((TouchedView)rootView.findViewById(R.id.panCtrlTochvLiveView));
    this.textureView = ((TouchedTextureView)rootView.findViewById(R.id.panCtrlTochvHwDecodeLiveView));
    this.viewArea = ((LinearLayout)rootView.findViewById(R.id.panCtrlLinoutViewArea));
    this.parentLayout = ((RelativeLayout)rootView.findViewById(R.id.panCtrlView_re_layout_parent));
    this.arrowUpView = ((ImageView)rootView.findViewById(R.id.panCtrlPt_arrow_up));
    this.arrowDownView = ((ImageView)rootView.findViewById(R.id.panCtrlPt_arrow_down));
    this.arrowLeftView = ((ImageView)rootView.findViewById(R.id.panCtrlPt_arrow_left));
    this.arrowRightView = ((ImageView)rootView.findViewById(R.id.panCtrlPt_arrow_right));
    this.resetButton = ((Button)rootView.findViewById(R.id.panCtrlReset));
    this.panSaveButton = ((Button)rootView.findViewById(R.id.panCtrlPanSave));
    this.arrowUpView.setOnClickListener(this.buttonClickListener);
    this.arrowDownView.setOnClickListener(this.buttonClickListener);
    this.arrowLeftView.setOnClickListener(this.buttonClickListener);
    this.arrowRightView.setOnClickListener(this.buttonClickListener);
    this.resetButton.setOnClickListener(this.buttonClickListener);
    this.panSaveButton.setOnClickListener(this.buttonClickListener);
    return rootView;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.usesHwDecode = ((MainApplication)getActivity().getApplication()).isHwDecodeEnabled();
    this.cameraDetached = false;
    if (usesHwDecode) {
      // Exactly one of the two live views is shown and attached.
      this.liveView.setVisibility(View.GONE);
      this.textureView.setVisibility(View.VISIBLE);
      TouchedTextureView.TouchedSurfaceTextureListener textureListener = 
        new TouchedTextureView.TouchedSurfaceTextureListener(textureView);
      this.textureView.setSurfaceTextureListener(textureListener);
      this.textureView.attachCamera(FragmentActivitySensorSetup.p2pDevice, 0);
    } else {
      this.liveView.setVisibility(View.VISIBLE);
      this.liveView.attachCamera(FragmentActivitySensorSetup.p2pDevice, 0);
      this.textureView.setVisibility(View.GONE);
      this.textureView.setSurfaceTextureListener(null);
    }
    // The picture area takes the full screen width and a 16:9 height; for example, a width of 1080
    // gives 1080 * 9 / 16 = 607 with integer division.
    ViewGroup.LayoutParams lp = this.viewArea.getLayoutParams();
    int widePixel = DisplayInformation.getWidthPixels(getActivity());
    lp.width = widePixel;
    lp.height = (widePixel * 9 / 16);
    this.viewArea.setLayoutParams(lp);
    this.viewArea.invalidate();
  }

  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException unless the host activity is a
    // FragmentActivitySensorSetup, which must implement SensorActionListener.
    this.listener = ((FragmentActivitySensorSetup)activity);
  }
}
