/*
 * Drives the picture tab of MyDownloadsActivity and ViewImageActivity under Robolectric, using the
 * helpers statically imported from MyDownloadsTest to save files, open the downloads screen and
 * read its grid. The grid and the viewer share SavedPicturesFragment.pictures. That is a static
 * list, which path reads and which one test fills by hand. Robolectric records a started
 * activity's intent without launching it, so viewer and start build each viewer from that intent.
 * Every viewer built that way is kept in viewers until closeViewers tears it down after the test.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shiv.apps.picforwhatsapp.MyDownloadsTest.*;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.activity.ViewImageActivity;
import shiv.apps.picforwhatsapp.fragment.SavedPicturesFragment;
import shiv.apps.picforwhatsapp.util.ImageItem;

/**
 * Saved pictures (job 12) and the picture viewer (job 13), whose slideshow turns a page every 3 s.
 * A dense screen shows three rows of the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SavedPicturesTest {

    /**
     * Reads the path at index in the static list. job12 shows that index 0 is the newest saved
     * file, so path(0) names the first grid cell.
     */
    static String path(int index) {
        return SavedPicturesFragment.pictures.get(index).path;
    }

    /** The viewers a test opened: each is closed at its end, so no picture load lands in the next. */
    final List<ActivityController<ViewImageActivity>> viewers = new ArrayList<>();

    /**
     * setup() takes the viewer through create, start and resume. The controller is kept so
     * closeViewers can close it, and the activity just added is returned.
     */
    ViewImageActivity start(Intent intent) {
        viewers.add(Robolectric.buildActivity(ViewImageActivity.class, intent).setup());
        return viewers.get(viewers.size() - 1).get();
    }

    /**
     * JUnit runs this after each test, failing ones too. Each viewer goes through pause, stop and
     * destroy, the order the lifecycle allows from the resumed state.
     */
    @After
    public void closeViewers() {
        for (ActivityController<ViewImageActivity> viewer : viewers)
            viewer.pause().stop().destroy();
    }

    /** Opens the viewer as a tap on the grid's cell does. */
    ViewImageActivity viewer(int cell) throws Exception {
        // A fresh downloads screen is opened on each call, so the cell index counts from the
        // newest picture the test saved.
        MyDownloadsActivity downloads = open().get();
        grid(downloads, 0).getChildAt(cell).findViewById(R.id.ivAlbumThumb).performClick();
        // The tap only recorded an intent carrying the position. started passes it to start, which
        // builds the viewer from it.
        return start(started(downloads));
    }

    /**
     * Taps the download button and fails unless the latest dialog asks the download question. The
     * dialog is returned so the caller can press Yes or No.
     */
    static Dialog download(ViewImageActivity viewer) {
        viewer.findViewById(R.id.btnDownload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download this picture?", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        return dialog;
    }

    @Test
    public void job12_gridNewestFirstTapOpensViewerLongPressDeletes() throws Exception {
        // old.png is saved before new.png, and the grid must list them newest first: two cells, a
        // hidden empty view, and new.png at index 0 of the shared list.
        File[] files = save("Photo", "old.png", "new.png");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 0);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, empty(grid).getVisibility());
        assertEquals(files[1].getAbsolutePath(), path(0));

        // Tapping the older picture in cell 1 must start ViewImageActivity with position 1, the
        // same index it has in the list.
        grid.getChildAt(1).findViewById(R.id.ivAlbumThumb).performClick();
        Intent view = started(activity);
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));

        // Long-press cell 1 and take menu entry 1. After confirm, old.png is gone from disk, from
        // the grid and from MediaIndex.paths, and new.png stays first.
        longPress(grid, 1, 1);
        confirm();
        Waits.until(() -> grid.getChildCount() == 1);
        assertFalse(files[0].exists());
        assertFalse(MediaIndex.paths.contains(files[0].getAbsolutePath()));
        assertEquals(files[1].getAbsolutePath(), path(0));
    }

    @Test
    public void longPressShareWallpaperAndSelectMultipleThenSelectAllAndDelete() throws Exception {
        // a, b and c show as c, b, a, so cell 1 is b.png throughout this test.
        File[] files = save("Photo", "a.png", "b.png", "c.png");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 0);
        longPress(grid, 1, 0);
        // The started intent is a chooser. The send intent it wraps carries b.png as a content URI
        // from the app's provider under external_files.
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://shiv.apps.picforwhatsapp.provider/external_files/DP_Images/Photo/b.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Entry 2 sets the wallpaper. The test waits for the toast, then checks that the shadow
        // WallpaperManager holds a system bitmap.
        longPress(grid, 1, 2);
        Waits.until(() -> "Wallpaper Set".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Entry 3 enters multi-select with b.png checked. Sharing from the options menu then names
        // one picture in the chooser title and lists only b.png's URI.
        longPress(grid, 1, 3);
        assertTrue(checksShown(grid));
        menu(activity, R.id.item_share);
        Intent chooser = started(activity);
        assertEquals("Share 1 pictures using..", chooser.getStringExtra(Intent.EXTRA_TITLE));
        ArrayList<Uri> streams = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://shiv.apps.picforwhatsapp.provider/external_files/DP_Images/Photo/b.png",
                streams.get(0).toString());

        // Select all and then delete removes all three files. With the grid empty, the empty view
        // shows and the edit item is back in the menu.
        menu(activity, R.id.item_selectall);
        menu(activity, R.id.item_delete);
        confirm();
        Waits.until(() -> grid.getChildCount() == 0);
        assertFalse(files[0].exists() || files[1].exists() || files[2].exists());
        assertEquals(View.VISIBLE, empty(grid).getVisibility());
        assertTrue(menuShows(activity, R.id.item_edit));
    }

    @Test
    public void editModeLeftByCancelOrBackAndMenuPlayStartsTheSlideshow() throws Exception {
        // Cancel and back both leave edit mode, and back used that way must not finish the
        // activity.
        save("Photo", "a.png");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 0);
        menu(activity, R.id.item_edit);
        assertTrue(checksShown(grid));
        menu(activity, R.id.item_cancel);
        assertFalse(checksShown(grid));
        menu(activity, R.id.item_edit);
        back(activity);
        assertFalse(checksShown(grid));
        assertFalse(activity.isFinishing());

        // The play item opens the viewer straight into the slideshow, with stop shown and the
        // control bar hidden.
        menu(activity, R.id.item_play);
        ViewImageActivity viewer = start(started(activity));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnStop).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.controlBar).getVisibility());
        viewer.findViewById(R.id.btnStop).performClick();
        // Once edit mode is gone, back finishes the downloads activity as usual.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job13_viewerPagesSlideshowStopsAtTheLastAndDownloadAsks() throws Exception {
        // The viewer opens on cell 1 of three. From there the slideshow must turn to page 2 and
        // then end by itself on the last page, bringing back the start button and the controls.
        File[] files = save("Photo", "a.png", "b.png", "c.png");
        ViewImageActivity viewer = viewer(1);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View start = viewer.findViewById(R.id.btnStart);
        View controls = viewer.findViewById(R.id.controlBar);

        start.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        Waits.until(() -> pager.getCurrentItem() == 2, 20);
        Waits.until(() -> start.getVisibility() == View.VISIBLE, 20);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(2, pager.getCurrentItem());

        // Yes on a picture already in DP_Images/Photo only shows a toast and makes no copy, so the
        // folder still holds three files.
        download(viewer).findViewById(R.id.btnYes).performClick();
        Waits.until(() -> "Picture already downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, files[0].getParentFile().list().length);
    }

    @Test
    public void shuffleCanEndOnTheLastPictureAndStopHaltsIt() throws Exception {
        // Cell 6 of eight is opened, and the viewer's random field is swapped for a seeded Random
        // so the shuffle order is fixed. The shuffle box is ticked before starting.
        save("Photo", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "7.png", "8.png");
        ViewImageActivity viewer = viewer(6);
        // With this seed, Random's first two nextInt(8) are 5, then 7: the last picture.
        ReflectionHelpers.setField(viewer, "random", new Random(4));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        View start = viewer.findViewById(R.id.btnStart);
        View controls = viewer.findViewById(R.id.controlBar);
        viewer.findViewById(R.id.chkShuffle).performClick();

        start.performClick();
        Waits.until(() -> pager.getCurrentItem() == 5, 20);
        // Stop is pressed on page 5. Then 3.5 s of real time, longer than one 3 s turn, followed
        // by settling, must leave the page unchanged.
        viewer.findViewById(R.id.btnStop).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        Thread.sleep(3500);
        Waits.settle();
        assertEquals(5, pager.getCurrentItem());

        // Restarted, the shuffle reaches 7, the last picture, and ends there as the plain
        // slideshow does: start and controls shown, stop hidden.
        start.performClick();
        Waits.until(() -> pager.getCurrentItem() == 7, 20);
        Waits.until(() -> start.getVisibility() == View.VISIBLE, 20);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.btnStop).getVisibility());
        assertEquals(7, pager.getCurrentItem());
    }

    @Test
    public void tapOnThePictureHidesAndShowsTheControls() throws Exception {
        save("Photo", "a.png");
        ViewImageActivity viewer = viewer(0);
        View page = ((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0);
        // Each tap on the page toggles the control bar and the overlay together, the first tap
        // hiding both and the second showing them. The looper runs one second of posted work
        // before each check.
        for (int shown : new int[]{View.GONE, View.VISIBLE}) {
            page.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, viewer.findViewById(R.id.controlBar).getVisibility());
            assertEquals(shown, viewer.findViewById(R.id.overlayView).getVisibility());
        }
    }

    @Test
    public void downloadCancelKeepsAndYesSavesAPictureFromElsewhere() throws Exception {
        save("Photo");
        // The source file lies in the cache directory, outside DP_Images/Photo. Before the viewer
        // starts with no intent, the shared list is cleared and holds only this file.
        File elsewhere = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.png");
        Files.write(elsewhere.toPath(), new byte[]{1, 2, 3});
        SavedPicturesFragment.pictures.clear();
        SavedPicturesFragment.pictures.add(new ImageItem(elsewhere.getPath(), true));
        ViewImageActivity viewer = start(null);
        // This is where a download of x.png must land.
        File saved = new File(Environment.getExternalStorageDirectory(), "DP_Images/Photo/x.png");

        Dialog dialog = download(viewer);
        // No closes the dialog, and after settling no copy exists. Yes then copies the bytes 1, 2,
        // 3 unchanged and names the target folder in a toast.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        Waits.settle();
        assertFalse(saved.exists());
        download(viewer).findViewById(R.id.btnYes).performClick();
        Waits.until(() -> "Picture downloaded to DP_Images/Photo".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }
}
