/*
 * Click handler holding a MoreOptionsListener and a dialog; it reaches the activity through
 * owner.activity, clears its pendingAction, then dismisses the dialog.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

class ClearActionDismissListener implements View.OnClickListener {
    final MoreOptionsListener owner;
    final Dialog dialog;

    ClearActionDismissListener(MoreOptionsListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A background tap drops any pending action before the sheet closes.
        this.owner.activity.pendingAction = "";
        this.dialog.dismiss();
    }
}
