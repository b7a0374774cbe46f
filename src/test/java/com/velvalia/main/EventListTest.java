/*
 * Drives the event-list screens reached from ActivityMain's settings rows. ActivityEventList
 * covers plain and hub cameras, with search, download, delete, paging and playback in
 * ActivityPlayBack or ActivityPlayBackMP4. ActivityScEventList covers the OV doorbell, with its SD
 * and cloud tabs. Events are placed on a StandInCamera (and, for the cloud tab, on a StandInServer
 * at port 8080) shortly before `then`, three days back. search() moves the dialog's start and end
 * dates back by a given number of days. Every activity opened through start() is recorded in
 * screens so tearDown can destroy it before TestCameras tears down main. tearDown also restores
 * the static ActivityMain.lifecycleState, which a download changes.
 */
package com.velvalia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import standin.StandInCamera;
import standin.StandInServer;

/** A camera's event list and playback, opened from ActivityMain's event-list button. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    /**
     * DID is the plain or hub camera (list index 0). OV_DID is the doorbell that openScList adds
     * at index 1.
     */
    private static final String DID = "ABCD-123456-EFGHI", OV_DID = "OVDB-000012-EVENT";
    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    /** Three days ago: the camera's own events, of the last hours, stay out of the searches. */
    private final long then = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 - 3 * DAY;
    /**
     * Controllers of every screen opened through start(), in opening order. tearDown takes each
     * down in turn.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ActivityController<ActivityMain> main;
    private StandInCamera camera;

    @Before
    public void phoneWithStorage() throws Exception {
        // External storage is reported as mounted before any screen starts, for the tests that
        // download and write event files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric has no decoder: every file plays as a 3 s video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        // FileProvider keeps the storage root it first read for the whole JVM; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static of FileProvider, opened by reflection so its map can be
        // cleared. assertSharesFile then resolves URIs against this test's storage root.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Screens are destroyed before main, which TestCameras tears down afterwards.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        TestCameras.tearDown(main);
        // A download sets lifecycleState to 3 (see leavingTheList...). Resetting it to 1 stops a
        // test that ends mid-download from leaving 3 for the next one.
        ActivityMain.lifecycleState = 1;
    }

    /** A camera with two events (a video, then a motion event), its list searched for their hour. */
    private ActivityEventList openList(String model) {
        TestCameras.add(DID, "pass1234", "pass1234", model);
        camera = StandInCamera.find(DID);
        // The newer event, a type-0 video 10 minutes before then with bytes 1,2,3. As the newer
        // event it shows as row 0.
        camera.addEvent(then - 600_000, 0, new byte[]{1, 2, 3});
        // The older event, type 1, 20 minutes before then. It is row 1 and is shown as motion
        // detection.
        camera.addEvent(then - 1_200_000, 1, new byte[]{4, 5, 6});
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        // Waits until the camera has reported its model, so the event-list button opens the screen
        // that fits that model.
        TestCameras.waitFor(() -> !ActivityMain.devices.get(0).getModelOfDevInfo().isEmpty());
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 0, R.id.img_eventlist);
        // start() asserts that the started activity is ActivityEventList.
        ActivityEventList list = start(ActivityEventList.class, shadowOf(activity).getNextStartedActivity());
        // The list opens with its search dialog showing, which is the latest dialog at this point.
        search(ShadowDialog.getLatestDialog(), 3);
        return list;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails early if the row opened a different screen than the test expects, for example
        // ActivityPlayBack versus ActivityPlayBackMP4.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void clickRight(Dialog dialog) {
        dialog.findViewById(R.id.rightButton).performClick();
        // Runs the work the button posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Robolectric lays nothing out, so the list is measured and laid out at 1080×4000 before
        // it has any child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A ListView holds views only for visible rows, so the child index is the adapter position
        // minus the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static ListView listView(Activity activity) {
        return activity.findViewById(R.id.lstEventList);
    }

    private static void waitForRows(Activity activity, int count) {
        // Footers count in the adapter, so they are subtracted to count event rows only.
        TestCameras.waitFor(() -> listView(activity).getAdapter().getCount() - listView(activity).getFooterViewsCount() == count);
    }

    /** The search dialog's hour up to now, moved days back by its date pickers, searched. */
    private static void search(Dialog search, int days) {
        // Example for days = 3 at 00:30: the start picker gets the day four days back (now − 1 h −
        // 3 days), and the end picker gets the day three days back.
        long now = Calendar.getInstance().getTimeInMillis();
        search.findViewById(R.id.btn_event_startdate).performClick();
        pickDate(ShadowDialog.getLatestDialog(), now - 3600_000 - days * DAY);
        search.findViewById(R.id.btn_event_enddate).performClick();
        pickDate(ShadowDialog.getLatestDialog(), now - days * DAY);
        clickRight(search);
    }

    private static void pickDate(Dialog dialog, long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        ((DatePickerDialog) dialog).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's date-set callback run before the next picker opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheEventsOfARangeAndTellsOfAnEmptyRange() {
        ActivityEventList list = openList("IPC-100");
        waitForRows(list, 2);
        // Row 1 is the older, type-1 event.
        TextView type = row(listView(list), 1).findViewById(R.id.event);
        assertEquals(list.getString(R.string.evttype_motion_detection), type.getText().toString());

        // The same hour a day later holds no event.
        list.findViewById(R.id.search_btn).performClick();
        // Clears earlier toasts, so only the toast from this search can match below.
        ShadowToast.reset();
        // Two days back: the events lie three days back, so the window is empty.
        search(ShadowDialog.getLatestDialog(), 2);

        String none = list.getString(R.string.toast_search_no_event);
        TestCameras.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // The empty search also empties eventList rather than keeping the earlier two rows.
        assertEquals(0, list.eventList.size());
    }

    @Test
    public void downloadsAnEventToItsFile() throws Exception {
        ActivityEventList list = openList("IPC-100");
        waitForRows(list, 2);
        // Row 0 is the newer event, whose file is named by its time, then − 600,000.
        row(listView(list), 0).findViewById(R.id.eventDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File file = list.helper.getVideoFile(then - 600_000);
        String done = list.getString(R.string.playback_download_success);
        TestCameras.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()) && file.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void leavingTheListDuringADownloadEndsTheDownloadMode() {
        ActivityEventList list = openList("IPC-100");
        waitForRows(list, 2);
        row(listView(list), 0).findViewById(R.id.eventDownload).performClick();
        // Tapping download sets the static lifecycleState to 3.
        assertEquals(3, ActivityMain.lifecycleState);

        // Left before the camera's replies reach the page: later event taps must not be ignored.
        screens.remove(0).pause().stop().destroy();
        assertEquals(1, ActivityMain.lifecycleState);
    }

    @Test
    public void deletingAnEventShrinksTheListAndTheCamera() {
        ActivityEventList list = openList("IPC-100");
        waitForRows(list, 2);
        // The delete button switches the rows into checkbox mode. Row 0 is checked and then
        // confirmed, and the dialog's right button accepts.
        list.findViewById(R.id.del_recfile_btn).performClick();
        row(listView(list), 0).findViewById(R.id.check_del).performClick();
        list.findViewById(R.id.del_confirm_btn).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        waitForRows(list, 1);

        list.findViewById(R.id.search_btn).performClick();
        // A fresh search reads back from the camera, which shows that the event is gone there too
        // and not only from the list.
        search(ShadowDialog.getLatestDialog(), 3);
        waitForRows(list, 1);
        // Times are compared in whole seconds. The remaining event is the older one.
        assertEquals((then - 1_200_000) / 1000, list.eventList.get(0).time / 1000);
    }

    @Test
    public void aLongListComesInPagesAndTheNextPagePromptFetchesTheRest() {
        ActivityEventList list = openList("IPC-100");
        // 300 more video events, one second apart, starting one minute before then. With the two
        // from openList, 302 events fall in the window.
        for (int i = 0; i < 300; i++) camera.addEvent(then - 60_000 - i * 1000L, 0, new byte[]{7});
        list.findViewById(R.id.search_btn).performClick();
        search(ShadowDialog.getLatestDialog(), 3);
        // The first page holds 255 of the 302.
        waitForRows(list, 255);

        ListView view = listView(list);
        // Laid out before the scroll, since smoothScrollToPosition needs a laid-out list. 254 is
        // the last row of the page.
        row(view, 0);  // laid out, then flung to its end
        view.smoothScrollToPosition(254);
        Dialog[] prompt = new Dialog[1];
        TestCameras.waitFor(() -> {
            // Each poll advances the looper 100 ms so the smooth scroll moves on. It then lays the
            // list out again and checks whether the newest dialog is the next-page prompt,
            // identified by its title from the SDK's resources.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            row(view, view.getFirstVisiblePosition());
            prompt[0] = ShadowDialog.getLatestDialog();
            return prompt[0] != null && prompt[0].isShowing()
                    && list.getString(R.string.dialog_next_page).equals(((TextView) prompt[0].findViewById(com.lorsatec.sdk.R.id.title)).getText().toString());
        });
        // Saved before paging, because the next page replaces eventList.
        long last = list.eventList.get(254).time;
        clickRight(prompt[0]);

        // The rest: the 48 events up to the last one shown, that one included.
        waitForRows(list, 48);
        assertEquals(last / 1000, list.eventList.get(0).time / 1000);
    }

    private Intent playFirstRow(ActivityEventList list) {
        waitForRows(list, 2);
        // Clicks position 0 (the newer event) with id 0. The caller's start() checks which
        // playback screen opened.
        listView(list).performItemClick(row(listView(list), 0), 0, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aHubEventPlaysInActivityPlayBackToItsEnd() {
        // The HUB-100 model opens ActivityPlayBack.
        ActivityPlayBack play = start(ActivityPlayBack.class, playFirstRow(openList("HUB-100")));
        // A width above zero shows the stream has reported its video size.
        TestCameras.waitFor(() -> play.videoWidth > 0);

        // One tap pauses and the next resumes; the status line starts with the matching string
        // each time.
        play.pauseButton.performClick();
        String paused = play.getString(R.string.playback_paused);
        TestCameras.waitFor(() -> play.statusText.getText().toString().startsWith(paused));
        play.pauseButton.performClick();
        String playing = play.getString(R.string.playback_playing);
        TestCameras.waitFor(() -> play.statusText.getText().toString().startsWith(playing));

        String end = play.getString(R.string.playback_play_end);
        // The stream runs out on its own, and the screen finishes with the end text in both the
        // status line and a toast.
        TestCameras.waitFor(() -> play.isFinishing());
        assertTrue(play.statusText.getText().toString().startsWith(end));
        assertEquals(end, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPausedHubEventKeepsItsScreenOpenUntilItsLengthHasPlayed() {
        ActivityPlayBack play = start(ActivityPlayBack.class, playFirstRow(openList("HUB-100")));
        // A hub event lasts 15 s; the screen counts them on the looper's clock, which only the
        // test moves (the stand-in ends its stream 5 s of real time after it starts).
        play.pauseButton.performClick();
        // 16 s paused exceed the 15 s length, yet the screen stays, so time spent paused is not
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(play.isFinishing());

        play.pauseButton.performClick();
        // After resuming, another 16 s pass the length and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(play.isFinishing());
    }

    @Test
    public void anMp4EventDownloadsAndPlaysInActivityPlayBackMP4() throws Exception {
        ActivityEventList list = openList("IPC-100");
        // The IPC-100 model opens ActivityPlayBackMP4 for row 0.
        ActivityPlayBackMP4 play = start(ActivityPlayBackMP4.class, playFirstRow(list));
        // The platform hands the view its texture once it is drawn; Robolectric draws none.
        TextureView texture = play.findViewById(R.id.videoPlayerTextureView);
        // Hands the listener a texture of 640×360 by hand.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // the whole file is there before the screen's clock moves (else it plays the partial temp file)
        File file = list.helper.getVideoFile(then - 600_000);
        TestCameras.waitFor(file::exists);
        // Its tick runs once a second (of the looper's clock).
        TestCameras.waitFor(() -> {
            // Each poll moves the looper one second, letting the screen's tick run, until its
            // player is playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return play.mediaPlayer != null && play.mediaPlayer.isPlaying();
        });

        // The player reads the downloaded file itself, and that file holds row 0's bytes.
        assertEquals(DataSource.toDataSource(list, Uri.fromFile(file)), shadowOf(play.mediaPlayer).getDataSource());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    /** A plain camera at list index 0 and an OV doorbell at 1; the doorbell's SD/cloud list. */
    private ActivityScEventList openScList() {
        TestCameras.add(DID, "pass1234", "pass1234", "IPC-100");
        TestCameras.add(OV_DID, "pass1234", "pass1234", "OV-100");
        camera = StandInCamera.find(OV_DID);
        main = TestCameras.launchMain();
        ActivityMain activity = main.get();
        // Both cameras must be listed and the doorbell's model known before its row is tapped.
        TestCameras.waitFor(() -> ActivityMain.devices.size() == 2 && !ActivityMain.devices.get(1).getModelOfDevInfo().isEmpty());
        activity.findViewById(R.id.img_setting).performClick();
        TestCameras.clickInRow(activity, 1, R.id.img_eventlist);
        Intent[] started = new Intent[1];
        // The list screen may start later than the tap, so the poll stores the intent once it
        // appears.
        TestCameras.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return start(ActivityScEventList.class, started[0]);
    }

    /** The content of the tab with that tag (null: the tab it opens on), which the user taps. */
    private static Intent tab(ActivityScEventList tabs, String tag) {
        ShadowTabHost host = shadowOf((TabHost) tabs.findViewById(android.R.id.tabhost));
        // A tab's content is an intent. The test starts it itself, since Robolectric's TabHost
        // starts no activity.
        return shadowOf(tag == null ? host.getCurrentTabSpec() : host.getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void anSdRecordPlaysInActivityScPlayBackFromItsOwnFile() throws Exception {
        ActivityScEventList tabs = openScList();
        // Events are added after the screen opens and before the SD tab is searched. Both are type
        // 0.
        camera.addEvent(then - 600_000, 0, new byte[]{1, 2, 3});
        camera.addEvent(then - 1_200_000, 0, new byte[]{4, 5, 6});
        ActivityScEventListSD sd = start(ActivityScEventListSD.class, tab(tabs, null));
        search(sd.customDialog.dialog, 3);
        waitForRows(sd, 2);

        // Row 1 is the older record, with bytes 4,5,6.
        listView(sd).performItemClick(row(listView(sd), 1), 1, 1);
        ActivityScPlayBack play = start(ActivityScPlayBack.class, shadowOf(sd).getNextStartedActivity());
        ActivityScEventListSD.EventItem event = sd.events.get(1);
        // The expected path comes from the device, using the row's start time, type and file
        // index.
        File file = new File(play.device.getSdFilePath(event.startTime, event.type, event.fileIndex));
        // The screen must play that very file and the file must exist, and not some other path.
        TestCameras.waitFor(() -> file.getPath().equals(play.filePath) && file.exists());
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(file.toPath()));
    }

    /** The chooser's share hands the app's content URI, which the app chosen may read. */
    private static void assertSharesFile(Intent chooser, byte[] bytes) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals("com.intcomex.xpybell.gcm.fileprovider", uri.getAuthority());
        // Without the read grant flag, the chosen app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the ContentResolver goes through the FileProvider, whose root cache
        // phoneWithStorage cleared.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aDownloadedSdRecordIsSharedThroughTheAppsFileProvider() throws Exception {
        ActivityScEventList tabs = openScList();
        camera.addEvent(then - 600_000, 0, new byte[]{1, 2, 3});
        ActivityScEventListSD sd = start(ActivityScEventListSD.class, tab(tabs, null));
        search(sd.customDialog.dialog, 3);
        waitForRows(sd, 1);

        row(listView(sd), 0).findViewById(R.id.eventDownload).performClick();
        ActivityScEventListSD.EventItem event = sd.events.get(0);
        File file = new File(sd.device.getSdFilePath(event.startTime, event.type, event.fileIndex));
        String done = sd.getString(R.string.playback_download_success);
        // String.valueOf turns a missing toast into "null", so the poll does not fail before the
        // first toast.
        TestCameras.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(done) && file.exists());
        // The row offers share in place of download now.
        row(listView(sd), 0).findViewById(R.id.eventShare).performClick();
        assertSharesFile(shadowOf(sd).getNextStartedActivity(), new byte[]{1, 2, 3});
    }

    @Test
    public void theCloudListShowsTheDrivesFilesOfABoundCameraAndSharesADownloadedVideo() throws Exception {
        // Port 8080, where the app finds the cloud server.
        StandInServer server = StandInServer.start(8080);
        try {
            server.addAccount("user", "secret");
            // This account and binding make the doorbell's cloud tab list the server's drive
            // files.
            server.bindDid("user", OV_DID, 1, "token1", "refresh1", "2030-01-01");
            // f1, 10 minutes before then, is the newer file and shows as row 0; f2, 20 minutes
            // before then, is row 1.
            server.addDriveFile(OV_DID, "f1", true, then - 600_000, 0, new byte[]{1, 2, 3});
            server.addDriveFile(OV_DID, "f2", false, then - 1_200_000, 1, new byte[]{4, 5, 6});
            // openScList's first tab is opened here as the cloud list.
            ActivityScCloudEventList cloud = start(ActivityScCloudEventList.class, tab(openScList(), null));
            search(cloud.searchDialog.dialog, 3);

            waitForRows(cloud, 2);

            // the newest video, downloaded, is shared
            row(listView(cloud), 0).findViewById(R.id.eventDownload).performClick();
            String done = cloud.getString(R.string.playback_download_success);
            TestCameras.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(done));
            row(listView(cloud), 0).findViewById(R.id.eventShare).performClick();
            assertSharesFile(shadowOf(cloud).getNextStartedActivity(), new byte[]{1, 2, 3});
        } finally {
            server.stop();
        }
    }

    @Test
    public void theCloudTabOfAnUnboundCameraShowsTheNoCloudLayout() throws Exception {
        // The server runs, but the doorbell is never bound to an account.
        StandInServer server = StandInServer.start(8080);
        try {
            ActivityScEventList tabs = openScList();
            // With no binding, the list opens on the SD tab. The cloud tab is fetched by its
            // "cloud" tag.
            assertEquals(ActivityScEventListSD.class.getName(), tab(tabs, null).getComponent().getClassName());
            ActivityScCloudEventList cloud = start(ActivityScCloudEventList.class, tab(tabs, "cloud"));

            String noCloud = cloud.getString(R.string.sc_no_cloud_storage);
            assertTrue(ShadowView.innerText(cloud.getWindow().getDecorView()).contains(noCloud));
            // With no cloud storage, search is disabled as well as the message being shown.
            assertFalse(cloud.findViewById(R.id.search_btn).isEnabled());
        } finally {
            server.stop();
        }
    }
}
