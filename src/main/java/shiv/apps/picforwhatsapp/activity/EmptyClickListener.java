package shiv.apps.picforwhatsapp.activity;

import android.view.View;

/**
 * Attached to quickshaer in the report sheet.
 */
class EmptyClickListener implements View.OnClickListener {
    final ReportOptionListener owner;

    EmptyClickListener(ReportOptionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click so it does not reach the dismissing background.
    }
}
