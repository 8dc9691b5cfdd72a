/*
 * File filter for folder listings that decides by the end of the file name alone, without opening
 * the file.
 */
package shiv.apps.picforwhatsapp.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the video files of the saved-videos folder: mp4, 3gp, mkv and webm.
 */
class VideoFileFilter implements FileFilter {
    final VideoLoadTask task;

    VideoFileFilter(VideoLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        // Lower-casing first makes the extension test ignore case, so a file named CLIP.MP4 is
        // accepted.
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
    }
}
