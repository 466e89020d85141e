// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
// which SDK 35 lacks; this empty class, on the test class path only, lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
