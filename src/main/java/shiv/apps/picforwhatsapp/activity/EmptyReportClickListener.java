package shiv.apps.picforwhatsapp.activity;

import android.view.View;

/**
 * Attached to txttell in the report sheet.
 */
class EmptyReportClickListener implements View.OnClickListener {
    final ReportOptionListener owner;

    EmptyReportClickListener(ReportOptionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click so it does not reach the dismissing background.
    }
}
