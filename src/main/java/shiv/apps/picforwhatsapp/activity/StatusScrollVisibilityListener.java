/*
 * Scroll listener for statuslistActivity's ListView. It enables pull-to-refresh only at the very
 * top and shows the top button once the list has moved down.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;
import android.widget.AbsListView;

class StatusScrollVisibilityListener implements AbsListView.OnScrollListener {
    final statuslistActivity activity;

    StatusScrollVisibilityListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh needs row 0 first and flush with the top edge; with no child rows the check is
        // skipped and the refresh state stays as it was.
        if (this.activity.listView.getChildAt(0) != null) {
            this.activity.swipeRefresh.setEnabled(this.activity.listView.getFirstVisiblePosition() == 0 && this.activity.listView.getChildAt(0).getTop() == 0);
        }
        // First visible positions 0 to 2 hide the button; 3 and beyond show it.
        if (view.getFirstVisiblePosition() > 2) {
            this.activity.topButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.topButton.setVisibility(View.GONE);
        }
    }
}
