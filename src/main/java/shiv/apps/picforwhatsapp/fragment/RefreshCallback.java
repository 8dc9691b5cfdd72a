/*
 * On confirmation, starts a DeleteVideoTask for the fragment's selectedPosition on the thread pool
 * executor; the position is read when the user confirms, not when the callback is created.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;

import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

class RefreshCallback implements ConfirmDialogHelper.ActionCallback {
    final ItemMenuClickListener clickListener;

    RefreshCallback(ItemMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirmed() {
        clickListener.fragment.new DeleteVideoTask(clickListener.fragment.selectedPosition).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
