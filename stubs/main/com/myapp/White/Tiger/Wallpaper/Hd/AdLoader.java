// Stand-in for the ad service, which is not rebuilt here: it shows no ad and hides the ad area.
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.myapp.White.Tiger.Wallpaper.Hd.ads.AdPlacement;

/**
 * Loads the ads of a screen into its ad area.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Loads the content ad into the ad area; the stand-in hides the area.
     *
     * @param activity the screen.
     * @param adLayout the screen's ad area.
     */
    public static void loadInto(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the ad of a placement into the ad area; the stand-in hides the area.
     *
     * @param activity  the screen.
     * @param adLayout  the screen's ad area.
     * @param placement where the ad is placed.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        loadInto(activity, adLayout);
    }
}
