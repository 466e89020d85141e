// Stand-in for the host's MediaStore, on the test class path only: Robolectric's own provider
// refuses the _data column, which a device keeps for an app on legacy storage (targetSdkVersion
// 28, as this app). It keeps each inserted file path under a new id and finds it by "_data=?".
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class LegacyMediaStore extends ContentProvider {

    /**
     * The paths of the images; an image's id is its index plus one.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // Matches only selectionArgs[0] against the stored paths and ignores the selection,
        // projection and sort order, which the platform MediaStore applies.
        int index = paths.indexOf(selectionArgs[0]);
        if (index != -1) {
            cursor.addRow(new Object[]{index + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows, where MediaStore deletes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
