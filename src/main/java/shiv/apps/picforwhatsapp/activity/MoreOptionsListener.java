package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

import shiv.apps.picforwhatsapp.R;

class MoreOptionsListener implements View.OnClickListener {
    final SingleVideoActivity activity;

    MoreOptionsListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Bottom sheet of actions; each sets pendingAction before downloadVideo reads it.
        // Tapping llmain clears it and closes the sheet; the other options leave the sheet open.
        Dialog dialog = new Dialog(this.activity, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.video_oreoption);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.llmain).setOnClickListener(new ClearActionDismissListener(this, dialog));
        dialog.findViewById(R.id.llshare).setOnClickListener(new ShareOptionListener(this));
        dialog.findViewById(R.id.lldw).setOnClickListener(new DownloadOptionListener(this));
        dialog.findViewById(R.id.llreport).setOnClickListener(new ReportOptionListener(this));
        dialog.findViewById(R.id.btnwhsp).setOnClickListener(new WhatsappShareOptionListener(this));
        dialog.show();
    }
}
