/*
 * Advances a SinglestatusActivity's ViewPager to the next status with an animated scroll, one page
 * per run.
 */
package shiv.apps.picforwhatsapp.activity;

class SlideshowTimer implements Runnable
{
    final SinglestatusActivity activity;

    SlideshowTimer(SinglestatusActivity singlestatusActivity){
        activity = singlestatusActivity;
    }

    @Override
    public void run() {

        // On the last status the slideshow stops as a pause does, and the position stays.
        if(activity.startPosition == activity.statusCount-1){
            activity.slideTimer.cancel();
            // A cancelled Timer cannot schedule new tasks, so a fresh one is stored for the next
            // slideshow start.
            activity.slideTimer = new java.util.Timer();
            activity.handler.removeCallbacksAndMessages(null);
            activity.handler.removeCallbacks(this);
            activity.slideCounter.setText("SlideShow");
            return;
        }
        // Incrementing first keeps startPosition equal to the shown page; for example, with 5
        // statuses the runs move from 0 through 4 and then stop.
        activity.startPosition++;
        activity.viewPager.setCurrentItem(activity.startPosition,true);


    }
}
