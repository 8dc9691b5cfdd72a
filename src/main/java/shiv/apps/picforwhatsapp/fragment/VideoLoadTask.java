/*
 * Lists the files in DP_Images/video on external storage that pass VideoFileFilter and sorts them
 * with FileComparator. It appends them to fragment.videos and reverses that list, all off the main
 * thread. Then, on the main thread, it attaches a SelectableVideoAdapter with a two-column grid to
 * the fragment's RecyclerView and updates the empty view.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import shiv.apps.picforwhatsapp.adapter.SelectableVideoAdapter;
import shiv.apps.picforwhatsapp.util.ImageItem;

class VideoLoadTask extends AsyncTask<Void, Void, Void> {
    final SavedVideosFragment fragment;

    VideoLoadTask(SavedVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // listFiles returns null when the folder is missing or cannot be read, which is why both
        // steps below check for null.
        File[] listFile = null;
        String Imagespath[] = {Environment.getExternalStorageDirectory() + "/DP_Images/video"};

        // Each pass overwrites listFile, so only the results from the last path are kept; the
        // array holds one path.
        for (String path : Imagespath) {
            File file = new File(path);
            listFile = file.listFiles(new VideoFileFilter(this));
        }

        if (listFile != null)
            Arrays.sort(listFile, new FileComparator(this));

        if (listFile != null) {
            for (File file : listFile) {
                fragment.videos.add(new ImageItem(file.getAbsolutePath(), true));
            }
        }

        // Reverses the whole of fragment.videos after sorting. For example, a FileComparator order
        // of A, B, C ends up as C, B, A.
        if (!fragment.videos.isEmpty())
            Collections.reverse(fragment.videos);

        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        // onPostExecute runs on the main thread, where the RecyclerView and adapter may be set up.
        fragment.adapter = new SelectableVideoAdapter(fragment.getActivity(), fragment.videos);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getActivity().getApplicationContext(), 2);
        fragment.recyclerView.setLayoutManager(gridLayoutManager);

        fragment.recyclerView.setHasFixedSize(true);

        fragment.recyclerView.setAdapter(fragment.adapter);
        // The fragment itself receives both taps and long presses on items.
        fragment.adapter.setOnItemClickListener(fragment);
        fragment.adapter.setOnItemLongClickListener(fragment);
        // Called after the adapter is attached, so the empty state reflects the loaded list.
        fragment.updateEmptyView();

        super.onPostExecute(s);
    }
}
