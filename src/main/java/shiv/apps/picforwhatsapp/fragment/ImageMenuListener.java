/*
 * Handles the choice made in a saved picture's options list, acting on the entry at the stored
 * adapter position in the shared SavedPicturesFragment.pictures list. Index 0 shares the picture,
 * 1 asks for confirmation before deleting it, 2 sets it as wallpaper in the background, and 3 puts
 * the fragment into multi-select mode. Any other index does nothing.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import java.io.File;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

 class ImageMenuListener implements DialogInterface.OnClickListener {
    final SavedPicturesFragment fragment;
    final int position;

     ImageMenuListener(SavedPicturesFragment savedPicturesFragment,int adapterPosition){
        this.fragment=savedPicturesFragment;
        this.position=adapterPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent shareIntent;
        Uri imageUri;

        switch (which) {
            case 0:
                // On Lollipop and later with the permission granted, the stored path is parsed as
                // a URI and wrapped in a DocumentFile. Otherwise it is treated as a file path and
                // exposed through FileProvider under the package name plus ".provider", which must
                // match the provider's declared authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(this.fragment.getActivity()).booleanValue()) {
                    imageUri = DocumentFile.fromSingleUri(this.fragment.getActivity(), Uri.parse(SavedPicturesFragment.pictures.get(this.position).path))
                            .getUri();
                } else {
                    imageUri = FileProvider.getUriForFile(this.fragment.getActivity(), this.fragment.getActivity().getPackageName() + ".provider", new File(SavedPicturesFragment.pictures.get(this.position).path));
                }
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                this.fragment.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;
            case 1:
                // Deletion waits for the user, since DeleteConfirmCallback starts the task only on
                // confirm. The dialog is shown on MyDownloadsActivity.instance, not on the
                // fragment's own activity.
                ConfirmDialogHelper.showConfirmDialog(MyDownloadsActivity.instance, new DeleteConfirmCallback(this));
                break;
            case 2:
                new WallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The interstitial is requested right after the wallpaper task is queued, without
                // waiting for it to finish.
                UtilityControl.getInstance().showInterstitialIfReady();
                break;
            case 3:
                // Switches the visible menu group, sets editMode and shows the check box on this
                // item, so multi-select starts with it.
                this.fragment.optionsMenu.setGroupVisible(R.id.defaultMenu, false);
                this.fragment.optionsMenu.setGroupVisible(R.id.editedMenu, true);
                this.fragment.editMode = true;
                this.fragment.adapter.setCheckVisibility(this.position, View.VISIBLE);
                return;
        }
    }
}
