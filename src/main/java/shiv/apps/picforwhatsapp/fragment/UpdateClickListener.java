/*
 * Handles the positive button of an update prompt raised by TrendingFragment's TrendingLoadTask.
 * It saves the boolean "updateversiom" as true through the fragment's prefsEditor. commit() writes
 * that value synchronously, before the update link opens through ACTION_VIEW.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final TrendingFragment.TrendingLoadTask prompt;

    UpdateClickListener(TrendingFragment.TrendingLoadTask prompt) {
        super();
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.prompt.fragment.prefsEditor.putBoolean("updateversiom", true);
        this.prompt.fragment.prefsEditor.commit();

        // Show the update page
        this.prompt.fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(this.prompt.fragment.updateLink)));
    }
}
