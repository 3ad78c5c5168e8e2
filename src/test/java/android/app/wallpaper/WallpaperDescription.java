package android.app.wallpaper;

/**
 * Fills a gap of the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which SDK 35's android-all lacks. Empty, so that wallpaper calls run under the shadow.
 */
public class WallpaperDescription {
}
