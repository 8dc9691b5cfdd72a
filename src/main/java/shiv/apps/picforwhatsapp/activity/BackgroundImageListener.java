/*
 * Applies the bg background mode to the status pager, saves it under changebgcolor and closes the
 * background dialog, then calls showInterstitialIfReady on the shared UtilityControl.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class BackgroundImageListener implements View.OnClickListener {
    final BackgroundDialogListener owner;
    final Dialog dialog;

    BackgroundImageListener(BackgroundDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SinglestatusActivity activity = owner.activity;
        activity.pagerAdapter.changeBackground("bg", activity.getApplicationContext());
        owner.activity.prefsEditor.putString("changebgcolor", "bg");
        // commit writes synchronously, so the mode is stored before the dialog is dismissed.
        owner.activity.prefsEditor.commit();
        dialog.dismiss();
        UtilityControl.getSharedInstance().showInterstitialIfReady();
    }
}
