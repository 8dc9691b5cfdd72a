/*
 * Applies the chosen style and size from the static SinglestatusActivity fields to the pager,
 * stores them under changestyle and changesize, and closes the font dialog.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class FontDoneListener implements View.OnClickListener {
    final FontDialogListener owner;
    final Dialog dialog;

    FontDoneListener(FontDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SinglestatusActivity activity = owner.activity;
        // Style is applied before size, and both calls use the application context rather than the
        // activity.
        activity.pagerAdapter.changeTextStyle(SinglestatusActivity.styleMode, activity.getApplicationContext());
        activity.pagerAdapter.changeTextSize(SinglestatusActivity.sizeMode, activity.getApplicationContext());
        owner.activity.prefsEditor.putString("changestyle", SinglestatusActivity.styleMode);
        owner.activity.prefsEditor.commit();
        owner.activity.prefsEditor.putString("changesize", SinglestatusActivity.sizeMode);
        owner.activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
