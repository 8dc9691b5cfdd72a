/*
 * Click handler that jumps ListActivity's RecyclerView straight to its first item through the
 * layout manager, with no smooth scroll.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final ListActivity activity;

    ScrollToTopListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
