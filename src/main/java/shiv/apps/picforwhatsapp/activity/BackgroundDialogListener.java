/*
 * Opens a dialog offering three background choices and marks the one that matches the static
 * SinglestatusActivity.bgColorMode. Each button gets a listener that applies its choice. The
 * dialog and its three listeners are built anew on each click, and they share this listener as
 * their owner, which is how they reach the activity's pagerAdapter and prefsEditor.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class BackgroundDialogListener implements View.OnClickListener {
    /**
     * The activity that owns the dialog; the choice listeners read pagerAdapter and prefsEditor
     * through this field.
     */
    final SinglestatusActivity activity;

    BackgroundDialogListener(SinglestatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.diloug_background);
        Button whiteBtn = dialog.findViewById(R.id.btnwhite);
        Button rndmBtn = dialog.findViewById(R.id.btnrandom);
        Button imgBtn = dialog.findViewById(R.id.btnimage);
        // The current mode's button gets unselectbtnborder and the other two get buttonborder. A
        // mode other than white, random or bg leaves all three buttons as laid out, and a null
        // mode throws at equals.
        if (SinglestatusActivity.bgColorMode.equals("white")) {
            whiteBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
            rndmBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            imgBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
        } else if (SinglestatusActivity.bgColorMode.equals("random")) {
            whiteBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            rndmBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
            imgBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
        } else if (SinglestatusActivity.bgColorMode.equals("bg")) {
            whiteBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            rndmBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            imgBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
        }


        // Each listener receives this same dialog, and the random and image listeners dismiss it
        // after applying their choice.
        whiteBtn.setOnClickListener(new BackgroundColorClickListener(this, dialog));
        rndmBtn.setOnClickListener(new BackgroundRandomListener(this, dialog));
        imgBtn.setOnClickListener(new BackgroundImageListener(this, dialog));
        dialog.show();
    }


}
