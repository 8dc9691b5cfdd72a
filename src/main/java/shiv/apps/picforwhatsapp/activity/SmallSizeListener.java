/*
 * Records small in the static SinglestatusActivity.sizeMode and updates the size highlight in the
 * font dialog. The pager only changes size when the done listener applies sizeMode.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class SmallSizeListener implements View.OnClickListener {
    final FontDialogListener owner;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    SmallSizeListener(FontDialogListener owner, Button firstButton, Button secondButton, Button thirdButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View view) {
        // Buttons arrive in large, medium, small order, so thirdButton is the small button and is
        // the one marked with unselectbtnborder.
        SinglestatusActivity.sizeMode = "small";
        firstButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        secondButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.buttonborder));
        thirdButton.setBackground(ContextCompat.getDrawable(owner.activity, R.drawable.unselectbtnborder));

    }
}
