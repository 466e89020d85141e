/*
 * Each task serves one ImageView and one asset path. The constructor fixes the target size from
 * the view's layout params, and doInBackground blocks on Glide for the bitmap. onPostExecute, back
 * on the main thread, stores the photo through PhotoLoader.put and shows it only when the view's
 * tag still names this path.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

/**
 * Loads a photo from the assets through Glide off the main thread, keeps it in the PhotoLoader
 * and shows it in its view.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;
    private final Context context;
    private final int width;
    private final int height;

    /**
     * Creates a task that loads a photo into a view.
     *
     * @param view      the view to show the photo in; its tag holds the path it waits for.
     * @param assetPath the photo's path in the assets.
     */
    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        // The application context outlives the view's activity, and it is what Glide and
        // PhotoLoader receive here.
        this.context = view.getContext().getApplicationContext();
        // A view with a fixed size, as the grid's cells have, gets the photo at that size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they also load the photo at its original
        // size. Params of 120 by 120 px request a 120 by 120 bitmap.
        width = params != null && params.width > 0 ? params.width : Target.SIZE_ORIGINAL;
        height = params != null && params.height > 0 ? params.height : Target.SIZE_ORIGINAL;
    }

    /**
     * Gets the photo's bitmap from Glide, so that the app's GlideConfiguration applies.
     */
    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            Bitmap bitmap = Glide.with(context).load("file:///android_asset/" + assetPath)
                    .asBitmap().into(width, height).get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (InterruptedException | ExecutionException e) {
            // A failed or interrupted load returns null, so onPostExecute stores and shows nothing
            // and the view keeps its tag.
            return null;
        }
    }

    /**
     * Keeps the photo and shows it while the view still waits for it.
     */
    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        PhotoLoader.getInstance(context).put(assetPath, drawable);
        // A recycled view may wait for another photo by now.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
