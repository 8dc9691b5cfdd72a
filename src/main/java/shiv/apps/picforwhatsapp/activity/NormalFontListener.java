/*
 * Records normal in the static SinglestatusActivity.styleMode and updates the style highlight in
 * the font dialog. The pager is only restyled and the choice only saved when done is pressed.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class NormalFontListener implements View.OnClickListener {
    final FontDialogListener owner;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    NormalFontListener(FontDialogListener owner, Button firstButton, Button secondButton, Button thirdButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View view) {
        // FontDialogListener passes normal, bold, italic, so firstButton is the normal button and
        // alone gets unselectbtnborder.
        SinglestatusActivity.styleMode = "normal";
        firstButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.unselectbtnborder));
        secondButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        thirdButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
    }
}
