/*
 * Click handler that dismisses the report dialog without sending a report; ReportOptionListener
 * attaches it to the sheet's llmain view.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class ReportDialogDismissListener implements View.OnClickListener {
    final ReportOptionListener owner;
    final Dialog dialog;

    ReportDialogDismissListener(ReportOptionListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
