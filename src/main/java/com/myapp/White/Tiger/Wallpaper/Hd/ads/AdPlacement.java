package com.myapp.White.Tiger.Wallpaper.Hd.ads;

/**
 * Where on a screen an ad is placed.
 */
public enum AdPlacement {
    /**
     * In the ad area below a screen's content.
     */
    CONTENT
}
