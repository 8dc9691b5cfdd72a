/*
 * Cancels the dialog when its button is pressed. TrendingFragment's update prompt uses it for the
 * Cancel button.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final TrendingFragment.TrendingLoadTask owner;

    CancelDialogListener(TrendingFragment.TrendingLoadTask trendingLoadTask) {
        this.owner = trendingLoadTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
