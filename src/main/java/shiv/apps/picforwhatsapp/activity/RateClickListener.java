/*
 * Handler of the rate dialog's rate button; it works through the activity's shared prefsEditor and
 * uses the app's own package name for the store link.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate button of the rate dialog. It stores isRated, so the dialog is not offered again, then
 * closes the dialog and opens the app's store page.
 */
class RateClickListener implements View.OnClickListener {
    final MyDownloadsActivity activity;
    final Dialog dialog;

    RateClickListener(MyDownloadsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.prefsEditor.putBoolean("isRated", true);
        // commit writes synchronously, so the flag is stored before the dialog closes and the
        // store page starts.
        this.activity.prefsEditor.commit();
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}
