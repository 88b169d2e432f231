/*
 * Checks the package manager, through the application instance, for activities that can handle
 * wallpaper intents, and starts the system picker when asked.
 */
package com.mivorio.dev898163.app1029326;

import android.app.Activity;
import android.content.Intent;

/**
 * Which wallpaper activities the device has.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Whether some activity takes an image to set it as something (ATTACH_DATA).
     */
    public static boolean usesSetAsChooser() {
        return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether some activity picks a wallpaper (SET_WALLPAPER).
     */
    public static boolean hasAlternativePicker() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativePicker(Activity activity) {
        // This throws ActivityNotFoundException when no activity handles the intent;
        // hasAlternativePicker answers that question in advance.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handles(Intent intent) {
        // Query flags of 0 apply no extra filtering; an empty result means no handler.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
