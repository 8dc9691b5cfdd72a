package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 type in its methods; SDK 35 has
 * none, so without it the shadow (and WallpaperManager) fails to load.
 */
public final class WallpaperDescription {
}
