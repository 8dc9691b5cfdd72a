/*
 * Completion callback for SingleVideoActivity's video that dismisses the progress dialog if it is
 * still showing when playback ends.
 */
package shiv.apps.picforwhatsapp.activity;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final SingleVideoActivity activity;

    VideoCompletionListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
