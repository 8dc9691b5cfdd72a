/*
 * Robolectric tests of the online picture screens against a local ContentServer that is started
 * before each test and stopped after it. They cover the Popular, DP and Gif tabs of MainActivity,
 * the category list, the single-picture page with its recommendations and downloads, the update
 * prompt, and the offline and no-answer paths. The helpers find a fragment's view, wait for its
 * grid, follow the next started intent into a freshly built activity, and read the app's entries.
 * Each entry is a string split on ']' into a first field, a picture URL and a download count.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import shiv.apps.picforwhatsapp.activity.ListActivity;
import shiv.apps.picforwhatsapp.activity.SingleDPactivity;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.fragment.CategoryFragment;
import shiv.apps.picforwhatsapp.fragment.GifListFragment;
import shiv.apps.picforwhatsapp.fragment.TrendingFragment;

/** Popular, DP and Gif tabs, the category list and the picture page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePicturesTest {
    /**
     * Prefix of the server's picture URLs; it reads the same port property as the server, so the
     * two always agree.
     */
    static final String BASE = "http://127.0.0.1:" + Integer.getInteger("content.port", 18089) + "/";
    ContentServer server;

    @Before
    public void startServer() {
        server = ContentServer.start(Integer.getInteger("content.port", 18089));
    }

    @After
    public void stopServer() {
        // Null when a test has already stopped the server to simulate no answer.
        if (server != null)
            server.stop();
    }

    // ---- jobs ----

    @Test
    public void popularTabFillsFromTrendingPromptsUpdateAndStoresAd() throws Exception {
        // Cleared so that the assertions below prove this run fetched the ad.
        UtilityControl.adPicture = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loadedGrid(main, TrendingFragment.class);
        // 39 entries laid out in three columns, as the server's trending data gives them.
        assertEquals(39, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(BASE + "images/ad1.jpg", UtilityControl.adPicture);
        assertEquals("shiv.apps.sampleadapp", UtilityControl.adPackage);
        assertEquals("Sample App", UtilityControl.adName);

        // Accepting the update prompt stores updateversiom and opens the app's store page.
        AlertDialog prompt = updatePrompt();
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("updateversiom", false));
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=shiv.apps.picforwhatsapp", store.getDataString());
    }

    @Test
    public void dpTabOpensCategoryListWhosePicturesOpenTheirPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView categories = fragmentView(main, CategoryFragment.class).findViewById(R.id.gridView);
        // Twelve categories; the one at position 1 opens the list titled Awesome.
        assertEquals(12, categories.getAdapter().getItemCount());
        cell(categories, 1, R.id.grid_image).performClick();
        ListActivity list = follow(main, ListActivity.class);
        assertEquals("Awesome", list.getSupportActionBar().getTitle());
        RecyclerView grid = list.findViewById(R.id.gridview);
        Waits.until(() -> grid.getAdapter() != null);
        // Entries come back with the highest-numbered picture first: p6, p5, p4.
        assertEquals(Arrays.asList(BASE + "images/p6.jpg", BASE + "images/p5.jpg", BASE + "images/p4.jpg"),
                urls(ListActivity.statusList));

        // A refresh builds a new adapter but keeps the same entries, possibly in another order.
        List<String> before = new ArrayList<>(ListActivity.statusList);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        pullToRefresh(list.findViewById(R.id.swipecontainer));
        assertNotSame(first, grid.getAdapter());
        assertEquals(new HashSet<>(before), new HashSet<>(ListActivity.statusList));

        Waits.settle();
        cell(grid, 2, R.id.grid_image).performClick();
        SingleDPactivity page = follow(list, SingleDPactivity.class);
        // The page opens on the tapped position, and its label shows that entry's download count.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(count(ListActivity.statusList.get(2)) + " Download", text(page, R.id.txtdw));
    }

    @Test
    public void picturePageShowsCountRecommendationsDownloadsAndUpCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loadedGrid(main, TrendingFragment.class);
        cell(grid, 2, R.id.grid_image).performClick();
        SingleDPactivity page = follow(main, SingleDPactivity.class);
        // Entries are split on ']': index 1 is the picture URL and index 2 the download count.
        String[] shown = TrendingFragment.posts.get(2).split("]");
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(shown[2] + " Download", text(page, R.id.txtdw));

        RecyclerView row = page.findViewById(R.id.recycler_view);
        Waits.until(() -> row.getAdapter() != null);
        Waits.settle();
        assertEquals("Recommanded for you!!", text(page, R.id.txt1));
        // Category 1 by downloads: p3 (24), p1 (14), p2 (6).
        assertEquals(3, row.getAdapter().getItemCount());
        assertEquals("14 Download", ((TextView) cell(row, 1, R.id.txtdw)).getText().toString());

        page.findViewById(R.id.btndw).performClick();
        // One request is queued for the picture's URL, saved under DP_Images/Photo with the URL's
        // last path segment as its name; for example images/p3.jpg becomes DP_Images/Photo/p3.jpg.
        assertEquals(1, downloads(page).getRequestCount());
        ShadowDownloadManager.ShadowRequest queued = shadowOf(downloads(page).getRequest(0));
        assertEquals(shown[1], queued.getUri().toString());
        String name = shown[1].substring(shown[1].lastIndexOf('/') + 1);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DP_Images/Photo/" + name)),
                queued.getDestination());
        // The count label goes up by one at once, without waiting for the download to finish.
        assertEquals((Integer.parseInt(shown[2]) + 1) + " Download", text(page, R.id.txtdw));

        // The recommended page's own recommendations fail; its pager keeps the row it was opened from.
        server.stop();
        server = null;
        cell(row, 1, R.id.imgrecomdp).performClick();
        SingleDPactivity recommended = follow(page, SingleDPactivity.class);
        ViewPager pager = recommended.findViewById(R.id.viewPager);
        // The pager starts on position 1 of the row it was opened from, whose count is 14; moving
        // to position 2 shows 6, the row's third entry.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("14 Download", text(recommended, R.id.txtdw));
        // The failed fetch leaves the static recommendedList empty, while the pager still pages
        // through the original row.
        Waits.until(() -> SingleDPactivity.recommendedList.isEmpty());
        pager.setCurrentItem(2);
        assertEquals("6 Download", text(recommended, R.id.txtdw));
        // The Up button, android.R.id.home, finishes the page.
        shadowOf(recommended).clickMenuItem(android.R.id.home);
        assertTrue(recommended.isFinishing());
    }

    @Test
    public void gifTabListsCategory11RefreshesAndItsPageLoadsGifs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView grid = loadedGrid(main, GifListFragment.class);
        // Three gif entries, highest-numbered first: g3, g2, g1.
        assertEquals(Arrays.asList(BASE + "images/g3.gif", BASE + "images/g2.gif", BASE + "images/g1.gif"),
                urls(GifListFragment.statusEntries));
        RecyclerView.Adapter<?> first = grid.getAdapter();
        pullToRefresh(fragmentView(main, GifListFragment.class).findViewById(R.id.swipecontainer));
        assertNotSame(first, grid.getAdapter());
        assertEquals(3, grid.getAdapter().getItemCount());
        Waits.settle();
        cell(grid, 1, R.id.grid_image).performClick();
        SingleDPactivity page = follow(main, SingleDPactivity.class);
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(count(GifListFragment.statusEntries.get(1)) + " Download", text(page, R.id.txtdw));
        // Done only when the pager holds three children and every child's image is a GifDrawable,
        // which means the gifs were decoded as animations.
        Waits.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (!(((ImageView) pager.getChildAt(i).findViewById(R.id.grid_image)).getDrawable() instanceof GifDrawable))
                    return false;
            return pager.getChildCount() == 3;
        });
    }

    // ---- rules and error paths ----

    @Test
    public void popularRefreshReshufflesAndTopButtonScrollsBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loadedGrid(main, TrendingFragment.class);
        View root = fragmentView(main, TrendingFragment.class);
        List<String> before = new ArrayList<>(TrendingFragment.posts);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        pullToRefresh(root.findViewById(R.id.swipecontainer));
        assertNotSame(first, grid.getAdapter());
        // A refresh reorders Popular: the order changes but the set of entries stays the same.
        assertNotEquals(before, TrendingFragment.posts);
        assertEquals(new HashSet<>(before), new HashSet<>(TrendingFragment.posts));

        View top = root.findViewById(R.id.btntop);
        // The top button is hidden at the top, shown after a 600 px scroll, and hidden again once
        // tapping it scrolls back to item 0.
        assertEquals(View.GONE, top.getVisibility());
        grid.scrollBy(0, 600);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        Waits.settle();
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void updatePromptCancelClosesAndAcceptedOneIsNotShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadedGrid(main, TrendingFragment.class);
        AlertDialog prompt = updatePrompt();
        assertEquals("A new version with more pictures and statuses is ready. Update now?",
                shadowOf(prompt).getMessage().toString());
        // Pressing No closes the prompt, leaves updateversiom false and opens nothing.
        press(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("updateversiom", false));
        assertNull(next(main));

        // With updateversiom already true, a new MainActivity shows no prompt even after its grid
        // has loaded.
        ShadowDialog.reset();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("updateversiom", true).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadedGrid(again, TrendingFragment.class);
        assertNull(updatePrompt());
    }

    @Test
    public void offlinePopularAndCategoryListOfferWifiSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app detects being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertWifiOffer(main);
        // Offline, the Popular grid never gets an adapter.
        assertNull(((RecyclerView) fragmentView(main, TrendingFragment.class).findViewById(R.id.gridview)).getAdapter());

        // category builds the catid and catname extras the list screen is opened with.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, category("1", "Love")).setup().get();
        assertWifiOffer(list);
    }

    @Test
    public void noAnswerLeavesPopularAndCategoryListEmptyAndClosesLoading() throws Exception {
        // With the server stopped, requests get no answer, and each loading dialog must still
        // close.
        server.stop();
        server = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popularLoading = ShadowDialog.getLatestDialog();
        assertTrue(popularLoading instanceof ProgressDialog);
        Waits.until(() -> !popularLoading.isShowing());
        assertNull(((RecyclerView) fragmentView(main, TrendingFragment.class).findViewById(R.id.gridview)).getAdapter());

        // A leftover entry in the static list, which the failed load must clear.
        ListActivity.statusList.add("0]stale]0");
        ListActivity list = Robolectric.buildActivity(ListActivity.class, category("1", "Love")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        Waits.until(() -> !loading.isShowing());
        assertTrue(ListActivity.statusList.isEmpty());
        assertNull(((RecyclerView) list.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void categoryListBackNeedsTwoPressesUnlessRated() throws Exception {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, category("1", "Love")).setup().get();
        // Without isRated, the first Back leaves the list open and the second finishes it.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("isRated", true).commit();
        ListActivity rated = Robolectric.buildActivity(ListActivity.class, category("1", "Love")).setup().get();
        rated.onBackPressed();
        // Once isRated is stored, a single Back finishes the list.
        assertTrue(rated.isFinishing());
    }

    @Test
    public void downloadBumpsOnlyItsPictureAndSkipsSavedFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loadedGrid(main, TrendingFragment.class);
        String firstEntry = TrendingFragment.posts.get(0);
        String[] shown = TrendingFragment.posts.get(2).split("]");
        cell(grid, 2, R.id.grid_image).performClick();
        SingleDPactivity page = follow(main, SingleDPactivity.class);
        File photos = new File(Environment.getExternalStorageDirectory(), "DP_Images/Photo");
        // Creates an empty file with the download's name, so the page finds the picture already
        // saved.
        assertTrue(new File(photos, shown[1].substring(shown[1].lastIndexOf('/') + 1)).createNewFile());

        page.findViewById(R.id.btndw).performClick();
        // Because the file exists, the page shows a toast and queues no request, but the count
        // still goes up.
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads(page).getRequestCount());
        // Only entry 2's count changes; for example a]u]5 becomes a]u]6, and entry 0 is left as it
        // was.
        assertEquals(shown[0] + "]" + shown[1] + "]" + (Integer.parseInt(shown[2]) + 1), TrendingFragment.posts.get(2));
        assertEquals(firstEntry, TrendingFragment.posts.get(0));
    }

    // ---- helpers ----

    static ShadowDownloadManager downloads(Activity a) {
        // The shadow records download requests instead of performing them.
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type that has one, or null while none has
        // been created.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null)
                return f.getView();
        return null;
    }

    static RecyclerView loadedGrid(MainActivity main, Class<? extends Fragment> type) throws Exception {
        // Waits for both the fragment's view and its grid adapter, because the adapter is only set
        // after the data loads.
        Waits.until(() -> fragmentView(main, type) != null
                && ((RecyclerView) fragmentView(main, type).findViewById(R.id.gridview)).getAdapter() != null);
        return fragmentView(main, type).findViewById(R.id.gridview);
    }

    static View cell(RecyclerView list, int position, int id) {
        // The item must be laid out; for a position that is not on screen,
        // findViewHolderForAdapterPosition gives null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        // Checks that the intent targets the expected activity before building it, so a wrong
        // screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, past MainActivity's permission request. */
    static Intent next(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getAction() != null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        // Skips any number of permission intents, and returns null when nothing else was started.
        return intent;
    }

    static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Waiting after the click lets the work the button posted finish.
        Waits.settle();
    }

    static Intent category(String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("catid", id).putExtra("catname", name);
    }

    /** Runs the listener the app gave the SwipeRefreshLayout, as a completed pull does. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    static AlertDialog updatePrompt() {
        // Scans every shown dialog rather than only the latest, since others may open after the
        // prompt; the prompt is recognised by its title.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing()
                    && "Update available".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return (AlertDialog) d;
        return null;
    }

    static void assertWifiOffer(Activity activity) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive button must open the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(activity).getAction());
    }

    static List<String> urls(List<String> entries) {
        List<String> urls = new ArrayList<>();
        // Field 1 of each entry; for example a]u]5 gives u.
        for (String e : entries)
            urls.add(e.split("]")[1]);
        return urls;
    }

    static String count(String entry) {
        // Field 2, the download count as text; for example a]u]5 gives 5.
        return entry.split("]")[2];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
