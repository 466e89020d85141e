/*
 * Maps each content URI straight onto an asset. The path after its leading slash names the asset,
 * openAssetFile hands out a descriptor into the APK, and getType guesses the MIME type from the
 * file extension. Rows are not supported.
 */
package com.myapp.White.Tiger.Wallpaper.Hd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets, so that the app a share picks can read a photo. The URI's path is
 * the asset's path.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens the asset named by the URI's path.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // substring(1) drops the leading slash, so a path of
            // /Gallery88503/gallery_0/tiger02.jpg opens Gallery88503/gallery_0/tiger02.jpg. openFd
            // needs the asset stored uncompressed, and any IOException, a missing asset included,
            // is reported as FileNotFoundException naming the URI.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * Returns the asset's image type, from its name.
     */
    @Override
    public String getType(Uri uri) {
        // A .jpg name gives image/jpeg, as GridTest expects; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    /**
     * The assets are read as files only: there are no rows to query, insert, delete or update.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
