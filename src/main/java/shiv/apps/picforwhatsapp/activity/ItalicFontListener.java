/*
 * Records italic in the static SinglestatusActivity.styleMode and updates the highlight in the
 * font dialog. The pager is only restyled and the choice only saved when done is pressed.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class ItalicFontListener implements View.OnClickListener {
    final FontDialogListener owner;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    ItalicFontListener(FontDialogListener owner, Button firstButton, Button secondButton, Button thirdButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View view) {
        // FontDialogListener passes normal, bold, italic, so thirdButton is the italic button and
        // alone gets unselectbtnborder.
        SinglestatusActivity.styleMode = "italic";
        firstButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        secondButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        thirdButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.unselectbtnborder));

    }
}
