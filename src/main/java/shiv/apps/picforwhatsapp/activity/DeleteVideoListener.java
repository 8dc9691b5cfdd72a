/*
 * Click handler for a ViewVideoActivity dialog. It closes the dialog and deletes the video at the
 * activity's filePath. It then asks the media store to rescan that path and refreshes the
 * saved-videos list if its fragment instance exists. Finally it finishes the activity, so the
 * deleted video is no longer on screen.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.io.File;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.fragment.SavedVideosFragment;

class DeleteVideoListener implements View.OnClickListener {
    final ViewVideoActivity activity;
    final Dialog dialog;

    DeleteVideoListener(ViewVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // From Lollipop on, with the granted permission, filePath is parsed as a document Uri and
        // deleted through DocumentFile; otherwise it is treated as a plain file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(this.activity.getApplicationContext())) {
            android.support.v4.provider.DocumentFile.fromSingleUri(this.activity.getApplicationContext(), Uri.parse(this.activity.filePath)).delete();
        } else {
            new File(this.activity.filePath).delete();
        }
        UtilityControl.refreshMediaStore(ViewVideoActivity.appContext, new File(this.activity.filePath), "video/*");
        try {
            if (SavedVideosFragment.instance != null) {
                SavedVideosFragment.instance.refreshSelection();
            }
        } catch (Exception e) {
        }
        this.activity.finish();
    }
}
