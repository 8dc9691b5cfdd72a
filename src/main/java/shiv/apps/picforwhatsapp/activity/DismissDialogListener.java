/*
 * When the bound view is clicked, closes the dialog this listener was built with and does nothing
 * else.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ViewImageActivity activity;
    final Dialog dialog;

    DismissDialogListener(ViewImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
