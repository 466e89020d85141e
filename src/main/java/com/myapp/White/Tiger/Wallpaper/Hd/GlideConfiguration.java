package com.myapp.White.Tiger.Wallpaper.Hd;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Provides configuration settings for the Glide image loading library.
 */
public class GlideConfiguration implements a {

    /**
     * Applies global configuration options to a GlideBuilder object.
     *
     * @param builder a GlideBuilder object used to configure Glide's global settings.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // Decode images in the 8888 pixel format rather than 565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
