/*
 * Drives the video tab of MyDownloadsActivity (grid index 1) and ViewVideoActivity under
 * Robolectric, using the helpers statically imported from MyDownloadsTest. player is the way into
 * the player tests. It opens the downloads screen, stores that screen's grid in the grid field and
 * builds the player from the tapped intent. It then completes preparation by hand, so the player
 * sees a 75 s video. delete drives the player's confirmation dialog, and idle advances the main
 * looper's clock so the player's posted updates run.
 */
package shiv.apps.picforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shiv.apps.picforwhatsapp.MyDownloadsTest.*;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.activity.ViewVideoActivity;

/**
 * Saved videos (job 14) and the video viewer (job 15), whose host player is prepared by hand. A
 * dense screen shows two rows of the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SavedVideosTest {
    /**
     * Only player sets this field, so it is null until player has run. job15 reads it after
     * deleting from the player, to watch the downloads grid lose the video.
     */
    RecyclerView grid;

    /** Opens the player as a tap on the grid's first cell does, and prepares a 75 s video. */
    ViewVideoActivity player(File newest) throws Exception {
        // Cell 0 is the newest video, so the caller must pass the newest saved file for the
        // prepared media to match the path the player was given.
        MyDownloadsActivity downloads = open().get();
        grid = grid(downloads, 1);
        grid.getChildAt(0).performClick();
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, started(downloads)).setup().get();
        // Registers the path with ShadowMediaPlayer as a 75 000 ms video with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newest.getPath()), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(newest.getPath());
        // prepare is synchronous, so the media is already prepared when it reaches the VideoView's
        // prepared listener. The tests later find the seek bar's maximum at 75 000.
        media.prepare();
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(media);
        return player;
    }

    /**
     * Taps delete and fails unless the latest dialog asks the delete question. The dialog is
     * returned so the caller can press Yes or No.
     */
    static Dialog delete(ViewVideoActivity player) {
        player.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this video?", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        return dialog;
    }

    /**
     * Advances Robolectric's main looper clock by ms, running every task that falls due in that
     * window.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void job14_gridTapOpensPlayerLongPressDeletes() throws Exception {
        // a is saved before b, so the grid lists b first and tapping cell 1 must open the player
        // with a.mp4's path.
        File[] files = save("video", "a.mp4", "b.mp4");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 1);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, empty(grid).getVisibility());

        grid.getChildAt(1).performClick();
        Intent view = started(activity);
        assertEquals(ViewVideoActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(files[0].getAbsolutePath(), view.getStringExtra("videoPath"));

        // Long-press cell 0 and take menu entry 1. After confirm, b.mp4 is gone from disk, the
        // grid and MediaIndex.paths, while a.mp4 stays.
        longPress(grid, 0, 1);
        confirm();
        Waits.until(() -> grid.getChildCount() == 1);
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertFalse(MediaIndex.paths.contains(files[1].getAbsolutePath()));
    }

    @Test
    public void longPressShareAndSelectMultipleThenShareAndDeleteTheCheckedAndAll() throws Exception {
        // The three videos show as c, b, a, so cell 1 is b.mp4.
        File[] files = save("video", "a.mp4", "b.mp4", "c.mp4");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 1);
        longPress(grid, 1, 0);
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("content://shiv.apps.picforwhatsapp.provider/external_files/DP_Images/video/b.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Entry 2 enters selection with b.mp4 checked. The share menu item then sends straight to
        // the com.whatsapp package, with a list holding only b.mp4's URI.
        longPress(grid, 1, 2);
        assertTrue(checksShown(grid));
        menu(activity, R.id.item_share);
        Intent whatsapp = started(activity);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("[content://shiv.apps.picforwhatsapp.provider/external_files/DP_Images/video/b.mp4]",
                String.valueOf(whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        // Checking cell 0 adds c.mp4 to b.mp4, so the delete removes both and leaves a.mp4.
        grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        menu(activity, R.id.item_delete);
        confirm();
        Waits.until(() -> grid.getChildCount() == 1);
        assertFalse(files[2].exists() || files[1].exists());
        assertTrue(menuShows(activity, R.id.item_edit));

        // With nothing checked, share only shows a toast. Select all and then delete empties the
        // grid and shows the empty view.
        menu(activity, R.id.item_edit);
        menu(activity, R.id.item_share);
        assertEquals("Select atLeast one item to share", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.item_selectall);
        menu(activity, R.id.item_delete);
        confirm();
        Waits.until(() -> grid.getChildCount() == 0);
        assertFalse(files[0].exists());
        assertEquals(View.VISIBLE, empty(grid).getVisibility());
    }

    @Test
    public void selectionLeftByCancelOrBackAndMenuPlayOpensTheFirst() throws Exception {
        // Back while in selection must leave it without finishing the activity. item_play then
        // opens the newest video, b.mp4, with index 0.
        File[] files = save("video", "a.mp4", "b.mp4");
        MyDownloadsActivity activity = open().get();
        RecyclerView grid = grid(activity, 1);
        menu(activity, R.id.item_edit);
        assertTrue(checksShown(grid));
        menu(activity, R.id.item_cancel);
        assertFalse(checksShown(grid));

        longPress(grid, 1, 2);
        back(activity);
        assertFalse(checksShown(grid));
        assertFalse(activity.isFinishing());
        menu(activity, R.id.item_play);
        Intent play = started(activity);
        assertEquals(files[1].getAbsolutePath(), play.getStringExtra("videoPath"));
        assertEquals(0, play.getIntExtra("index", -1));
    }

    @Test
    public void job15_playPauseDrivesTheSeekBarAndDeleteClosesThePlayer() throws Exception {
        // The player shows b.mp4 with its thumbnail until play hides both the thumbnail and the
        // play button.
        File[] files = save("video", "a.mp4", "b.mp4");
        ViewVideoActivity player = player(files[1]);
        VideoView video = player.findViewById(R.id.videoView);
        SeekBar bar = player.findViewById(R.id.seekBar);
        View thumbnail = player.findViewById(R.id.ivThumbnail);
        View play = player.findViewById(R.id.btnPlay);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(files[1].getAbsolutePath(), shadowOf(video).getVideoPath());

        play.performClick();
        assertEquals(View.GONE, thumbnail.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(video.isPlaying());
        // While playing, a seek to 65 000 ms reaches the bar within 600 ms of looper time, and the
        // time reads 01:05, which is 65 s as minutes and seconds.
        video.seekTo(65_000);
        idle(600);
        assertEquals(65_000, bar.getProgress());
        assertEquals("01:05", ((TextView) player.findViewById(R.id.tvTime)).getText().toString());

        // Tapping the frame pauses playback. A later seek to 70 000 ms leaves the bar at 65 000,
        // so bar updates stop while paused.
        player.findViewById(R.id.videoFrame).performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        video.seekTo(70_000);
        idle(600);
        assertEquals(65_000, bar.getProgress());

        // Yes deletes only b.mp4 and finishes the player, and the downloads grid held in the field
        // drops to one cell.
        delete(player).findViewById(R.id.btnYes).performClick();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertTrue(player.isFinishing());
        Waits.until(() -> grid.getChildCount() == 1);
    }

    @Test
    public void playResumesFromTheBarCompletionResetsDeleteCancelKeeps() throws Exception {
        // The bar's maximum is the 75 000 ms set in player. After the bar is moved to 30 000, play
        // starts from there rather than from zero.
        File[] files = save("video", "a.mp4");
        ViewVideoActivity player = player(files[0]);
        VideoView video = player.findViewById(R.id.videoView);
        SeekBar bar = player.findViewById(R.id.seekBar);
        View play = player.findViewById(R.id.btnPlay);
        assertEquals(75_000, bar.getMax());
        bar.setProgress(30_000);
        play.performClick();
        assertEquals(30_000, video.getCurrentPosition());

        // Completion, fired by hand through the shadow's listener, resets the bar to 0 and the
        // time to 00:00 and brings back the play button.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(0, bar.getProgress());
        assertEquals("00:00", ((TextView) player.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());

        // No closes the dialog and keeps both the file and the player open.
        Dialog dialog = delete(player);
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(files[0].exists());
        assertFalse(player.isFinishing());
    }
}
