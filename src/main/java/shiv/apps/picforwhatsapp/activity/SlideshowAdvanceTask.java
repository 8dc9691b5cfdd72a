package shiv.apps.picforwhatsapp.activity;

import android.view.View;

/**
 * Advances the ViewImageActivity slideshow by one tick and must run on the UI thread.
 */
class SlideshowAdvanceTask implements Runnable {
    final SlideshowTimerTask timerTask;

    SlideshowAdvanceTask(SlideshowTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        int current = this.timerTask.activity.currentPosition;
        int limit = this.timerTask.activity.imageCount;
        // Stop at the last image, otherwise move on in order or at random
        if (current >= limit - 1) {
            this.timerTask.activity.slideshowTimer.cancel();
            this.timerTask.activity.slideshowTask.cancel();
            if (this.timerTask.activity.controlBar.getVisibility() != View.VISIBLE) {
                this.timerTask.activity.showControls();
            }
            this.timerTask.activity.startButton.setVisibility(View.VISIBLE);
            this.timerTask.activity.stopButton.setVisibility(View.GONE);
        } else if (!this.timerTask.activity.shuffle) {
            this.timerTask.activity.viewPager.setCurrentItem(current + 1, true);
        } else if (limit > 2) {
            // nextInt(limit) gives 0 to limit-1, the last image included, so the slideshow can end.
            // With 2 or fewer images, shuffle leaves the page unchanged.
            this.timerTask.activity.viewPager.setCurrentItem(this.timerTask.activity.random.nextInt(limit), true);
        }
    }
}
