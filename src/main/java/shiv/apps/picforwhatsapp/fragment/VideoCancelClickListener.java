/*
 * Dialog button listener that cancels the dialog whatever button fired it.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;

/**
 * The "NO" answer of the no-connection dialog; it only closes the dialog.
 */
class VideoCancelClickListener implements DialogInterface.OnClickListener {
    final VideoListFragment videoFragment;

    VideoCancelClickListener(VideoListFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
