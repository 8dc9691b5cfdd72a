/*
 * Prepared callback for SingleVideoActivity's video. When the player is ready, it hides the
 * progress dialog and starts playback. Only while a network is connected does it load recommended
 * videos through RecommendedVideosTask.
 */
package shiv.apps.picforwhatsapp.activity;

import android.media.MediaPlayer;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SingleVideoActivity activity;

    VideoPreparedListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.progressDialog.dismiss();
        this.activity.videoView.start();
        if (this.activity.isNetworkAvailable()) {
            this.activity.new RecommendedVideosTask().execute(UtilityControl.getSharedInstance().getBaseUrl() + "recommvideolyrical.php?vtype=Y");
        }
    }
}
