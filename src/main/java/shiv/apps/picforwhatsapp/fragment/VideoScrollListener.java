/*
 * Links pull-to-refresh and the top button to the video list's scroll position. It reads the
 * fragment's layoutManager, swipeRefresh, recyclerView and topButton, so these must be set before
 * scrolling starts.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class VideoScrollListener extends RecyclerView.OnScrollListener {
    final VideoListFragment videoFragment;

    VideoScrollListener(VideoListFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


        try {
            // Returns -1 when no item is fully visible, which also counts as at the top here.
            int topRowVerticalPosition = videoFragment.layoutManager.findFirstCompletelyVisibleItemPosition();

            // Refresh is allowed only with the first item fully visible. Otherwise an upward
            // scroll in mid-list would trigger it.
            if (topRowVerticalPosition > 0) {
                videoFragment.swipeRefresh.setEnabled(false);
            } else {
                videoFragment.swipeRefresh.setEnabled(true);
                // While a refresh runs, a drag at the top is stopped.
                if (videoFragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && videoFragment.swipeRefresh.isRefreshing()) {
                    videoFragment.recyclerView.stopScroll();
                }
            }

        } catch ( Exception e ) {
            Log.e ( "scrollerror", "Scroll Error : " + e.getLocalizedMessage() );
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int topRowVerticalPosition = videoFragment.layoutManager.findFirstCompletelyVisibleItemPosition();

        // Hidden only when the first fully visible item is exactly 0. A value of -1, or any item
        // further down, shows it.
        videoFragment.topButton.setVisibility(topRowVerticalPosition != 0 ? View.VISIBLE : View.GONE);
    }
}
