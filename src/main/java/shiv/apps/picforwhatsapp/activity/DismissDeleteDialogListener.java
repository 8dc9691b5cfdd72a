/*
 * Cancel handler of ViewVideoActivity's delete confirmation; it dismisses the dialog and changes
 * nothing else, so the video and its playback stay as they were.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes only its own dialog; the activity is left as it was.
 */
class DismissDeleteDialogListener implements View.OnClickListener {
    final ViewVideoActivity activity;
    final Dialog dialog;

    DismissDeleteDialogListener(ViewVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
