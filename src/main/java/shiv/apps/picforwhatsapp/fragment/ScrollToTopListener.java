/*
 * Scrolls the video fragment's list back to its first item when the top button is clicked; it
 * reads recyclerView when the click happens.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final VideoListFragment videoFragment;

    ScrollToTopListener(VideoListFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        videoFragment.recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
