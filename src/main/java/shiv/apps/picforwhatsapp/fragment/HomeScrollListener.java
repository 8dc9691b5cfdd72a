/*
 * Ties the Trending grid's swipe refresh and top button to the scroll position through
 * gridManager. Refresh is allowed only while the first fully visible item is at index 0, or while
 * no item is fully visible. The button shows for any other index.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final TrendingFragment fragment;

    HomeScrollListener(TrendingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView,
                                     int newState) {
        try {
            // An index above 0 means the list is scrolled down, so a pull gesture there must not
            // start a refresh.
            if (this.fragment.gridManager.findFirstCompletelyVisibleItemPosition() > 0) {
                this.fragment.swipeRefresh.setEnabled(false);

            } else {
                this.fragment.swipeRefresh.setEnabled(true);

                if (this.fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // stopScroll halts a drag that began at the top while a refresh is in
                    // progress.
                    if (this.fragment.swipeRefresh.isRefreshing()) {
                        this.fragment.recyclerView.stopScroll();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("scrollerror",
                    "Scroll Error : "
                            + e.getLocalizedMessage());

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView,
                           int dx, int dy) {

        // -1, which is returned when nothing is fully visible, also shows the button because it is
        // not 0.
        int firstVisible = this.fragment.gridManager.findFirstCompletelyVisibleItemPosition();

        if (firstVisible != 0) {
            this.fragment.topButton.setVisibility(View.VISIBLE);

        } else {
            this.fragment.topButton.setVisibility(View.GONE);
        }
    }
}
