/*
 * Builds and shows a font dialog on each click, with three style buttons, three size buttons and a
 * done button. Style and size live in the static SinglestatusActivity.styleMode and sizeMode
 * fields. The option listeners only rewrite those fields and the highlights, and the done listener
 * later reads them to update the pager and save preferences. Because the fields are static, a
 * choice made without pressing done stays in them the next time the dialog opens.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import shiv.apps.picforwhatsapp.R;

class FontDialogListener implements View.OnClickListener {
    /**
     * Supplies the Context for the dialog and the drawables, and every option listener reaches it
     * through owner.activity.
     */
    final SinglestatusActivity activity;

    FontDialogListener(SinglestatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Built fresh on each click, so the highlights start from the current static styleMode and
        // sizeMode.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.diloug_font);
        Button normalBtn = dialog.findViewById(R.id.btnnormal);
        Button boldBtn = dialog.findViewById(R.id.btnbold);
        Button italicBtn = dialog.findViewById(R.id.btnitalic);
        Button largeBtn = dialog.findViewById(R.id.btnlarge);
        Button smallBtn = dialog.findViewById(R.id.btnsmall);
        Button mediumBtn = dialog.findViewById(R.id.btnmedium);
        // Highlights the current style with unselectbtnborder. A style other than normal, bold or
        // italic leaves all three buttons unchanged, and a null styleMode throws at equals.
        if (SinglestatusActivity.styleMode.equals("normal")) {
            normalBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
            boldBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            italicBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
        } else if (SinglestatusActivity.styleMode.equals("bold")) {
            normalBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            italicBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            boldBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
        } else if (SinglestatusActivity.styleMode.equals("italic")) {
            normalBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            boldBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            italicBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
        }

        // Each style listener highlights a fixed position, so the order matters. Normal gets its
        // own button first. Italic and bold each get theirs third, which is why bold is passed
        // normal, italic, bold rather than the declaration order.
        normalBtn.setOnClickListener(new NormalFontListener(this, normalBtn, boldBtn, italicBtn));
        boldBtn.setOnClickListener(new BoldFontListener(this, normalBtn, italicBtn, boldBtn));
        italicBtn.setOnClickListener(new ItalicFontListener(this, normalBtn, boldBtn, italicBtn));
        // Sizes follow the same rule as styles: unselectbtnborder on the current size and
        // buttonborder on the rest. An unknown size leaves the buttons as laid out, and a null
        // sizeMode throws at equals.
        if (SinglestatusActivity.sizeMode.equals("large")) {
            largeBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
            mediumBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            smallBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
        } else if (SinglestatusActivity.sizeMode.equals("medium")) {
            largeBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            mediumBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
            smallBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
        } else if (SinglestatusActivity.sizeMode.equals("small")) {
            largeBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            mediumBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonborder));
            smallBtn.setBackground(ContextCompat.getDrawable(activity, R.drawable.unselectbtnborder));
        }

        // All three size listeners receive the buttons in large, medium, small order, and each
        // highlights its own position in that order.
        largeBtn.setOnClickListener(new LargeSizeListener(this, largeBtn, mediumBtn, smallBtn));
        mediumBtn.setOnClickListener(new MediumSizeListener(this, largeBtn, mediumBtn, smallBtn));
        smallBtn.setOnClickListener(new SmallSizeListener(this, largeBtn, mediumBtn, smallBtn));
        Button doneBtn = dialog.findViewById(R.id.btndone);

        // Only the done button applies and saves the choices. If the dialog is dismissed some
        // other way, the static fields keep any changed value but the pager and preferences are
        // left untouched.
        doneBtn.setOnClickListener(new FontDoneListener(this, dialog));
        dialog.show();

    }
}
