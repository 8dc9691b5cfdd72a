/*
 * Handles the choice made in an item's dialog menu for the video at position in fragment.videos.
 * Choice 0 shares the video through a chooser, 1 asks for confirmation before deleting, and 2 puts
 * the fragment into selection mode with this item selected; any other value does nothing.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import java.io.File;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.MyDownloadsActivity;
import shiv.apps.picforwhatsapp.adapter.UtilityControl;
import shiv.apps.picforwhatsapp.util.ConfirmDialogHelper;

class ItemMenuClickListener implements DialogInterface.OnClickListener {
    final SavedVideosFragment fragment;
    /**
     * Index into fragment.videos of the item whose menu was opened.
     */
    final int position;

    ItemMenuClickListener(SavedVideosFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Uri uri;
                // From API 21, when UtilityControl.hasPermission passes, the stored path is parsed
                // as a URI string and wrapped with DocumentFile. Otherwise it is treated as a file
                // path and turned into a content URI through FileProvider, whose authority is the
                // package name plus ".provider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UtilityControl.hasPermission(fragment.getActivity())) {
                    uri = DocumentFile.fromSingleUri(fragment.getActivity(), Uri.parse((fragment.videos.get(position).path))).getUri();
                } else
                    uri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(fragment.videos.get(position).path));

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // createChooser asks the user to pick the receiving app each time instead of
                // reusing a default.
                fragment.startActivity(Intent.createChooser(sharingIntent, "Share Image"));


                break;
            case 1:
                //Delete item
                ConfirmDialogHelper.showConfirmDialog(MyDownloadsActivity.instance, new RefreshCallback(ItemMenuClickListener.this));

                break;
            case 2:
                //Select item
                fragment.optionsMenu.setGroupVisible(R.id.defaultMenu, false);
                fragment.optionsMenu.setGroupVisible(R.id.editedMenu, true);
                fragment.inSelectionMode = true;
                fragment.adapter.selectItem(position, View.VISIBLE);

                break;
        }
    }
}
