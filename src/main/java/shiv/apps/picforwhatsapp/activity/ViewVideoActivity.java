/*
 * Video viewer that gives one file path to both Glide, for the thumbnail, and the VideoView, which
 * prepares it at once. Preparation sets duration and the seek bar's maximum, and completion
 * removes seekBarUpdater from handler and resets the display. PlayPauseClickListener,
 * SeekBarUpdater and HideControlsRunnable are each built with this activity and share its fields.
 * Delete goes through a confirm dialog to DeleteVideoListener or DismissDeleteDialogListener.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import shiv.apps.picforwhatsapp.R;

/**
 * Plays one saved video, named by the "videoPath" extra, with a seek bar and the elapsed time.
 * The thumbnail covers the video until the first tap on play.
 */
public class ViewVideoActivity extends AppCompatActivity {
    /**
     * Set on each onCreate; DeleteVideoListener refreshes the media store through it.
     */
    static Context appContext;
    VideoView videoView;
    SeekBar seekBar;
    TextView timeText;
    ImageView thumbnail;
    View playButton;
    /**
     * In milliseconds, like the seek bar; 0 until the video is prepared.
     */
    int duration;
    /**
     * Made on the main thread in onCreate; completion removes seekBarUpdater from this handler.
     */
    Handler handler;
    SeekBarUpdater seekBarUpdater;
    HideControlsRunnable hideControlsTask;
    boolean thumbnailShown = true;
    /**
     * false until playback starts; completion sets it back to false.
     */
    boolean playing;
    /**
     * Path from the videoPath extra, used for both the thumbnail and the video.
     */
    String filePath;
    /**
     * The list index passed with the path.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        appContext = getApplicationContext();

        filePath = getIntent().getStringExtra("videoPath");
        index = getIntent().getIntExtra("index", 0);

        handler = new Handler();
        seekBarUpdater = new SeekBarUpdater(this);
        hideControlsTask = new HideControlsRunnable(this);

        videoView = findViewById(R.id.videoView);
        seekBar = findViewById(R.id.seekBar);
        timeText = findViewById(R.id.tvTime);
        thumbnail = findViewById(R.id.ivThumbnail);
        playButton = findViewById(R.id.btnPlay);

        // Glide is given the video path itself as the thumbnail source.
        Glide.with(this).load(filePath).into(thumbnail);

        // The video is prepared behind the thumbnail, so the duration is known before the first
        // tap.
        videoView.setVideoPath(filePath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mp.getDuration();
                // Example: a 75000 ms video gives a seek bar range of 0 to 75000.
                seekBar.setMax(duration);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to the start with play shown, so the next tap plays from the beginning.
                handler.removeCallbacks(seekBarUpdater);
                seekBar.setProgress(0);
                // The same text that formatTime(0) gives.
                timeText.setText("00:00");
                playButton.setVisibility(View.VISIBLE);
                playing = false;
            }
        });

        // Once playing, the play button is hidden, so a tap anywhere on the video pauses.
        PlayPauseClickListener playPauseListener = new PlayPauseClickListener(this);
        playButton.setOnClickListener(playPauseListener);
        // One listener instance serves both the play button and the video frame.
        findViewById(R.id.videoFrame).setOnClickListener(playPauseListener);

        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Uses the same confirm layout as the picture viewer's download dialog, with the delete
     * message; both button listeners get this activity and the dialog.
     */
    void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_view_confirm, null);
        dialog.setContentView(dialogContent);
        ((TextView) dialogContent.findViewById(R.id.tvMessage)).setText("Delete this video?");
        dialogContent.findViewById(R.id.btnYes).setOnClickListener(new DeleteVideoListener(this, dialog));
        dialogContent.findViewById(R.id.btnNo).setOnClickListener(new DismissDeleteDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15".
     */
    static String formatTime(int ms) {
        // Minutes are not wrapped at 60: 3723000 ms gives "62:03". Locale.US keeps the digits
        // ASCII whatever the device language.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
