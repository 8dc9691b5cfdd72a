/*
 * Handles pull-to-refresh on the Trending screen by calling the fragment's shuffleAndShow, then
 * clears the spinner as soon as that call returns.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TrendingFragment fragment;

    HomeRefreshListener(TrendingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.shuffleAndShow();
        this.fragment.swipeRefresh.setRefreshing(false);
    }
}
