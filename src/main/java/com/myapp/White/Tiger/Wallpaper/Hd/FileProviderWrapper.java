package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives content URIs for the app's files through the support library's FileProvider.
 */
public final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    /**
     * Returns the content URI of a file.
     *
     * @param context   a Context of the app.
     * @param authority the authority of the FileProvider in the manifest.
     * @param file      the file.
     * @return the file's content URI.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
