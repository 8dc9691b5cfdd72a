/*
 * Comparator on File.lastModified; Long.compare avoids the overflow that subtracting timestamps
 * could cause, and equal times compare as equal.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.os.AsyncTask;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first. Used by ImageScanTask and VideoLoadTask.
 */
class FileComparator implements Comparator<File> {
    final AsyncTask<Void, Void, Void> task;

    FileComparator(AsyncTask<Void, Void, Void> task) {
        this.task = task;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
