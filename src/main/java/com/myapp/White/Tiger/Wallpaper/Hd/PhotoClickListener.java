package com.myapp.White.Tiger.Wallpaper.Hd;

/**
 * Receives taps on the photos of the grid.
 */
public interface PhotoClickListener {

    /**
     * Called when the photo at the given adapter position is tapped.
     *
     * @param position the adapter position, or -1 when the item has none.
     */
    void onPhotoClick(int position);
}
