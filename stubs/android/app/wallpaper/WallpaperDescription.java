package android.app.wallpaper;

/**
 * Stand-in, for the tests' host only: Robolectric 4.18.1's ShadowWallpaperManager names this
 * SDK 36 class in its members, and SDK 35's android-all lacks it, so WallpaperManager cannot load
 * under Robolectric without it. Nothing calls it; the SDK 35 wallpaper calls never reach it.
 */
public final class WallpaperDescription {
}
