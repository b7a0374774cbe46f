package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import com.lorsatec.sdk.database.DatabaseHelper;
import standin.StandInCamera;
import standin.StandInServer;

/**
 * Starts the app like a launcher would, under Robolectric: not a test. Not matched by
 * Surefire's default includes, so `mvn test` skips it; run it with `mvn -q test -Prun`
 * (or `mvn -q test -Dtest=RunApp`). Options (-D...): run.seconds (main looper time to
 * advance, default 4), run.out (folder for screenshots, default target/run), run.cameras
 * (stand-in cameras started before the app, DID:password:model,... ; none by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

  @Test
  public void run() throws Exception {
    String cameras = System.getProperty("run.cameras", "");
    for (String camera : cameras.split(",")) {
      if (camera.isBlank()) continue;
      String[] p = camera.trim().split(":", 3);
      StandInCamera standIn = StandInCamera.start(p[0], p.length > 1 && !p[1].isEmpty() ? p[1] : null, p.length > 2 ? p[2] : "");
      // in the app's camera list, as the user added it
      ContentValues row = new ContentValues();
      row.put("cam_name", p[0]);
      row.put("dev_id1", DatabaseHelper.encodeString(p[0]));
      row.put("view_pwd", DatabaseHelper.encodeString(standIn.getViewPassword()));
      row.put("reserv1", standIn.getModel());
      DatabaseHelper.insert(RuntimeEnvironment.getApplication(), "TabCameras", row);
    }
    if (!cameras.isBlank() && System.getProperty("lan.search.address") == null) {
      System.setProperty("lan.search.address", "127.0.0.1");
    }
    // the vendor's cloud, push and firmware servers (R.string.config_cloud_server_domain)
    StandInServer server = StandInServer.start(8080);
    if (System.getProperty("push.server.address") == null) {
      System.setProperty("push.server.address", server.getBaseUrl());
    }
    try {
      launch();
    } finally {
      StandInCamera.stopAll();
      server.stop();
    }
  }

  private void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // a user who accepts every permission the app asks for
    String[] requested = app.getPackageManager().getPackageInfo(
        app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    shadowOf(app).grantPermissions(requested);
    // a phone has a device id (the push registration reads it)
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "run0000000000001");
    // a phone has a default ringtone (the doorbell call screen plays it)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    // a phone plays sounds the app opens by file descriptor (the QR scanner's beep)
    DataSource.setFileDescriptorTransform((fd, offset) -> "file descriptor");
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file descriptor"), new ShadowMediaPlayer.MediaInfo());
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) {
      throw new IllegalStateException("no MAIN/LAUNCHER activity in AndroidManifest.xml");
    }
    long seconds = Long.getLong("run.seconds", 4);
    File outDir = new File(System.getProperty("run.out", "target/run"));
    outDir.mkdirs();
    // follow startActivity() chains (splash -> main ...) a few hops
    for (int hop = 0; intent != null && hop < 5; hop++) {
      String name = intent.getComponent().getClassName();
      Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
      Activity activity = controller.get();
      System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
      View root = activity.getWindow().getDecorView();
      printTexts(root, "  ");
      File png = new File(outDir, cls.getSimpleName() + ".png");
      screenshot(root, png);
      System.out.println("   screenshot: " + png.getAbsolutePath());
      intent = shadowOf(app).getNextStartedActivity();
    }
  }

  private static void printTexts(View view, String indent) {
    if (!view.isShown()) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        System.out.println(indent + view.getClass().getSimpleName() + idName(view) + ": " + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
    }
  }

  private static String idName(View view) {
    if (view.getId() == View.NO_ID) return "";
    try {
      return " #" + view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      return " #0x" + Integer.toHexString(view.getId());
    }
  }

  private static void screenshot(View root, File png) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(
        Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
