/*
 * Alert-dialog button handler for ListActivity that closes its dialog through cancel rather than
 * dismiss.
 */
package shiv.apps.picforwhatsapp.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    CancelDialogListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
