/*
 * Share option of the video options sheet; it sets pendingAction to Share and starts the same
 * downloadVideo flow the other options use.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class ShareOptionListener implements View.OnClickListener {
    final MoreOptionsListener owner;

    ShareOptionListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Must be set before downloadVideo, which reads it.
        this.owner.activity.pendingAction = "Share";
        this.owner.activity.downloadVideo();
    }
}
