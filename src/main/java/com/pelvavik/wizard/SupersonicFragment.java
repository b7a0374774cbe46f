/*
 * Fourth wizard page, which sends the saved SSID and password to the device as sound and listens
 * for an acoustic reply. onCreate loads the values from SetupStore, raises the media volume, and
 * builds a player and a recognizer over the same frequency table. The recognizer runs between
 * onResume and onPause. The next button plays the encoded Wi-Fi data, and when
 * VoiceRecognitionListener decodes a reply it calls goNext, which moves on to
 * GatewayCheckFragment.
 */
package com.pelvavik.wizard;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.ui.base.Navigator;
import app.ui.base.NavigationException;

import com.intcomex.xpybell.gcm.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import voice.decoder.VoiceRecognizer;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/** Sends the Wi-Fi settings by sound. fragment_add_gateway_supersonic. */
public class SupersonicFragment extends WizardPageFragment {

  private VoicePlayer voicePlayer;
  /** 声音解码类 */
  private VoiceRecognizer voiceRecognizer;

  static {
    // A missing native library is only printed here, so the class still loads.
    try{
      System.loadLibrary("voiceRecog");
    } catch (UnsatisfiedLinkError e){
      e.printStackTrace();
    }
  }

  public static SupersonicFragment newInstance() {
    return new SupersonicFragment();
  }

  private void playWifiInfo() {
    // Nothing is played when either value is empty. Both come from SetupStore, filled by
    // WifiSettingFragment, which accepts only a non-empty password.
    if (TextUtils.isEmpty(this.ssid) || TextUtils.isEmpty(this.password)) {
      Log.w(tag, "Wrong SSID or password on router!");
      return;
    }

    //播放声音
    voicePlayer.play(DataEncoder.encodeSSIDWiFi(this.ssid, this.password), 1, 1000);
  }

  @Override
  public void onPause() {
    super.onPause();
    //停止录音
    voiceRecognizer.stop();
  }

  @Override
  public void onResume() {
    super.onResume();
    //开始录音
    voiceRecognizer.start();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    Button nextButton = (Button) view.findViewById(R.id.btnOK);
    SpringDotsIndicator indicator = (SpringDotsIndicator) view.findViewById(R.id.springDotsIndicator);

    int[] tips = new int[] {R.layout.setting_wizard_page_add_battery_camera_tip_0,
            R.layout.setting_wizard_page_add_battery_camera_tip_1};

    List<View> viewList = new ArrayList<>();//View数组
    for (int tipId : tips) {
      View item = getLayoutInflater().inflate(tipId, null);
      viewList.add(item);
    }

    viewPager.setAdapter(new TipPagerAdapter(viewList));
    viewPager.setCurrentItem(0);
    viewPager.clearOnPageChangeListeners();

    viewPager.addOnPageChangeListener(new TipPageChangeListener(this, nextButton, viewList));

    // With more than one tip page, the dots track the pager and the next button stays hidden until
    // TipPageChangeListener reveals it on the last page. A single page shows the button at once.
    if (viewList.size() > 1) {
      indicator.setViewPager(viewPager);
      nextButton.setVisibility(View.INVISIBLE);
    } else {
      indicator.setVisibility(View.GONE);
      nextButton.setVisibility(View.VISIBLE);
    }

    nextButton.setOnClickListener(button -> playWifiInfo());

    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SetupStore store = SetupStore.getInstance();
    this.deviceDid = store.getDeviceDid();
    this.ssid = store.getSsid();
    this.password = store.getPassword();

    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    //获取系统最大音量
    int currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    //调整手机音量为最大音量的0.8倍

    int volume = (int) (currentVolume * 0.80);
    // Volume is set to 80% of the music stream maximum, truncated: a maximum of 15 gives (int)
    // 12.0 = 12.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

    //可使用的19个频率
    int[] freqs = new int[19];
    // Nineteen values 150 apart, from 16000 to 18700 (16000 + 18 × 150). The player and the
    // recognizer get the same table so their frequencies match.
    for (int i = 0; i < freqs.length; i++) {
      freqs[i] = 16000 + i * 150;
    }

    //初始化播放解码器
    voicePlayer = new VoicePlayer();
    voicePlayer.setFreqs(freqs);

    //初始化录音解码器
    voiceRecognizer = new VoiceRecognizer(44100);
    voiceRecognizer.setFreqs(freqs);
    voiceRecognizer.setListener(new VoiceRecognitionListener(this));
  }

  protected void goNext() {
    try {
      Navigator navigator = getNavigator();
      navigator.setTransactionName(tag);
      navigator.setFragment(GatewayCheckFragment.newInstance());
      navigator.commit();
    } catch (NavigationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_add_gateway_supersonic;
  }

  @Override
  public int getTitleRes() {
      return R.string.add_gateway;
  }
}
