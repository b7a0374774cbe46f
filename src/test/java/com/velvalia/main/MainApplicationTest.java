/*
 * Checks MainApplication's omg_preference store. Creating the app writes the notification switch
 * as value_on and hardware decoding as value_off. setPreference2 refuses an empty key or an empty
 * value, and storing value_on under the decode key makes isHwDecodeEnabled true.
 */
package com.velvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  @Test
  public void onCreateWritesDefaultSwitchesAndEmptyValuesAreRefused() {
    MainApplication app = MainApplication.getInstance();
    SharedPreferences prefs = app.getSharedPreferences("omg_preference", Context.MODE_PRIVATE);
    assertEquals("value_on", prefs.getString("key_gcm_notification_switch", null));
    assertEquals("value_off", prefs.getString("key_liveview_hw_decode_switch", null));
    assertFalse(app.isHwDecodeEnabled());

    assertFalse(app.setPreference2("", "value_on"));
    assertFalse(app.setPreference2("key_x", ""));
    // The refused write under key_x left nothing behind.
    assertNull(app.getPreference("key_x"));
    assertTrue(app.setPreference2("key_liveview_hw_decode_switch", "value_on"));
    assertTrue(app.isHwDecodeEnabled());
  }
}
