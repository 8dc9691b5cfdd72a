/*
 * Toggles a slideshow on SinglestatusActivity, using the slideCounter text as its on/off state.
 * Starting schedules a SlideShowTask that posts slideRunnable after 500 ms and then every 3000 ms.
 * Stopping cancels the timer and removes pending handler work.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class SlideShowClickListener implements View.OnClickListener {
    final SinglestatusActivity activity;

    SlideShowClickListener(SinglestatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.slideCounter.getText().equals("SlideShow")) {
            activity.slideCounter.setText("Pause");
            activity.slideTimer.schedule(new SlideShowTask(this), 500, 3000);
        } else {
            if (activity.slideTimer != null) {
                activity.slideTimer.cancel();
                // A cancelled java.util.Timer cannot schedule again, so a fresh one is needed for
                // the next start.
                activity.slideTimer = new java.util.Timer();
            }
            activity
                    .handler.removeCallbacksAndMessages(null);
            activity
                    .handler.removeCallbacks(activity.slideRunnable);
            activity.slideCounter.setText("SlideShow");
        }
    }
}
