/*
 * Answers fixed build questions (wallpaper support, alternate store), tells the device's store
 * from Build.MANUFACTURER, turns a store sublink into the Amazon form, and opens a link with one
 * fallback. The constants and the methods that return them give every caller the same answer for
 * the life of the build. Only isAmazonStore and openLink depend on the device.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What this build of the app may do, and the opening of links.
 */
public final class IntentHelper {

    /**
     * This build sets wallpapers.
     */
    private static final boolean WALLPAPER_UNSUPPORTED = false;

    private static final String DETAILS_PREFIX = "details?id=";

    private IntentHelper() {
    }

    /**
     * Returns true when setting wallpapers is unsupported in this build.
     */
    public static boolean isWallpaperUnsupported() {
        return WALLPAPER_UNSUPPORTED;
    }

    /**
     * Returns true on an Amazon device, whose store is Amazon's.
     */
    public static boolean isAmazonStore() {
        // The comparison ignores case, so "AMAZON" and "amazon" also match; a null MANUFACTURER
        // gives false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Returns the Amazon store's path for the app of a store sublink.
     *
     * @param sublink a sublink such as "details?id=" followed by a package.
     * @return "android?p=" and the package, or "" when the sublink names no app.
     */
    public static String getAmazonAppId(String sublink) {
        // For example, "details?id=com.example.app" gives "android?p=com.example.app". The bare
        // prefix, or any other sublink, gives "". A null sublink throws NullPointerException.
        if (sublink.startsWith(DETAILS_PREFIX) && sublink.length() > DETAILS_PREFIX.length()) {
            return "android?p=" + sublink.substring(DETAILS_PREFIX.length());
        }
        return "";
    }

    /**
     * Returns true when the app links to a store other than Google Play and Amazon; this build
     * does not.
     */
    public static boolean isAlternateStore() {
        return false;
    }

    /**
     * Returns the alternate store's link for a sublink.
     *
     * @return "", as this build has no alternate store.
     */
    public static String getAlternateStoreLink(Context context, String sublink) {
        return "";
    }

    /**
     * Opens a link, or its fallback when no app takes it, or else says that neither opens.
     *
     * @param context  the Context to start the link from.
     * @param uri      the link to open.
     * @param fallback the link to open when no app takes the first.
     */
    public static void openLink(Context context, String uri, String fallback) {
        try {
            // ActivityNotFoundException is the only failure caught. The fallback is tried only
            // when no app resolves the first link, and the toast appears only when neither
            // resolves.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
