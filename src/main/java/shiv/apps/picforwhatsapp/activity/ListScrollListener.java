/*
 * Scroll listener for ListActivity's RecyclerView that ties pull-to-refresh and the slide-show
 * button to the list's position. Refresh is allowed only while the first item is fully visible.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class ListScrollListener extends RecyclerView.OnScrollListener {
    final ListActivity activity;

    ListScrollListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        try {
            // A position above 0 means the first item is at least partly off screen, so refresh is
            // disabled. The -1 returned when no item is fully visible falls to the else branch and
            // enables refresh.
            if (this.activity.layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                this.activity.refreshLayout.setEnabled(false);
            } else {
                this.activity.refreshLayout.setEnabled(true);
                // A drag at the top is stopped while the layout is refreshing; any failure is only
                // logged.
                if (this.activity.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && this.activity.refreshLayout.isRefreshing()) {
                    this.activity.recyclerView.stopScroll();
                }
            }
        } catch (Exception e) {
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Compared with != 0, so a -1 for no fully visible item also shows the button.
        this.activity.slideShowButton.setVisibility(this.activity.layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE);
    }
}
