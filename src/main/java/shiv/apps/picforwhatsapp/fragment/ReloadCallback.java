/*
 * When the user confirms, starts the fragment's DeleteSelectedTask on the thread-pool executor
 * with the path list given at construction, so the bulk delete happens only after the user agrees.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;

import java.util.ArrayList;

import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

class ReloadCallback implements ConfirmDialogHelper.ActionCallback {
    final SavedPicturesFragment fragment;
    final ArrayList paths;

    ReloadCallback(SavedPicturesFragment savedPicturesFragment, ArrayList arrayList){
    this.fragment=savedPicturesFragment;
    this.paths=arrayList;
}

    @Override
    public void onConfirmed() {
        this.fragment.new DeleteSelectedTask(this.paths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
