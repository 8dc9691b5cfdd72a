/*
 * Pull-to-refresh handler for statuslistActivity. It reshuffles the statuses already loaded rather
 * than fetching again, and stops the spinner at once.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final statuslistActivity activity;

    StatusRefreshListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshStatusList();
        this.activity.swipeRefresh.setRefreshing(false);
    }
}
