/*
 * Starts the given intent from the given activity with nothing added: no flags, no request for a
 * result, and no handling of an intent that no app resolves.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the app to another.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Starts the activity that the intent names.
     *
     * @param activity the activity to start it from.
     * @param intent   the intent of the activity to start.
     */
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
