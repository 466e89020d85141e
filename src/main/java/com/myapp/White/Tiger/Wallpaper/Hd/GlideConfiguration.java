package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Provides configuration settings for the Glide image loading library.
 */
public class GlideConfiguration implements GlideModule {

    /**
     * Applies global configuration options to a GlideBuilder object.
     *
     * @param context the application context.
     * @param builder a GlideBuilder object used to configure Glide's global settings.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Decode images in the 8888 pixel format rather than 565.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Registers no components of its own: Glide's defaults load the app's assets.
     *
     * @param context the application context.
     * @param glide   the Glide instance being set up.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
