/*
 * Holds one process-wide map from asset path to loaded photo. load answers from the map or starts
 * the caller's ThumbnailLoadTask, and that task's onPostExecute calls put, so later loads of the
 * same path hit the map. Nothing removes entries.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: it keeps each photo loaded so far, so that a view bound again gets it
 * at once, and loads the others in the background.
 */
public final class PhotoLoader {

    /**
     * AppStart sets this field to null by reflection under the name instance, so renaming it
     * breaks the tests' fresh start.
     */
    private static PhotoLoader instance;

    /**
     * The loaded photos by asset path.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private PhotoLoader() {
    }

    /**
     * Returns the one instance of the loader.
     *
     * @param context a Context of the app.
     * @return the loader.
     */
    public static synchronized PhotoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    /**
     * Returns the photo at the asset path if it is loaded already, or else starts the task that
     * loads it.
     *
     * @param assetPath the photo's path in the assets.
     * @param task      the task that loads the photo into its view.
     * @return the loaded photo, or null while the task loads it.
     */
    public BitmapDrawable load(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Each miss starts the given task, so two views asking for the same uncached path both
            // load it, and the later put replaces the earlier photo.
            task.execute();
        }
        return drawable;
    }

    /**
     * Keeps a loaded photo for the views that are bound to it later.
     *
     * @param assetPath the photo's path in the assets.
     * @param drawable  the loaded photo.
     */
    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
