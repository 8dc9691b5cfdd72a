/*
 * Once the user confirms, starts the fragment's DeleteSelectedTask for the given items on
 * AsyncTask's thread pool executor instead of the serial default.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;

import java.util.ArrayList;

import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

class ItemsCallback implements ConfirmDialogHelper.ActionCallback {
    final SavedVideosFragment fragment;
    final ArrayList items;

    ItemsCallback(SavedVideosFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onConfirmed() {
        fragment.new DeleteSelectedTask(items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
