/*
 * Fills the shared SavedPicturesFragment.pictures list in the background from the DP_Images/Photo
 * folder on external storage. It then builds a three-column grid adapter over that list on the
 * main thread and wires it to the fragment. Files pass ImageFileFilter, are sorted by
 * FileComparator and appended, and then the whole list is reversed.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import shiv.apps.picforwhatsapp.adapter.ImageGridAdapter;
import shiv.apps.picforwhatsapp.util.ImageItem;

class ImageScanTask extends AsyncTask<Void, Void, Void> {
    final SavedPicturesFragment fragment;

    ImageScanTask(SavedPicturesFragment savedPicturesFragment) {
        this.fragment = savedPicturesFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File[] files = null;
        // Only one directory is scanned. When it is missing or not a directory, listFiles returns
        // null, and the null checks below leave the list untouched.
        for (String path : new String[]{Environment.getExternalStorageDirectory() + "/DP_Images/Photo"}) {
            File directory = new File(path);
            files = directory.listFiles(new ImageFileFilter(this));
        }

        if (files != null) {
            Arrays.sort(files, new FileComparator(this));
        }

        if (files != null) {
            for (File file : files) {
                SavedPicturesFragment.pictures.add(new ImageItem(file.getAbsolutePath(), true));
            }
        }

        if (!SavedPicturesFragment.pictures.isEmpty()) {
            // Puts entries in the opposite of the comparator's order, e.g. files sorted a, b, c
            // appear as c, b, a. It reverses the whole shared list, including any entries it held
            // before this scan.
            Collections.reverse(SavedPicturesFragment.pictures);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // Runs on the main thread after the scan. The fragment gets the open and select callbacks,
        // and updateEmptyView comes last, after the adapter is attached.
        this.fragment.adapter = new ImageGridAdapter(this.fragment.getActivity(), SavedPicturesFragment.pictures, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.fragment.context, 3);
        this.fragment.recyclerView.setLayoutManager(gridLayoutManager);
        this.fragment.recyclerView.setHasFixedSize(true);
        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        this.fragment.adapter.setOpenListener(this.fragment);
        this.fragment.adapter.setSelectListener(this.fragment);
        this.fragment.updateEmptyView();
        super.onPostExecute(param);
    }
}
