package shiv.apps.picforwhatsapp.activity;

/**
 * Each run advances the status pager by one page.
 */
class SlideshowTimer implements Runnable
{
    final SinglestatusActivity activity;

    SlideshowTimer(SinglestatusActivity singlestatusActivity){
        activity = singlestatusActivity;
    }

    @Override
    public void run() {

        // On the last status the timer and handler callbacks are stopped, yet the position still
        // advances once more.
        if(activity.startPosition == activity.statusCount-1){
            activity.slideTimer.cancel();
            activity.handler.removeCallbacksAndMessages(null);
            activity.handler.removeCallbacks(this);
        }
        activity.startPosition++;
        activity.viewPager.setCurrentItem(activity.startPosition,true);


    }
}
