package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 class. Robolectric 4.18.1's ShadowWallpaperManager names it
 * in its method signatures, so on SDK 35, which lacks it, WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
