/*
 * Handles a click on a background dialog option: it switches the owner activity's pager adapter to
 * a white background, saves "white" under "changebgcolor" in the activity's preferences, then
 * closes the dialog.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class BackgroundColorClickListener implements View.OnClickListener
{
    final BackgroundDialogListener owner;
    final Dialog dialog;

    BackgroundColorClickListener(BackgroundDialogListener bd,Dialog d){
        owner =bd;
        dialog=d;
    }

    @Override
    public void onClick(View view) {
        owner.activity.pagerAdapter.changeBackground("white", owner.activity.getApplicationContext());
        owner.activity.prefsEditor.putString("changebgcolor","white");
        owner.activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
