/*
 * Robolectric tests of My Downloads, together with static helpers that other saved-item tests
 * reuse. save writes small files into DP_Images folders on the test's external storage and records
 * them in MediaIndex. open empties FileProvider's cached roots and builds the activity. grid,
 * menu, longPress, confirm and back drive the screen and idle the main looper, so posted work runs
 * before the assertions. The tests cover the tab labels, the hint on the first two launches, the
 * rate dialog after leaving and returning, and the messages for empty folders.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.fragment.SavedPicturesFragment;
import shiv.apps.picforwhatsapp.fragment.SavedVideosFragment;

/**
 * My Downloads (job 11), and the steps the saved-items tests share: files in DP_Images, the
 * grids, the long-press and confirm dialogs, the toolbar menu, the Back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    /** Tiny PNGs (or small video files) in DP_Images/Photo (or /video), oldest first, indexed. */
    static File[] save(String folder, String... names) throws Exception {
        // Registers MediaIndex under the media-store authority, media, so deletes the app sends to
        // the media store land in its path set.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "DP_Images/" + folder);
        // Creates the folder and any missing parents; calling again in the same test keeps the
        // files already there.
        dir.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // Only the Photo folder gets decodable PNGs, each a 4×4 ARGB bitmap; any other
                // folder gets eight fixed bytes per file, since the video listing filters on the
                // name alone.
                if (folder.equals("Photo")) {
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                }
            }
            // Modification times are one minute apart in argument order, so the first name is the
            // oldest: index 0 gets the base time and index 2 gets the base plus 120000 ms.
            files[i].setLastModified(1_600_000_000_000L + i * 60_000L);
            // Stores the absolute path, the form MediaIndex.delete compares its first selection
            // argument with.
            MediaIndex.paths.add(files[i].getAbsolutePath());
        }
        return files;
    }

    /** The media store as the app uses it (Robolectric's keeps no rows for files written directly). */
    public static class MediaIndex extends ContentProvider {
        /**
         * A concurrent set, so adds from the test thread and removes through the provider can
         * happen on different threads.
         */
        static final Set<String> paths = ConcurrentHashMap.newKeySet();

        @Override public boolean onCreate() { return true; }
        /**
         * Counts one deleted row only when the first selection argument is a recorded path,
         * removing it; any other path gives 0.
         */
        @Override public int delete(Uri uri, String where, String[] args) { return paths.remove(args[0]) ? 1 : 0; }
        /**
         * Queries return no cursor, and insert and update change nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Opens My Downloads. FileProvider caches its roots statically; each test has new storage. */
    static ActivityController<MyDownloadsActivity> open() throws Exception {
        // sCache is FileProvider's private static map of path strategies; emptying it makes the
        // next use rebuild its roots from this test's storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when the controller is returned.
        return Robolectric.buildActivity(MyDownloadsActivity.class).setup();
    }

    /** The grid of the tab, once its folder scan has bound it. */
    static RecyclerView grid(MyDownloadsActivity activity, int tab) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Each fragment exposes its latest instance through a static field; selecting the tab
        // first makes sure that instance has a view.
        RecyclerView grid = (tab == 0 ? SavedPicturesFragment.instance : SavedVideosFragment.instance)
                .getView().findViewById(R.id.recycler_view);
        // Bound means an adapter is set and every item has a laid-out child; for an empty folder
        // that is zero children for zero items.
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    static TextView empty(RecyclerView grid) {
        // The loading and empty-folder text sits beside the grid in the same parent.
        return ((View) grid.getParent()).findViewById(R.id.tvLoading);
    }

    static boolean checksShown(RecyclerView grid) {
        // Looks only at the first cell, so the grid must hold at least one item.
        return grid.getChildAt(0).findViewById(R.id.checkBox1).getVisibility() == View.VISIBLE;
    }

    static boolean menuShows(MyDownloadsActivity activity, int item) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    static void menu(MyDownloadsActivity activity, int item) {
        // Asserting visibility first stops the test from clicking an item a user could not see.
        assertTrue(menuShows(activity, item));
        // clickMenuItem goes through the activity's option-item handling; idling then runs
        // whatever that handling posted.
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the cell and picks the action at index in the "Take Action" list. */
    static void longPress(RecyclerView grid, int cell, int action) {
        View view = grid.getChildAt(cell);
        // Picture cells take the long press on their thumbnail; cells without a thumbnail take it
        // on the whole cell.
        View picture = view.findViewById(R.id.ivAlbumThumb);
        (picture != null ? picture : view).performLongClick();
        // The long press must open a list dialog; action is the zero-based index of the item to
        // choose.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Expects ConfirmDialogHelper's dialog by its message, then presses Yes so the callback
        // runs.
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void back(MyDownloadsActivity activity) {
        // Both down and up are sent because handlers such as PicturesBackKeyListener act on the up
        // event only.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(MyDownloadsActivity activity) {
        // Each call takes the next started intent off the shadow's queue, so a second call returns
        // the one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean hintShown(MyDownloadsActivity activity) {
        // The hint is a snackbar found through its text view; a null view means no snackbar is
        // showing.
        TextView hint = activity.findViewById(R.id.snackbar_text);
        return hint != null && hint.getText().toString().startsWith("click on saved items to view");
    }

    static void leaveAndReturn(ActivityController<MyDownloadsActivity> controller) {
        // Takes the activity through leaving and coming back, the path on which the rate dialog
        // appears.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void job11_mainMenuOpensMyDownloadsWithTabsHintAndRateDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_mydw));
        ActivityController<MyDownloadsActivity> controller =
                Robolectric.buildActivity(MyDownloadsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyDownloadsActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("PICTURES", tabs.getTabAt(0).getText().toString());
        assertEquals("VIDEOS", tabs.getTabAt(1).getText().toString());
        // The hint may appear only after posted work has run, so the test waits for it.
        Waits.until(() -> hintShown(activity));

        leaveAndReturn(controller);
        // Returning shows the rate dialog; tapping Rate closes it, stores isRated and opens the
        // app's store page.
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rlRate).performClick();
        assertFalse(rate.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isRated", false));
        Intent store = started(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=shiv.apps.picforwhatsapp", store.getDataString());
    }

    @Test
    public void hintShowsOnTheFirstTwoLaunchesOnly() throws Exception {
        // Each pass opens a new activity in the same test, so preferences carry over: launches 1
        // and 2 show the hint and launch 3 does not.
        for (int launch = 1; launch <= 3; launch++) {
            MyDownloadsActivity activity = open().get();
            // Waiting lets a delayed hint appear before the check, so a missing hint on launch 3
            // really is absent.
            Waits.settle();
            assertEquals("launch " + launch, launch < 3, hintShown(activity));
        }
    }

    @Test
    public void rateDialogOnlyOnReturnCancelClosesAndAsksAgainUntilRated() throws Exception {
        ActivityController<MyDownloadsActivity> controller = open();
        // On the first open, either no dialog has been shown or the latest one is not the rate
        // dialog.
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || none.findViewById(R.id.rlRate) == null);
        leaveAndReturn(controller);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.rlCancel).performClick();
        assertFalse(first.isShowing());
        // Cancel closes the dialog without starting anything.
        assertEquals(null, started(controller.get()));

        leaveAndReturn(controller);
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancelling recorded no rating, so the next return shows a new dialog.
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.rlRate).performClick();
        leaveAndReturn(controller);
        // After rating, a further return shows no new dialog, so the latest is still the second
        // one.
        assertTrue(ShadowDialog.getLatestDialog() == second);
    }

    @Test
    public void emptyFoldersShowTheMessageAndRefuseEditAndPlay() throws Exception {
        MyDownloadsActivity activity = open().get();
        // Messages indexed by tab: 0 for pictures, 1 for videos.
        String[] messages = {"You don't have any saved pictures", "You don't have any saved videos"};
        for (int tab = 0; tab < 2; tab++) {
            TextView empty = empty(grid(activity, tab));
            assertEquals(messages[tab], empty.getText().toString());
            assertEquals(View.VISIBLE, empty.getVisibility());
            // Edit with nothing saved is refused with a toast, and the default menu stays, edit
            // item still visible.
            menu(activity, R.id.item_edit);
            assertEquals("There is no items to edit", ShadowToast.getTextOfLatestToast());
            assertTrue(menuShows(activity, R.id.item_edit));
            menu(activity, R.id.item_play);
            assertEquals("There is no items to play", ShadowToast.getTextOfLatestToast());
            // Play with nothing saved starts no activity.
            assertEquals(null, started(activity));
        }
    }
}
