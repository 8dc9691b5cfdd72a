/*
 * Runs on the Timer's thread and posts each tick to the UI thread as a SlideshowAdvanceTask.
 */
package shiv.apps.picforwhatsapp.activity;

import java.util.TimerTask;

class SlideshowTimerTask extends TimerTask {
    final ViewImageActivity activity;

    SlideshowTimerTask(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new SlideshowAdvanceTask(this));
    }
}
