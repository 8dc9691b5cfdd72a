/*
 * Exercises the Status tab end to end against a local content server: the main screen's category
 * list, the status list of one category, and the paged single-status view with its like, colour,
 * font, slideshow, save, share and copy actions. One server runs for the whole class, so like
 * counts changed by one test are seen by the next. The helpers chain: statusTab feeds
 * openCategory, which feeds statusIntent, which feeds open. Several tests read and change the
 * static statuslistActivity.statusItems directly, and the expected texts and counts follow the
 * order in which the server returns each category.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;
import shiv.apps.picforwhatsapp.activity.SinglestatusActivity;
import shiv.apps.picforwhatsapp.activity.statuslistActivity;
import shiv.apps.picforwhatsapp.storage.FavoritesStore;

/** Status tab, status list and status pages (jobs 8 and 9). */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Shared by every test and by fetch, and started once for the class.
     */
    static ContentServer server;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger reads the content.port system property and falls back to 18089 when
        // it is unset, so a build can move the server without editing the test.
        server = ContentServer.start(Integer.getInteger("content.port", 18089));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps a row of a list and returns the intent the tap starts. */
    static Intent tap(Activity host, ListView list, int row) {
        // Renders a fresh row view for the position and passes the row index as both position and
        // id, the values an adapter-backed click listener receives; it then reads what that tap
        // started.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return started(host);
    }

    /** The next activity started, past the start's permission request. */
    static Intent started(Activity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Skips intents whose action ends in REQUEST_PERMISSIONS, so a permission request the host
        // makes does not hide the real target; returns null when nothing else was started.
        while (next != null && next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    static List<String> shown(ListView list) {
        // The list follows adapter order, not what is laid out on screen; zero rows give an empty
        // list, but a null adapter throws.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    /** From the app's main screen, the Status tab's category list; tapping a row leaves it. */
    static ListView statusTab(ActivityController<MainActivity> main) throws Exception {
        // Callers pass a controller that has only been built, because this runs its whole setup.
        main.setup();
        ((ViewPager) main.get().findViewById(R.id.container)).setCurrentItem(4);
        // Page index 4 is the fifth tab; settling lets its fragment attach and fill its list
        // before the lookup below.
        Waits.settle();
        return main.get().findViewById(R.id.statuslist);
    }

    static statuslistActivity openCategory(int row) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        Intent open = tap(main.get(), statusTab(main), row);
        main.pause().stop();
        final statuslistActivity list = Robolectric.buildActivity(statuslistActivity.class, open).setup().get();
        // The adapter appears after the list activity's load finishes, so the helper waits for it
        // instead of asserting at once.
        Waits.until(() -> ((ListView) list.findViewById(R.id.statuslist)).getAdapter() != null);
        return list;
    }

    static Intent statusIntent(int category, int row) throws Exception {
        statuslistActivity list = openCategory(category);
        // The list activity is finished right after the tap, so only the intent leaves this helper
        // and tests open the status pages fresh from it.
        Intent open = tap(list, (ListView) list.findViewById(R.id.statuslist), row);
        list.finish();
        return open;
    }

    static SinglestatusActivity open(Intent intent) throws Exception {
        SinglestatusActivity pages = Robolectric.buildActivity(SinglestatusActivity.class, intent).setup().get();
        // Settling after setup lets the pager create its fragments before card or title look them
        // up.
        Waits.settle();
        return pages;
    }

    static ViewPager pager(Activity pages) {
        return pages.findViewById(R.id.viewPager);
    }

    /** The card view of the page shown. */
    static View card(SinglestatusActivity pages) {
        int shown = pager(pages).getCurrentItem();
        // Picks the fragment whose position argument equals the pager's current index, and throws
        // an AssertionError when that page's fragment has not been created.
        for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == shown) return f.getView();
        }
        throw new AssertionError("no card for page " + shown);
    }

    static TextView title(SinglestatusActivity pages) {
        return card(pages).findViewById(R.id.title);
    }

    static String likes(SinglestatusActivity pages) {
        // Reads txtlike from the activity rather than from a card, so the count is the one shown
        // for whatever page is current.
        return ((TextView) pages.findViewById(R.id.txtlike)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String fetch(String path) throws Exception {
        // Calls the server on loopback at its own port, so the result shows what the server holds
        // now, including likes the app has sent.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/" + path);
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body would throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void statusTabOpensTheCategoryStatusList() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ListView categories = statusTab(main);
        // Ten categories in this order; row 9, the last, is Motivational, whose three statuses and
        // action-bar title are checked below.
        assertEquals(Arrays.asList("Love", "Attitude", "Funny", "Sad", "Cute", "Friendship", "Birthday",
                "Good Morning", "Good Night", "Motivational"), shown(categories));
        Intent open = tap(main.get(), categories, 9);
        assertEquals(statuslistActivity.class.getName(), open.getComponent().getClassName());
        final statuslistActivity list = Robolectric.buildActivity(statuslistActivity.class, open).setup().get();
        final ListView statuses = list.findViewById(R.id.statuslist);
        Waits.until(() -> statuses.getAdapter() != null);
        assertEquals(Arrays.asList("Do not wait for the chance, create it.",
                "Small steps every day lead to big results.", "Dream big, work hard, stay humble."), shown(statuses));
        assertEquals("Motivational", list.getSupportActionBar().getTitle());
    }

    @Test
    public void refreshReshufflesAndTopButtonFollowsTheScroll() throws Exception {
        // Row 1 is the Attitude category.
        statuslistActivity list = openCategory(1);
        ListView statuses = list.findViewById(R.id.statuslist);
        // Appending twenty entries of the same bracket-separated shape to the static list the
        // adapter reads makes it very unlikely that a shuffle leaves the order unchanged.
        for (int i = 0; i < 20; i++) statuslistActivity.statusItems.add(i + "]Status " + i + "]0]text");
        List<String> before = shown(statuses);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipecontainer);
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection calls it
        // directly instead of simulating a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        List<String> after = before;
        // A shuffle can by chance return the same order, so up to five refreshes are tried and the
        // loop stops at the first change.
        for (int i = 0; i < 5 && after.equals(before); i++) {
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // The refresh handler must clear the spinner itself before it returns.
            assertFalse(swipe.isRefreshing());
            after = shown(statuses);
        }
        assertNotEquals(before, after);
        // Comparing as sets checks that the refresh only reorders, with no row lost or added.
        assertEquals(new HashSet<>(before), new HashSet<>(after));

        View top = list.findViewById(R.id.btntop);
        // At row 2 the top button stays hidden, and at row 10 it shows while pull-to-refresh is
        // turned off; tapping it must then smooth-scroll to row 0.
        statuses.setSelection(2);
        Waits.settle();
        assertEquals(View.GONE, top.getVisibility());
        statuses.setSelection(10);
        Waits.settle();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertFalse(swipe.isEnabled());
        top.performClick();
        assertEquals(0, shadowOf(statuses).getSmoothScrolledPosition());
    }

    @Test
    public void offlineStatusListShowsTheDialogAndFetchesNothing() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        Intent open = tap(main.get(), statusTab(main), 0);
        main.pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        // The network is removed after the tap on the main screen, so only the list activity's
        // start sees the device offline and shows its dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        statuslistActivity list = Robolectric.buildActivity(statuslistActivity.class, open).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The positive button must open Wi-Fi settings, and the adapter staying null shows that no
        // list was loaded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.settle();
        assertEquals("android.settings.WIFI_SETTINGS", started(list).getAction());
        assertNull(((ListView) list.findViewById(R.id.statuslist)).getAdapter());
    }

    @Test
    public void statusPagesOpenAtTheTappedStatusLikesFollowThePageAndUpCloses() throws Exception {
        // Category 0 (Love), row 1: the pager must open at the tapped index, and the likes line
        // follows the current page, with 5 likes on page 1, 0 on page 2 and 10 on page 0.
        SinglestatusActivity pages = open(statusIntent(0, 1));
        assertEquals(1, pager(pages).getCurrentItem());
        assertEquals("You are my today and all of my tomorrows.", title(pages).getText().toString());
        assertEquals("5 Likes", likes(pages));
        pager(pages).setCurrentItem(2);
        assertEquals("0 Likes", likes(pages));
        pager(pages).setCurrentItem(0);
        assertEquals("10 Likes", likes(pages));
        // The home menu item must finish the activity.
        shadowOf(pages).clickMenuItem(android.R.id.home);
        assertTrue(pages.isFinishing());
    }

    @Test
    public void backgroundAndFontChoicesShowAndAreKeptForTheNextOpening() throws Exception {
        // Category 3 (Sad), first status; the same intent is reused below to reopen the pages and
        // check that the choices were kept.
        Intent intent = statusIntent(3, 0);
        SinglestatusActivity pages = open(intent);
        pages.findViewById(R.id.btn_color).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnimage);
        // The image choice leaves a background that is not a plain colour, the random choice must
        // come from R.array.androidcolors (the message lists that array on failure), and white
        // sets Color.WHITE.
        assertFalse(title(pages).getBackground() instanceof ColorDrawable);
        pages.findViewById(R.id.btn_color).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnrandom);
        int[] colors = pages.getResources().getIntArray(R.array.androidcolors);
        int random = ((ColorDrawable) title(pages).getBackground()).getColor();
        assertTrue(Arrays.toString(colors), Arrays.stream(colors).anyMatch(c -> c == random));
        pages.findViewById(R.id.btn_color).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnwhite);
        assertEquals(Color.WHITE, ((ColorDrawable) title(pages).getBackground()).getColor());

        // The size is read before the font dialog to show that bold and large apply only on done,
        // not on each button tap.
        float medium = title(pages).getTextSize();
        pages.findViewById(R.id.btn_font).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        click(font, R.id.btnbold);
        click(font, R.id.btnlarge);
        assertEquals(medium, title(pages).getTextSize(), 0.01);
        click(font, R.id.btndone);
        assertFalse(font.isShowing());
        assertBoldLarge(title(pages));
        // The background choice is stored under changebgcolor in the default shared preferences,
        // and reopening must restore both white and bold large.
        assertEquals("white", PreferenceManager.getDefaultSharedPreferences(pages).getString("changebgcolor", null));
        pages.finish();

        SinglestatusActivity again = open(intent);
        assertEquals(Color.WHITE, ((ColorDrawable) title(again).getBackground()).getColor());
        assertBoldLarge(title(again));
    }

    static void assertBoldLarge(TextView title) {
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // TypedValue.applyDimension turns 22sp into pixels with the device's display metrics, the
        // unit getTextSize returns; the 0.01 tolerance absorbs float rounding.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, title.getResources().getDisplayMetrics());
        assertEquals(large, title.getTextSize(), 0.01);
    }

    @Test
    public void slideshowAdvancesFromTheTappedStatusPausesAndPlaysAgain() throws Exception {
        // Category 4 (Cute), row 1; playing relabels the button Pause, and the first move must go
        // from the tapped page 1 to page 2.
        SinglestatusActivity pages = open(statusIntent(4, 1));
        final ViewPager pager = pager(pages);
        TextView label = pages.findViewById(R.id.txtslide);
        View slide = pages.findViewById(R.id.btn_slide);
        // Waits.until polls in real time, so the wall clock is read here to bound how long the
        // first slide takes.
        long start = System.currentTimeMillis();
        slide.performClick();
        assertEquals("Pause", label.getText().toString());
        Waits.until(() -> pager.getCurrentItem() != 1);
        // The first slide comes after half a second, from the tapped status to the next one.
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals(2, pager.getCurrentItem());
        slide.performClick();
        assertEquals("SlideShow", label.getText().toString());
        // After a pause, moving to page 0 and playing again must advance from the page shown and
        // reach page 1; the last tap pauses the show and restores the SlideShow label.
        pager.setCurrentItem(0);
        slide.performClick();
        Waits.until(() -> pager.getCurrentItem() == 1);
        slide.performClick();
        assertEquals("SlideShow", label.getText().toString());
    }

    @Test
    public void cardSavesSharesAndCopiesTheStatus() throws Exception {
        // Category 5 (Friendship), first status.
        SinglestatusActivity pages = open(statusIntent(5, 0));
        View card = card(pages);
        File photos = new File(Environment.getExternalStorageDirectory(), "DP_Images/Photo");
        card.findViewById(R.id.btndownload).performClick();
        // The short sleep separates the two saves in time, and two distinct _status.jpg files must
        // result, so the second save does not replace the first.
        Thread.sleep(5);
        card.findViewById(R.id.btndownload).performClick();
        assertEquals(2, photos.list((dir, name) -> name.endsWith("_status.jpg")).length);

        card.findViewById(R.id.btnshre).performClick();
        Intent chooser = started(pages);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("_status.jpg"));

        card.findViewById(R.id.btnwhsp).performClick();
        // With that app not installed, the button only shows the not-installed toast and starts
        // nothing.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(started(pages));

        card.findViewById(R.id.btncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) pages.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must place the card's title text as the first clip item.
        assertEquals(title(pages).getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void likeAndUnlikeReachTheServerAndKeepTheOtherPages() throws Exception {
        // Category 2 (Funny), row 1, which the server gives 19 likes; the class shares one server,
        // and this test brings the count back to 19 when it ends.
        SinglestatusActivity pages = open(statusIntent(2, 1));
        // A copy taken before the like, used to check that liking keeps the list size and leaves
        // the neighbours at 0 and 2 unchanged.
        List<String> before = new ArrayList<>(statuslistActivity.statusItems);
        String text = title(pages).getText().toString();
        View like = card(pages).findViewById(R.id.btnlike);
        assertEquals("19 Likes", likes(pages));

        like.performClick();
        assertEquals("20 Likes", likes(pages));
        // The button's tag is fill while the status is liked and border otherwise, and the status
        // text joins or leaves FavoritesStore at the same time.
        assertEquals("fill", like.getTag());
        assertTrue(new FavoritesStore().getFavorites(pages).contains(text));
        // Reading the server's list for catid 3 and finding the new count shows the like reached
        // the server, not only the screen.
        assertTrue(fetch("getstatuslist.php?catid=3").contains("\"statuslike\":\"20\""));
        List<String> after = statuslistActivity.statusItems;
        assertEquals(before.size(), after.size());
        assertEquals(before.get(0), after.get(0));
        assertEquals(before.get(2), after.get(2));
        // Paging away and back checks that the count is kept for that page and not only set on the
        // label after the tap.
        pager(pages).setCurrentItem(2);
        pager(pages).setCurrentItem(1);
        assertEquals("20 Likes", likes(pages));

        like.performClick();
        assertEquals("19 Likes", likes(pages));
        assertEquals("border", like.getTag());
        assertFalse(new FavoritesStore().getFavorites(pages).contains(text));
        assertTrue(fetch("getstatuslist.php?catid=3").contains("\"statuslike\":\"19\""));
        // After unliking, the whole static list equals the copy, so a like followed by an unlike
        // leaves no trace in it.
        assertEquals(before, statuslistActivity.statusItems);
    }
}
