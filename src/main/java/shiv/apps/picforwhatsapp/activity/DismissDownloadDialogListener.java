/*
 * Click handler that dismisses the dialog passed in at construction and changes nothing else in
 * MyDownloadsActivity.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class DismissDownloadDialogListener implements View.OnClickListener {
    final MyDownloadsActivity activity;
    final Dialog dialog;

    DismissDownloadDialogListener(MyDownloadsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
