package shiv.apps.picforwhatsapp.util;

/**
 * A saved file in the downloads grids: its path and whether it is selected. Equality is identity.
 */
public class ImageItem {
    public String path;
    public boolean selected;

    public ImageItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}
