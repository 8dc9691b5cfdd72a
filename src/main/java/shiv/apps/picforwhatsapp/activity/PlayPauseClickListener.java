/*
 * Toggles playback in ViewVideoActivity. The first tap swaps the thumbnail for the video view.
 * After that, each tap either resumes and starts the 500 ms seek-bar updates, or pauses and stops
 * them.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final ViewVideoActivity activity;

    PlayPauseClickListener(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.thumbnailShown) {
            this.activity.thumbnail.setVisibility(View.GONE);
            this.activity.videoView.setVisibility(View.VISIBLE);
            this.activity.thumbnailShown = false;
        }
        if (!this.activity.playing) {
            // Seeking to the bar's progress first makes a drag made while paused take effect on
            // resume.
            this.activity.videoView.seekTo(this.activity.seekBar.getProgress());
            this.activity.videoView.start();
            this.activity.handler.postDelayed(this.activity.seekBarUpdater, 500);
            this.activity.playButton.setVisibility(View.GONE);
        } else {
            this.activity.videoView.pause();
            this.activity.handler.removeCallbacks(this.activity.seekBarUpdater);
            this.activity.playButton.setVisibility(View.VISIBLE);
        }
        this.activity.playing = !this.activity.playing;
    }
}
