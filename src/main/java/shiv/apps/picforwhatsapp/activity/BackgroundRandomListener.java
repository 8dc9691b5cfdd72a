/*
 * Applies the random background mode to the pager through the activity's pagerAdapter, stores
 * random under changebgcolor and closes the background dialog; unlike the image choice, it shows
 * no interstitial.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class BackgroundRandomListener implements View.OnClickListener {
    final BackgroundDialogListener owner;
    final Dialog dialog;

    BackgroundRandomListener(BackgroundDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SinglestatusActivity activity = owner.activity;
        activity.pagerAdapter.changeBackground("random", activity.getApplicationContext());
        owner.activity.prefsEditor.putString("changebgcolor", "random");
        // commit is synchronous and returns only after the write has been attempted.
        owner.activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
