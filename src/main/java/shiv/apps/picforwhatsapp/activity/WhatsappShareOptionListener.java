/*
 * Handler for the sheet's btnwhsp view; it sets pendingAction to Whsp before starting the shared
 * downloadVideo flow, which reads that value.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class WhatsappShareOptionListener implements View.OnClickListener {
    final MoreOptionsListener owner;

    WhatsappShareOptionListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.pendingAction = "Whsp";
        this.owner.activity.downloadVideo();
    }
}
