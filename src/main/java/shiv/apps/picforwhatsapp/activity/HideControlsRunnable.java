/*
 * Runnable whose run removes any pending posts of ViewVideoActivity's hideControlsTask from its
 * handler, so a scheduled hide does not happen.
 */
package shiv.apps.picforwhatsapp.activity;

class HideControlsRunnable implements Runnable {
    final ViewVideoActivity activity;

    HideControlsRunnable(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.removeCallbacks(this.activity.hideControlsTask);
    }
}
