/*
 * Sets the saved picture at the menu listener's position as the device wallpaper off the main
 * thread, with a toast before and after. The file is decoded through MediaStore and passed to
 * WallpaperManager, and the screen size from UtilityControl is suggested as the desired
 * dimensions. wallpaperSet records whether setBitmap succeeded, and onPostExecute picks its
 * message from it.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import shiv.apps.picforwhatsapp.adapter.UtilityControl;

class WallpaperTask extends AsyncTask<Void, Void, Void> {
    final ImageMenuListener menuListener;
    /**
     * Written on the background thread and read in onPostExecute. It stays false on any decode or
     * set failure.
     */
    boolean wallpaperSet;

    WallpaperTask(ImageMenuListener imageMenuListener){
        this.menuListener = imageMenuListener;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        Bitmap bitmap = null;
        try {
            // The path is read from the shared pictures list when the task runs, not when the menu
            // item was chosen.
            bitmap = MediaStore.Images.Media.getBitmap(this.menuListener.fragment.getActivity().getContentResolver(), Uri.fromFile(new File(SavedPicturesFragment.pictures.get(this.menuListener.position).path)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A picture that can't be read or decoded leaves the wallpaper as it was.
        if (bitmap == null) {
            return null;
        }
        WallpaperManager instance = WallpaperManager.getInstance(this.menuListener.fragment.getActivity());
        try {
            instance.setBitmap(bitmap);
            // If setBitmap throws, both the size hint and the success flag are skipped, so the
            // user sees "Try again later".
            instance.suggestDesiredDimensions(UtilityControl.screenWidth, UtilityControl.screenHeight);
            wallpaperSet = true;
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(this.menuListener.fragment.getActivity(), "Applying...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostExecute(Void param) {
        // A failure above is told as such.
        Toast.makeText(this.menuListener.fragment.getActivity(), wallpaperSet ? "Wallpaper Set" : "Try again later", Toast.LENGTH_SHORT).show();
    }
}
