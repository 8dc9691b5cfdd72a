/*
 * Records bold in the static SinglestatusActivity.styleMode and moves the highlight inside the
 * font dialog. Nothing reaches the pager or the preferences until the done button's listener runs.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class BoldFontListener implements View.OnClickListener {
    final FontDialogListener owner;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    BoldFontListener(FontDialogListener owner, Button firstButton, Button secondButton, Button thirdButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View view) {
        // FontDialogListener passes the buttons in the order normal, italic, bold, so thirdButton
        // is the bold button and is the only one that gets unselectbtnborder.
        SinglestatusActivity.styleMode = "bold";
        firstButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        secondButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        thirdButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.unselectbtnborder));
    }
}
