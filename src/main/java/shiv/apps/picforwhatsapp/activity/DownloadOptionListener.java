package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class DownloadOptionListener implements View.OnClickListener {
    final MoreOptionsListener owner;

    DownloadOptionListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty value, unlike Share or Whsp, set before downloadVideo runs.
        this.owner.activity.pendingAction = "";
        this.owner.activity.downloadVideo();
    }
}
