/*
 * Looks up an activity's position in the R.array.activity_000_classes resource by exact match of
 * its fully qualified runtime class name. A subclass, or any class not listed under that exact
 * name, gets -1.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;

import java.util.Arrays;

/**
 * Finds an activity's page among the app's activities.
 */
public final class PageIndexHelper {

    private PageIndexHelper() {
    }

    /**
     * Returns the activity's index in R.array.activity_000_classes.
     *
     * @param activity the activity to look up.
     * @return the index, or -1 when the activity is not listed.
     */
    public static int getPageIndex(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classes).indexOf(activity.getClass().getName());
    }
}
