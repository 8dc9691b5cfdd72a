/*
 * Closes the Trending screen's no-connection dialog through cancel(), so any cancel listener on it
 * runs before the dialog is dismissed.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;

class HomeCancelClickListener implements DialogInterface.OnClickListener {
    final TrendingFragment fragment;

    HomeCancelClickListener(TrendingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
