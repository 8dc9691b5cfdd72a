/*
 * Swipe handler bound to one MainActivity and its ad dialog; it does the same two steps as
 * AdClickListener, so an image tap and a swipe end alike.
 */
package shiv.apps.picforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import in.shadowfax.proswipebutton.ProSwipeButton;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

/**
 * Completed swipe on the custom ad dialog's button: closes the dialog and opens the store page
 * of the ad's app (adPackage).
 */
class SwipeDialogListener implements ProSwipeButton.OnSwipeListener {
    final MainActivity activity;
    final Dialog dialog;

    SwipeDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSwipeConfirm() {
        dialog.dismiss();
        // The dialog is dismissed first, and adPackage is read at swipe time, not when the
        // listener is built.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + UtilityControl.adPackage)));
    }
}
