/*
 * On click, starts a DownloadTask for the image at the activity's current position, then closes
 * the dialog it was built with.
 */
package shiv.apps.picforwhatsapp.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class ConfirmDownloadListener implements View.OnClickListener {
    final ViewImageActivity activity;
    final Dialog dialog;

    ConfirmDownloadListener(ViewImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The thread-pool executor lets this download run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        this.activity.new DownloadTask(this.activity.items.get(this.activity.currentPosition).path).executeOnExecutor(AsyncTask
                .THREAD_POOL_EXECUTOR);
        this.dialog.dismiss();
    }
}
