/*
 * Reports two fixed build choices for setting a wallpaper and can start the system's picker. With
 * the constants as they are, prefersChooser returns true and hasFallback returns false.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper: through the "Set as" chooser, and directly through
 * WallpaperManager when no chooser is there.
 */
public final class WallpaperSupportHelper {

    /**
     * The chooser is used.
     */
    private static final boolean CHOOSER_PREFERRED = true;

    /**
     * Without a chooser the wallpaper is set directly, with no prompt for the system's picker.
     */
    private static final boolean PICKER_FALLBACK = false;

    private WallpaperSupportHelper() {
    }

    /**
     * Returns true when the "Set as" chooser is used.
     */
    public static boolean prefersChooser() {
        return CHOOSER_PREFERRED;
    }

    /**
     * Returns true when, without a chooser, the system's wallpaper picker is offered.
     */
    public static boolean hasFallback() {
        return PICKER_FALLBACK;
    }

    /**
     * Starts the system's wallpaper picker.
     *
     * @param activity the activity to start it from.
     */
    public static void openFallback(Activity activity) {
        // The intent carries no photo; it only opens the system's screen for choosing a wallpaper.
        // ActivityNotFoundException is not caught here.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
