/*
 * Tapping the top button snaps the Trending grid to position 0 instantly, through the layout
 * manager set on its RecyclerView.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.view.View;

class HomeScrollToTopListener implements View.OnClickListener {
    final TrendingFragment fragment;

    HomeScrollToTopListener(TrendingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.fragment.recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
