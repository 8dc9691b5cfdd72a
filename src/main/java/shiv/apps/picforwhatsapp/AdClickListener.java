/*
 * Click handler bound to one MainActivity and the ad dialog it shows: it dismisses that dialog,
 * then starts a view intent for the store link.
 */
package shiv.apps.picforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

/**
 * Click on the custom ad's image in MainActivity.onBackPressed: closes the dialog and opens the
 * store page of the ad's app (adPackage).
 */
class AdClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    AdClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // adPackage is read when the click happens, not when the listener is built.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + UtilityControl.adPackage)));
    }
}
