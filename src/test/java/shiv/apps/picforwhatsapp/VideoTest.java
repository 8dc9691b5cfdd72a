/*
 * Covers the Video tab feed and the single video page against a local content server started
 * before each test and stopped after it. The helpers chain from main through videoTab and feed to
 * row, which forces a layout so that a RecyclerView holder exists for a position; openVideo uses
 * them to reach the page through the play button. Tests read private and static app state
 * directly: downloadId by reflection, VideoListFragment.videos,
 * SingleVideoActivity.recommendedVideos and videoView. Server-side download counts are checked
 * through get, and a test that stops the server starts a new one on the same port before it
 * returns, so stopServer always has one to stop.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;
import shiv.apps.picforwhatsapp.activity.SingleVideoActivity;
import shiv.apps.picforwhatsapp.adapter.FeedAdapter;
import shiv.apps.picforwhatsapp.fragment.VideoListFragment;
import shiv.apps.picforwhatsapp.model.VideoItem;

/** Jobs 6 and 7: the Video tab's feed and the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final int PORT = Integer.getInteger("content.port", 18089);
    private ContentServer server;

    @Before
    public void startServer() {
        // Each test gets its own server instance.
        server = ContentServer.start(PORT);
        // FileProvider keeps its roots in a static cache, while each test has its own storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen, its permission request put aside. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops exactly one started intent, so a main screen that started none or more than one
        // would put later reads out of step.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static long downloadId(SingleVideoActivity page) {
        // Reads the private downloadId field; tests use it to find the DownloadManager request and
        // to build completion broadcasts for the right id and a wrong one.
        return ReflectionHelpers.getField(page, "downloadId");
    }

    private static Fragment videoTab(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 is the fourth tab; settling lets the pager create its fragment before the fragment
        // manager is searched.
        Waits.settle();
        // Returns the first attached VideoListFragment and throws an AssertionError when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof VideoListFragment)
                return f;
        throw new AssertionError("no Video tab");
    }

    private static RecyclerView feed(MainActivity main) throws Exception {
        final RecyclerView list = videoTab(main).getView().findViewById(R.id.cardView);
        // Waits for an adapter and at least one laid-out child, so that row can find holders.
        Waits.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Scrolling only records the target, so the explicit measure and layout at 480 by 400 px
        // make the list bind holders there; id 0 returns the whole item view, and a position still
        // not bound gives a null holder and a NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The video page as the feed's play button opens it. */
    private static SingleVideoActivity openVideo(int position) throws Exception {
        MainActivity main = main();
        row(feed(main), position, R.id.playimg).performClick();
        // The intent from the play tap is passed unchanged to build the page.
        return Robolectric.buildActivity(SingleVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Dialog sheet(SingleVideoActivity page) {
        page.findViewById(R.id.btnmore).performClick();
        // The btnmore tap opens the options sheet, taken as the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/" + path).openStream()) {
            // The \A delimiter makes Scanner return the whole body; openStream throws an
            // IOException when nothing listens on PORT.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static File stored(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DP_Images/video/" + name);
    }

    /** The share started: to the given app at once, or with none through a chooser. */
    private static Intent sharedIntent(SingleVideoActivity page, String app) {
        Intent send = shadowOf(page).getNextStartedActivity();
        if (app == null) {
            assertEquals(Intent.ACTION_CHOOSER, send.getAction());
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(app, send.getPackage());
        assertEquals("video/*", send.getType());
        assertEquals("content://shiv.apps.picforwhatsapp.provider/external_files/DP_Images/video/v3.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        return send;
    }

    @Test
    public void videoTabFillsTheFeedAndTapOpensTheVideo() throws Exception {
        MainActivity main = main();
        RecyclerView list = feed(main);
        // Four videos come from the server; row 1 shows its title and download count, and tapping
        // its thumbnail must pass sposition as the string "1" with from set to "home".
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Love lyrics", text(row(list, 1, R.id.titleView)));
        assertEquals("19 Download", text(row(list, 1, R.id.titleTextView)));
        row(list, 1, R.id.thumbImageView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("sposition"));
        assertEquals("home", open.getStringExtra("from"));
    }

    @Test
    public void feedPutsAnAdAtEverySixthRowAndTapsSkipIt() throws Exception {
        MainActivity main = main();
        RecyclerView list = feed(main);
        // Seventeen items that carry only a title replace the adapter, so the row layout depends
        // only on the count.
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            VideoItem item = new VideoItem();
            item.setTitle("video " + i);
            items.add(item);
        }
        FeedAdapter adapter = new FeedAdapter(items, "home");
        list.setAdapter(adapter);
        // 17 videos: 6, then an ad, 5, an ad, 5, an ad, the last one
        assertEquals(20, adapter.getItemCount());
        // Rows 6, 12 and 18 are ads (type 1), so a row's video is its index minus the ads before
        // it: row 7 is video 6, row 19 is video 16, and row 13 is video 11 (13 − 2), which the
        // play tap must report.
        for (int position = 0; position < 20; position++)
            assertEquals(position > 0 && position % 6 == 0 ? 1 : 0, adapter.getItemViewType(position));
        assertTrue(row(list, 6, 0).findViewById(R.id.adView) != null);
        assertEquals("video 6", text(row(list, 7, R.id.titleView)));
        assertEquals("video 16", text(row(list, 19, R.id.titleView)));
        row(list, 13, R.id.playimg).performClick();
        assertEquals("11", shadowOf(main).getNextStartedActivity().getStringExtra("sposition"));
    }

    @Test
    public void pullToRefreshReshufflesAndTopButtonScrollsUp() throws Exception {
        MainActivity main = main();
        RecyclerView list = feed(main);
        // The old adapter is kept to check that the refresh installs a new adapter rather than
        // reordering the old one.
        RecyclerView.Adapter before = list.getAdapter();
        HashSet<String> titles = new HashSet<>();
        // Each refreshed position removes its title from this set, so all four titles must
        // reappear once, shown in VideoListFragment.videos order.
        for (VideoItem item : VideoListFragment.videos)
            titles.add(item.getTitle());
        SwipeRefreshLayout swipe = videoTab(main).getView().findViewById(R.id.swipecontainer);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
        assertNotSame(before, list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(titles.remove(VideoListFragment.videos.get(i).getTitle()));
            assertEquals(VideoListFragment.videos.get(i).getTitle(), text(row(list, i, R.id.titleView)));
        }

        // Laying out row 3 moves the list past the top; after the top button, row(list, 0, 0)
        // forces the layout that must show position 0 first.
        row(list, 3, 0);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        videoTab(main).getView().findViewById(R.id.btntop).performClick();
        row(list, 0, 0);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void offlineVideoTabShowsTheDialogAndLoadsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the main screen starts, so its fragments see the device
        // offline from their first load.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = main();
        // Counting after the main screen is built means the two dialogs added below are only those
        // shown while reaching the Video tab.
        int shown = ShadowDialog.getShownDialogs().size();
        View tab = videoTab(main).getView();
        // the Gif tab beside it and the Video tab each ask
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The adapter stays null, so no feed was loaded, and the positive button must open Wi-Fi
        // settings.
        assertNull(((RecyclerView) tab.findViewById(R.id.cardView)).getAdapter());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.settle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void videoPagePlaysRecommendsAndDownloads() throws Exception {
        SingleVideoActivity page = openVideo(1);
        // The player's path joins the server address at PORT with the row's v3 link, and the title
        // matches the row that was tapped.
        assertEquals("http://127.0.0.1:" + PORT + "/videos/v3.mp4", shadowOf(page.videoView).getVideoPath());
        assertEquals("Love lyrics", text(page.findViewById(R.id.titleView)));

        // Calling onPrepared by hand stands in for the player becoming ready, and the
        // recommendations are waited for only after it.
        shadowOf(page.videoView).getOnPreparedListener().onPrepared(null);
        final RecyclerView recomm = page.findViewById(R.id.recycler_view);
        Waits.until(() -> recomm.getAdapter() != null && recomm.getChildCount() > 0);
        assertEquals(4, recomm.getAdapter().getItemCount());
        assertEquals("Recommanded for you!!", text(page.findViewById(R.id.txt1)));
        row(recomm, 0, R.id.thumbImageView).performClick();
        SingleVideoActivity next = Robolectric.buildActivity(SingleVideoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Morning melody", text(next.findViewById(R.id.titleView)));

        // Download must queue exactly one request from the video URL to DP_Images/video/v3.mp4,
        // and the server's count for video 203 must reach 20, one more than the 19 the feed
        // showed.
        page.findViewById(R.id.btndw).performClick();
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(downloadId(page));
        assertEquals("http://127.0.0.1:" + PORT + "/videos/v3.mp4", shadowOf(request).getUri().toString());
        assertEquals(stored("v3.mp4").getPath(), shadowOf(request).getDestination().getPath());
        Waits.until(() -> get("latestvideolyrical.php?vtype=Y").contains("\"video_link\":\"v3\",\"video_id\":\"203\",\"video_dw\":\"20\""));
    }

    @Test
    public void downloadQueuesAtOnceWhileTheServerStalls() throws Exception {
        SingleVideoActivity page = openVideo(1);
        // The real server is stopped and a bare socket takes its port; the operating system
        // accepts connections there but nothing ever answers. The click must still return within 2
        // s and queue the request, and the failed server call must later show Try again later.
        server.stop();
        // A server that takes the connection and never answers
        try (ServerSocket stalled = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress())) {
            long start = System.currentTimeMillis();
            page.findViewById(R.id.btndw).performClick();
            assertTrue(System.currentTimeMillis() - start < 2000);
            DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
        }
        Waits.until(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        server = ContentServer.start(PORT);
    }

    @Test
    public void recommendedPageCountsItsOwnVideoAndShowsThumbnailsBehindAStoppedMain() throws Exception {
        // The controller is kept so the main screen can be paused and stopped before the page
        // opens, checking that thumbnails still load behind it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).getNextStartedActivity();
        row(feed(controller.get()), 1, R.id.playimg).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();
        SingleVideoActivity page = Robolectric.buildActivity(SingleVideoActivity.class, open).setup().get();
        shadowOf(page.videoView).getOnPreparedListener().onPrepared(null);
        final RecyclerView recomm = page.findViewById(R.id.recycler_view);
        Waits.until(() -> recomm.getAdapter() != null && recomm.getChildCount() > 0);
        final ImageView thumb = (ImageView) row(recomm, 0, R.id.thumbImageView);
        // Picasso hands its loads over in batches 200 ms apart: let the clock move
        Waits.until(() -> {
            // Each poll moves the main looper 200 ms forward, so batched image deliveries run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return thumb.getDrawable() != null;
        });

        // "Festival beats" (3) is last; five downloads elsewhere put it above "Friendship song" (7)
        row(recomm, 3, R.id.thumbImageView).performClick();
        // The tap's intent is recorded before the five server-side downloads, so the next page
        // opens video 204 while the recommendations it loads see the raised count.
        for (int i = 0; i < 5; i++)
            get("dwvideolyrical.php?vid=204");
        SingleVideoActivity next = Robolectric.buildActivity(SingleVideoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(next.videoView).getOnPreparedListener().onPrepared(null);
        // Waits until the new page's recommendations, reloaded with the new counts, leave video
        // 202 at index 3.
        Waits.until(() -> SingleVideoActivity.recommendedVideos.get(3).getVideoId().equals("202"));
        next.findViewById(R.id.btndw).performClick();
        // The new page downloads its own video, 204: 3 + 5 + 1 = 9, so the count goes to the
        // opened video and not to the page it was recommended from.
        Waits.until(() -> get("latestvideolyrical.php?vtype=Y").contains("\"video_id\":\"204\",\"video_dw\":\"9\""));
    }

    @Test
    public void optionsShareAStoredVideoAtOnce() throws Exception {
        // The file is created first so the page finds v3.mp4 already stored; the options must then
        // share and report completion without any DownloadManager request.
        stored("v3.mp4").getParentFile().mkdirs();
        assertTrue(stored("v3.mp4").createNewFile());
        SingleVideoActivity page = openVideo(1);
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        Dialog sheet = sheet(page);
        sheet.findViewById(R.id.llshare).performClick();
        sharedIntent(page, null);
        sheet.findViewById(R.id.btnwhsp).performClick();
        sharedIntent(page, "com.whatsapp");
        sheet.findViewById(R.id.lldw).performClick();
        assertEquals("Download Complete.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(dm).getRequestCount());

        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the direct share ends in the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sheet.findViewById(R.id.btnwhsp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsShareAVideoWhenItsDownloadCompletes() throws Exception {
        SingleVideoActivity page = openVideo(1);
        Dialog sheet = sheet(page);
        // With no stored file, the button queues a download and starts nothing until a completion
        // broadcast carries the matching downloadId.
        sheet.findViewById(R.id.btnwhsp).performClick();
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNull(shadowOf(page).getNextStartedActivity());

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A completion for an id one above the real one must be ignored.
        page.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId(page) + 1));
        Waits.settle();
        assertNull(shadowOf(page).getNextStartedActivity());
        page.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId(page)));
        Waits.settle();
        sharedIntent(page, "com.whatsapp");

        // Each share press queues a new download, so the count becomes 2 and downloadId now names
        // the new request; the same done intent is reused, with its extra overwritten each time.
        sheet.findViewById(R.id.llshare).performClick();
        assertEquals(2, shadowOf(dm).getRequestCount());
        page.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId(page)));
        Waits.settle();
        sharedIntent(page, null);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, completing the direct share's download must end in the
        // not-installed toast instead of a start.
        sheet.findViewById(R.id.btnwhsp).performClick();
        page.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId(page)));
        Waits.settle();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportSendsTheVideoAndToastsTheAnswer() throws Exception {
        SingleVideoActivity page = openVideo(1);
        // Sending a report must show the success toast and close the dialog; with the server
        // stopped, the same path must show Try again later, and the server is then restarted for
        // stopServer.
        sheet(page).findViewById(R.id.llreport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btnsend).performClick();
        assertEquals("Report Submitted Successfully.!!", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());

        server.stop();
        sheet(page).findViewById(R.id.llreport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsend).performClick();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        server = ContentServer.start(PORT);
    }
}
