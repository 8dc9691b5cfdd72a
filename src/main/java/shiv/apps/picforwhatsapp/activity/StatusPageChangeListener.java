/*
 * Page listener for SinglestatusActivity's status pager. On each selection it copies the page's
 * status string into extraText, stores the page as position and startPosition, shows the like
 * count in the static likeView, and steps the shared currentIndex that paces interstitials. The
 * pager sends no selection for the page it opens on, so the first settled scroll replays
 * onPageSelected once.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.view.ViewPager;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class StatusPageChangeListener implements ViewPager.OnPageChangeListener { // updates the like count and shows an interstitial every 12 pages
    final SinglestatusActivity activity;
    /**
     * True until that first replay, so later settled scrolls are ignored.
     */
    Boolean firstScroll;

    StatusPageChangeListener(SinglestatusActivity singlestatusActivity){
        activity=singlestatusActivity;
        firstScroll = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // the first settled scroll initialises the state for the starting page
        if(firstScroll == true && offset == 0 && offsetPixels==0){
            // The starting page: onPageSelected reads the status from viewPager and the page number here.
            onPageSelected(position);
            firstScroll = false;
        }
    }

    @Override
    public void onPageSelected(int page) {


        // The status comes from the pager's current item, while position takes the page argument.
        activity.extraText =SinglestatusActivity.statusPaths.get(activity.viewPager.getCurrentItem());
        activity.position = page;
        activity.startPosition=activity.position;
        // Entries must look like "x]y]likes". Part [2] is the like count, and an entry with fewer
        // than three parts throws.
        SinglestatusActivity.likeView.setText(activity.extraText.split("]")[2]+" Likes");
        // currentIndex counts from 1 to 12. At 12 an interstitial is requested and the count
        // restarts at 1.
        if(activity.currentIndex == 12){
            UtilityControl.getSharedInstance().showInterstitialIfReady();
            activity.currentIndex=1;
        }
        else{
            activity.currentIndex++;
        }


    }
}
