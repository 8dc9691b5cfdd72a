/*
 * Refresh handler for ListActivity; setRefreshing(false) runs after shuffleAndShow returns on the
 * same thread, so the spinner stays up no longer than that call.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh calls shuffleAndShow, then hides the spinner at once.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ListActivity activity;

    RefreshListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.shuffleAndShow();
        this.activity.refreshLayout.setRefreshing(false);
    }
}
