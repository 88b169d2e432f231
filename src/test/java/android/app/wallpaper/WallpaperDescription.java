package android.app.wallpaper;

/**
 * Test host aid, not app code. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its method signatures; the SDK 35 android-all lacks it, so WallpaperManager fails to load
 * under Robolectric. This empty class on the test class path lets the shadow load; nothing calls it.
 */
public final class WallpaperDescription {
}
