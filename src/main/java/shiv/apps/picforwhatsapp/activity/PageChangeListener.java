package shiv.apps.picforwhatsapp.activity;

import android.support.v4.view.ViewPager;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    Boolean initialPending;
    final SingleDPactivity activity;
    PageChangeListener(SingleDPactivity activity) {
        this.activity = activity;
        this.initialPending = true;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Treat the first settled scroll as a selection of the initial page.
        if (this.initialPending && positionOffset == 0.0f && positionOffsetPixels == 0) {
            onPageSelected(position);
            this.initialPending = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The item comes from the pager's current index; position only sets startPosition, which
        // DownloadClickListener writes back to.
        this.activity.currentItem = this.activity.items.get(this.activity.viewPager.getCurrentItem());
        this.activity.startPosition = position;
        // Field 2 of id]description]likes]type is the count shown.
        this.activity.downloadText.setText(this.activity.currentItem.split("]")[2] + " Download");
        // With the counter at 1, every 12th call requests an interstitial and restarts the count
        // at 1.
        if (this.activity.lastPosition == 12) {
            UtilityControl.getSharedInstance().showInterstitialIfReady();
            this.activity.lastPosition = 1;
        } else {
            this.activity.lastPosition = this.activity.lastPosition + 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
