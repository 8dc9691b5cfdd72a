/*
 * Runs on the Timer's thread and only posts slideRunnable to the activity's handler, so the slide
 * change runs on that handler's looper.
 */
package shiv.apps.picforwhatsapp.activity;

import java.util.TimerTask;

class SlideShowTask extends TimerTask {
    final SlideShowClickListener owner;

    SlideShowTask(SlideShowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SinglestatusActivity activity = owner.activity;
        activity.handler.post(activity.slideRunnable);
    }
}
