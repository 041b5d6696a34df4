package android.app.wallpaper;

/** The host's part: Robolectric's WallpaperManager shadow names this API 36 class, which SDK 35 lacks. */
public class WallpaperDescription {
}
