/*
 * Reports whether wallpapers are off limits, reading the application instance so that callers need
 * no context.
 */
package com.mivorio.dev898163.app1029326;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * Whether the device does not support wallpapers or does not let this user set one.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Below API 24 (N) these checks do not exist, so older devices are never reported as
        // restricted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }
}
