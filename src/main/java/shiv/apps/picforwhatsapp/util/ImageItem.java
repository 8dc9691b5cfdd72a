/*
 * Mutable record of one file path and a selected flag, kept in public fields that callers read and
 * write directly.
 */
package shiv.apps.picforwhatsapp.util;

/**
 * A saved file in the downloads grids: its path and whether it is selected. Equality is identity.
 * The scans pass true for each file they list; a new item starts unselected.
 */
public class ImageItem {
    public String path;
    public boolean selected;

    public ImageItem(String path, boolean listed) {
        this.path = path;
    }
}
