/*
 * Click handler for the top button that smoothly scrolls statuslistActivity's ListView back to its
 * first row.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class StatusScrollToTopListener implements View.OnClickListener {
    final statuslistActivity activity;

    StatusScrollToTopListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.listView.smoothScrollToPosition(0);
    }
}
