/*
 * Handles a pull-to-refresh on the video list by reshuffling the loaded videos, then stops the
 * spinner at once since nothing is fetched.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final VideoListFragment videoFragment;

    VideoRefreshListener(VideoListFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onRefresh() {
        videoFragment.refreshVideos();
        videoFragment.swipeRefresh.setRefreshing(false);
    }
}
