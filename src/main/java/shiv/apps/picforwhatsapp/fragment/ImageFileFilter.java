/*
 * FileFilter that judges by name alone: the lowercased name must end in a listed extension, so
 * "A.JPG" passes and a folder with such a name would too.
 */
package shiv.apps.picforwhatsapp.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the picture files of the saved-pictures folder: jpg, jpeg, png and gif.
 */
class ImageFileFilter implements FileFilter {
    final ImageScanTask task;

    ImageFileFilter(ImageScanTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif");
    }
}
