/*
 * Negative button handler of statuslistActivity's no-connection dialog; it cancels the dialog and
 * leaves the screen with no status load started.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.DialogInterface;

class StatusCancelDialogListener implements DialogInterface.OnClickListener {
    final statuslistActivity activity;

    StatusCancelDialogListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
