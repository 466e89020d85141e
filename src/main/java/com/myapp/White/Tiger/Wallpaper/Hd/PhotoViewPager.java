/*
 * Adds to ViewPager only the package-visible pendingState field. The two constructors serve
 * creation in code and inflation from a layout, which passes its attributes.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager through which the photo viewer swipes.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * A state waiting to be applied; the viewer clears it once a page is selected.
     */
    Parcelable pendingState;

    /**
     * Creates a pager in code.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Creates a pager from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
