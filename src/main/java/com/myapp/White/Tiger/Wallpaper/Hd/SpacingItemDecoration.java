/*
 * Converts a dp spacing to whole pixels once, at construction, and gives that value as the offset
 * on all four sides of every cell.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Adds the same spacing around each cell of a RecyclerView.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * Creates a decoration with the given spacing.
     *
     * @param context the context whose display density converts the spacing to pixels.
     * @param dp      the spacing in density-independent pixels.
     */
    public SpacingItemDecoration(Context context, float dp) {
        // applyDimension multiplies by the display density, and the cast drops the fraction. For
        // example, 4 dp at density 1.5 gives 6 px; at 1.33 it gives 5.32, so 5 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Puts the spacing on every side of the cell.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
