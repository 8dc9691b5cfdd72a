/*
 * Periodic task that keeps ViewVideoActivity's seek bar and time label in step with playback.
 * While the video plays, it copies the current position and reposts itself every 500 ms. When
 * playback is not running, or the position equals the duration, it sets a final state and removes
 * its pending posts.
 */
package shiv.apps.picforwhatsapp.activity;

import android.net.ParseException;

class SeekBarUpdater implements Runnable {
    final ViewVideoActivity activity;

    SeekBarUpdater(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.videoView.isPlaying()) {
            int currentPosition = this.activity.videoView.getCurrentPosition();
            this.activity.seekBar.setProgress(currentPosition);
            try {
                this.activity.timeText.setText("" + ViewVideoActivity.formatTime(currentPosition));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reposts only while the position differs from duration; an exact match resets the bar
            // and label to the start.
            if (currentPosition != this.activity.duration) {
                this.activity.handler.postDelayed(this.activity.seekBarUpdater, 500);
                return;
            } else {
                this.activity.seekBar.setProgress(0);
                this.activity.timeText.setText("00:00");
            }
        } else {
            this.activity.seekBar.setProgress(this.activity.duration);
            try {
                this.activity.timeText.setText("" + ViewVideoActivity.formatTime(this.activity.duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.removeCallbacks(this.activity.seekBarUpdater);
    }
}
