/*
 * When the user confirms deleting one saved picture, starts the fragment's DeleteSingleTask for
 * the listener's grid position on the thread-pool executor, so the delete runs off the main
 * thread.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;

import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

class DeleteConfirmCallback implements ConfirmDialogHelper.ActionCallback {
    final ImageMenuListener menuListener;

    DeleteConfirmCallback(ImageMenuListener imageMenuListener){
        this.menuListener = imageMenuListener;
    }

    @Override
    public void onConfirmed() {
        ImageMenuListener imageMenuListener = this.menuListener;
        imageMenuListener.fragment.new DeleteSingleTask(imageMenuListener.position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
