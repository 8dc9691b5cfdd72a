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
        // Applies style before size, both taken from the static pending values set by the option
        // listeners. Each is then saved under changestyle and changesize with its own synchronous
        // commit before the dialog closes.
        activity.styleManager.changeTextStyle(SinglestatusActivity.fontStyle, activity.getApplicationContext());
        SinglestatusActivity activity1 = owner.activity;
        activity1.styleManager.changeTextSize(SinglestatusActivity.fontSize, activity1.getApplicationContext());
        owner.activity.editor.putString("changestyle", SinglestatusActivity.fontStyle);
        owner.activity.editor.commit();
        owner.activity.editor.putString("changesize", SinglestatusActivity.fontSize);
        owner.activity.editor.commit();
        dialog.dismiss();
    }
}
