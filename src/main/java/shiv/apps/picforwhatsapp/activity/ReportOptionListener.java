/*
 * Opens the report sheet from the video options sheet and wires its views. llmain dismisses the
 * sheet, quickshaer and txttell swallow taps, and btnsend passes the dialog to SendReportListener.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

import shiv.apps.picforwhatsapp.R;

class ReportOptionListener implements View.OnClickListener {
    final MoreOptionsListener owner;

    ReportOptionListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cleared so an earlier Share or Whsp value does not carry over past the report.
        this.owner.activity.pendingAction = "";
        Dialog dialog = new Dialog(this.owner.activity, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.video_report);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.quickshaer).setOnClickListener(new EmptyClickListener(this));
        dialog.findViewById(R.id.llmain).setOnClickListener(new ReportDialogDismissListener(this, dialog));
        dialog.findViewById(R.id.txttell).setOnClickListener(new EmptyReportClickListener(this));
        dialog.findViewById(R.id.btnsend).setOnClickListener(new SendReportListener(this, dialog));
        dialog.show();
    }
}
