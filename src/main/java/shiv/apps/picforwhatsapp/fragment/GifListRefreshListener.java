/*
 * Handles pull-to-refresh by reshuffling the cached entries through showStatuses. The spinner is
 * then stopped at once, because that call does no network work.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class GifListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GifListFragment fragment;

    GifListRefreshListener(GifListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.showStatuses();
        this.fragment.swipeRefresh.setRefreshing(false);
    }
}
