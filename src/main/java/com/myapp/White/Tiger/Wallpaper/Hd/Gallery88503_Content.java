package com.myapp.White.Tiger.Wallpaper.Hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.myapp.White.Tiger.Wallpaper.Hd.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo viewer activity.
 */
public class Gallery88503_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Decides whether the parent activity can be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * An adapter for the photoPager ViewPager.
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * A ViewPager for swiping through photos.
     */
    PhotoViewPager photoPager;

    /**
     * The ID of the request code for requesting runtime permissions.
     */
    private int permissionRequestCode;

    int selectedPosition = -1;

    /**
     * When true, the photoPager ViewPager switches to the item specified in the
     * activity's starting intent.
     */
    private boolean restorePositionFromIntent = true;

    /**
     * Indicates whether it is possible to use "Set as wallpaper".
     */
    private boolean canSetWallpaper = !IntentHelper.isWallpaperUnsupported();

    /**
     * Indicates whether it is possible to use "Share".
     */
    private boolean canShare = true;

    /**
     * Indicates whether captions or other photo data is available.
     */
    private boolean captionsAvailable = false;

    /**
     * Receives notifications when the system wallpaper changes.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Used to detect when wallpaper is set.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Tracks the current state of the caption visibility preference.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Photo loader passed to each photo fragment.
     */
    private PhotoLoader photoLoader = null;

    /**
     * Returns true if this activity's parent activity can be reached.
     *
     * @return True if the parent is reachable.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Returns the resource ID of the style that overrides the DetailTheme theme for
     * this activity, with unpinned styles replaced by their pinned variants.
     *
     * @return The resource ID of the style that overrides DetailTheme.
     */
    @Override
    protected int getDetailOverridesResId() {
        // Only the two unpinned variants are swapped for their pinned counterparts. Any other
        // style is returned unchanged.
        int styleResId = super.getDetailOverridesResId();

        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleResId;
    }

    /**
     * Gets an array of class names for this app's activities that should appear in the
     * ancestry of this activity when pressing the Up button.
     *
     * @return the class names for this app's activities that should appear in the
     * ancestry of this activity.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Returns this activity's title for tracking analytics.
     *
     * @return this activity's title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery88503_activity_title);
    }

    /**
     * Sets the view with which Andromo populates the screen.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Initializes the activity and its views.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle).
     *                           Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar title.
        setToolbarTitle(R.string.Gallery88503_activity_title);

        // Set the captionsVisible variable's state based on the caption state saved in the
        // Bundle object (if any) or based on the captionsAvailable boolean.
        if (savedInstanceState != null) {
            // A restored state with no saved key defaults to true, while a fresh start uses
            // captionsAvailable.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        // Get the PhotoLoader instance.
        photoLoader = PhotoLoader.getInstance(this);

        // Register a receiver so that we can detect when the system wallpaper is changed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per instance here and unregistered in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so the two calls
        // must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        // Create a pager adapter and assign it to the ViewPager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);
        // A 16dp gap between pages, converted to pixels for the screen density. For example, at a
        // density of 2.0 this gives 32 px.
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));

        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        // When restorePositionFromIntent is true, move to the initial pager
        // position given by the starting intent.
        if (restorePositionFromIntent) {
            // A missing extra or missing extras both count as -1, which leaves the pager on its
            // first page.
            Bundle extras = getIntent().getExtras();
            int restoredPhotoIndex =
                    extras != null ? extras.getInt("index_position", -1) : -1;
            if (restoredPhotoIndex != -1) {
                // Passing false jumps straight to the item without the scroll animation.
                photoPager.setCurrentItem(restoredPhotoIndex, false);
            }
        }

        // Load an ad into the ad layout for this activity.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    /**
     * Performs cleanup when the activity is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Loads ads that have a delayed load event during activity startup.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Uses the same layout and placement as the load in onCreate.
        AdLoader.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    /**
     * Creates and returns an Intent object for sharing the photo.
     *
     * @param position the position of the current photo in the photo pager.
     * @return an Intent object for sharing the photo, or null if the photo cannot be shared.
     */
    private Intent createShareIntent(int position) {
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String path = getPhotoPath(position);
            if (path != "") {
                // Copy the photo locally and get a URI for it
                String filename = path.substring(path.lastIndexOf("."));
                // Prefixing the current time in milliseconds gives each share its own file name.
                // For example, if currentTimeMillis() returns 1234, the file becomes "1234.png".
                filename = System.currentTimeMillis() + filename;    // timestamped name
                File destinationFile;
                try {
                    destinationFile = new File(getFilesDir(), filename);
                    InputStream istream = getAssets().open(path);
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    try {
                        FileOutputStream fos = new FileOutputStream(destinationFile);
                        try {
                            while ((bytesRead = istream.read(buffer, 0, buffer.length)) > 0) {
                                fos.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        istream.close();
                    }

                    Context context = getApplicationContext();
                    String packageId = getPackageName();
                    // The authority is the package name plus ".provider" and must match the
                    // authority the FileProvider is registered under. Any exception here is caught
                    // below and makes this method return null.
                    Uri shareBitmapUri = FileProvider.getUriForFile(context, packageId + ".provider", destinationFile);
                    // Lets the app picked from the chooser read the content URI without holding
                    // storage permission itself.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareBitmapUri);

                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Creates and returns a chooser for sharing the photo.
     *
     * @param position the position of the current photo in the photo pager.
     * @return an Intent object for the chooser, or null if the photo cannot be shared.
     */
    private Intent createShareChooser(int position) {
        if (canShare) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Gets the path for the photo in the photo pager that corresponds to the provided position.
     *
     * @param position the position of the photo in the photo pager.
     * @return the photo path.
     */
    private String getPhotoPath(int position) {
        String[] photoPaths = getResources().getStringArray(R.array.Gallery88503_photo_files);
        // Positions outside the array yield the empty path, which callers treat as "no photo". The
        // returned path is relative to the assets root and is opened with getAssets().
        if (position >= 0 && position < photoPaths.length && photoPaths[position] != "") {
            return "Gallery88503/gallery_0/" + photoPaths[position];
        }
        return "";
    }

    /**
     * Sets a fragment's caption visibility.
     *
     * @param position The position of the fragment.
     * @param show     To show the caption, pass true. To hide it, pass false.
     * @param animate  Indicates whether the caption should be faded in/out or simply
     *                 hidden/shown.
     */
    private void setFragmentCaptionState(int position, boolean show, boolean animate) {
        // The range check is needed because the scroll callback passes position + 1, which is one
        // past the last page while the last page is showing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment =
                (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(show, animate);
            }
        }
    }

    /**
     * Callback triggered when a page is being scrolled.
     *
     * @param position       Position index of the first page currently being displayed.
     *                       Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset Value from [0, 1) indicating the offset from the
     *                       page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both this page and the next can be visible, so both are set to the
        // current caption state without animation.
        setFragmentCaptionState(position, captionsVisible, false);
        setFragmentCaptionState((position + 1), captionsVisible, false);
    }

    /**
     * Callback triggered when a new page has been selected.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public final void onPageSelected(int position) {
        // Clear the pager's pending state.
        photoPager.pendingState = null;

        // Hide or show captions according to the captionsVisible variable's state.
        setFragmentCaptionState(position, captionsVisible, false);
    }

    /**
     * Creates the Options menu.
     *
     * @param menu The options menu in which the items are placed.
     * @return True to proceed with the Options menu for display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // If captions are unavailable, remove the caption visibility toggle option.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            // If it cannot be used, remove "Set as wallpaper".
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add the Share option to the action bar rather than the options overflow
        // menu.
        if (canShare) {
            // The item is added in code rather than inflated, so it exists only when canShare is
            // true.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Processes items selected in the Options menu.
     *
     * @param item The Options menu item that was selected.
     * @return True if the item was handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // Toggle whether captions are visible.
                captionsVisible = !captionsVisible;
                // Only the current page gets the animated toggle. The loop below updates the other
                // cached pages without animation and skips pos, so that page is not changed twice.
                int pos = photoPager.getCurrentItem();
                setFragmentCaptionState(pos, captionsVisible, true);

                // Show or hide captions for all of the pager's cached fragments according to
                // the current state of the captionsVisible variable.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != pos && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                return true;
            }
            case R.id.share: {
                Intent chooserIntent = createShareChooser(photoPager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Sets the photo at the pager's current position as system wallpaper.
     */
    private void setAsWallpaper() {
        // Request code 2 must match the case in onRequestPermissionsResult. The rationale path
        // passes this field and the direct request below passes the literal, so the two values
        // must stay equal.
        permissionRequestCode = 2;

        // Check whether this app has write external storage permission or not.
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If this app does not have permission to write to external storage, it must
        // request permission.
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Check whether it should show UI with rationale for requesting permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Provide an additional explanation to the user.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK requests the permission. Cancel dismisses the dialog, and the
                        // wallpaper is not set.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                Gallery88503_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(
                    getString(R.string.file_save_permission_request), listener
                );
            } else {
                // Request permission immediately if an additional explanation to the
                // user isn't required.
                ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2
                );
            }
        } else {
            // Permission granted. Go ahead with the rest of the operation.
            setWallpaperAt(photoPager.getCurrentItem());
        }
    }

    /**
     * Shows a simple rationale dialog with OK and Cancel buttons.
     *
     * @param message  the rationale to display.
     * @param listener an Object that receives notifications when the user clicks a button.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create()
            .show();
    }

    /**
     * Handles the results of requesting runtime permissions.
     *
     * @param requestCode  the request code that was specified by the corresponding call
     *                     to requestPermissions().
     * @param permissions  the requested permissions.
     * @param grantResults the grant results for the corresponding permissions. This
     *                     will either be PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If the request is canceled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperAt(photoPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Creates the context menu.
     *
     * @param menu     the context menu that is being built.
     * @param v        the view for which the context menu is being built.
     * @param menuInfo extra information about the item for which the context menu
     *                 should be shown. This information will vary depending on the
     *                 class of v.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ID identifies the action in onContextItemSelected: 1 is wallpaper and 3 is
        // share. All item IDs are 0.
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Processes the selected context menu item.
     *
     * @param item The item that was selected.
     * @return False to allow normal context menu processing to proceed, true to
     * consume it here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = photoPager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        setAsWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent chooserIntent = createShareChooser(pos);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sets the photo at the provided position as system wallpaper, either directly or
     * through an app chosen by the user.
     *
     * @param position the position of the photo in the photo pager.
     */
    private void setWallpaperAt(int position) {
        // Return to avoid setting the wallpaper if it cannot be used.
        if (!canSetWallpaper) {
            return;
        }

        // Below API 9, set the wallpaper directly unless the chooser is preferred.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperSupportHelper.prefersChooser()) {
            String filename = getPhotoPath(position);
            if (filename != "") {
                try {
                    // Set a flag to detect when the wallpaper's been set.
                    wallpaperSetPending = true;

                    InputStream istream = getResources().getAssets().open(filename);
                    try {
                        WallpaperManager.getInstance(this).setStream(istream);
                    } finally {
                        istream.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Prompt the user to select an app to set the wallpaper.
            setWallpaperViaChooser(position);
        }
    }

    /**
     * Opens a chooser that allows the user to select an app to set the photo at the
     * provided position as system wallpaper.
     *
     * @param position the position of the photo in the photo pager.
     */
    private void setWallpaperViaChooser(int position) {
        // Return to avoid setting the wallpaper if it cannot be used.
        if (!canSetWallpaper) {
            return;
        }

        String filename = getPhotoPath(position);
        if (filename != "") {
            // Save photo to the Pictures directory (can't create on the filesystem within
            // the assets directory directly).
            Uri pictUri = exportPhotoToPictures(position, canSetWallpaper);
            if (pictUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File pictFile = new File(pictUri.getPath());
            Uri contentUri = getMediaStoreUri(this, pictFile);

            if (contentUri != null) {
                // Attempt to set the wallpaper.
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(contentUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                // Grants read and write access on the content URI to whichever app handles
                // ATTACH_DATA.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent
                    = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // No app found to handle the Intent. Use the helper's fallback if
                    // there is one.
                    if (WallpaperSupportHelper.hasFallback()) {
                        WallpaperSupportHelper.openFallback(this);
                        return;
                    }

                    try {
                        // Attempt to set the wallpaper via WallpaperManager.
                        if (filename != "") {
                            try {
                                // Set a flag to detect when the wallpaper's been set.
                                wallpaperSetPending = true;

                                InputStream istream = getResources().getAssets().open(filename);
                                try {
                                    WallpaperManager.getInstance(this).setStream(istream);
                                } finally {
                                    istream.close();
                                }

                                getActivityTitleForAnalytics();
                            } catch (IOException ex) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // No operation.
                    }
                }
            }
        }
    }

    /**
     * Obtains a media store URI for the provided file.
     *
     * @param context The Context to use.
     * @param file    the File for which to get a URI.
     * @return a Uri object for the file, or null if it was not found and could not
     * be inserted into the MediaStore.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks for a MediaStore row whose DATA column equals the absolute path. The first match's
        // _ID is appended to EXTERNAL_CONTENT_URI; for example, ID 42 gives that URI followed by
        // "/42".
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{filePath},
            null
        );

        // If the photo path could be found, return a URI object for it.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            // The path could not be found, but the photo file exists. Add it to the
            // Media Store database. The value for the _data key must be a string
            // representation of the file's path.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // insert can return null if the provider rejects the row, which callers treat as "no
            // URI".
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            // The photo file could not be found.
            return null;
        }
    }

    /**
     * Saves the photo at the provided position in the Pictures directory with the
     * file:// prefix.
     *
     * @param position   the position of the photo in the photo pager.
     * @param isWallpaper whether to name the photo "wallpaper".
     * @return the URI of the exported photo, or null if it could not be copied.
     */
    private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
        String path = getPhotoPath(position);
        if (path != "") {
            Uri imageUri = Uri.parse(path);
            if (imageUri != null) {
                // getLastPathSegment returns the file name, for example "tiger.jpg", and the
                // extension keeps its dot, for example ".jpg".
                String rawFile = imageUri.getLastPathSegment();
                String fileExtension = rawFile.substring(rawFile.lastIndexOf("."));
                String fileBasename;

                // With isWallpaper the base name is always "wallpaper". Repeated exports therefore
                // become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on, through
                // findAvailableFileUri.
                if (isWallpaper) {
                    if (rawFile != null && !"".equals(rawFile)) {
                        fileExtension = rawFile.substring(rawFile.lastIndexOf("."));
                        fileBasename = "wallpaper";
                    } else {
                        fileExtension = ".jpg";
                        fileBasename = "wallpaper";
                    }
                } else {
                    // Ensure the filename is set properly.
                    if (rawFile != null && !"".equals(rawFile)) {
                    } else {
                        fileExtension = ".jpg";
                        rawFile = "image";
                    }
                    fileBasename = rawFile;
                }

                // Get the "Pictures/White Tiger Wallpaper Hd" directory, or create it if it doesn't exist.
                File picturesBaseDirectory;
                // From API 8 (FROYO) the public Pictures directory is used. Earlier levels build
                // the equivalent path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesBaseDirectory
                        = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "White Tiger Wallpaper Hd"
                    );
                } else {
                    String extStorageDir = Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "White Tiger Wallpaper Hd";
                    picturesBaseDirectory = new File(extStorageDir);
                }
                if (!picturesBaseDirectory.exists()) {
                    picturesBaseDirectory.mkdirs();
                }
                String availableFileUri = picturesBaseDirectory.getAbsolutePath();

                // Find a filename that does not already exist at the target location.
                if (availableFileUri != null) {
                    availableFileUri
                        = findAvailableFileUri(
                        availableFileUri, fileBasename, fileExtension
                    );
                }

                // Set the URI for the destination file.
                Uri newImageUri;
                File fileToSave;
                if (availableFileUri != null) {
                    newImageUri = Uri.parse(availableFileUri);
                    if (newImageUri != null) {
                        fileToSave = new File(newImageUri.getPath());
                    } else {
                        fileToSave = null;
                    }
                } else {
                    newImageUri = null;
                    fileToSave = null;
                }

                // Copy the photo to the Pictures directory (can't create on the
                // filesystem within the assets directory directly).
                if (fileToSave != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. For a
                        // compressed asset it throws, and the catch below handles that.
                        copyAssetToFile(getResources().getAssets().openFd(path), fileToSave);

                        // Asks the media scanner to index the new file so that it appears in
                        // MediaStore and in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed or partial copy is removed and no URI is returned for it.
                        fileToSave.delete();
                        newImageUri = null;
                    }
                }

                return newImageUri;
            }
        }
        return null;
    }

    /**
     * Finds a filename that does not already exist at the specified location and
     * returns a URI as a String containing the file path in the URI File scheme.
     *
     * @param directoryPath the directory in which to find a filename.
     * @param basePathName  the name of the file to save.
     * @param fileExtension the file's extension.
     * @return the URI for the destination file as a String.
     */
    private static String findAvailableFileUri(String directoryPath,
            String basePathName, String fileExtension) {
        int count = 0;
        // The plain name is tried first, then a counter is inserted before the extension. For
        // example, with wallpaper.jpg and wallpaper1.jpg already present, the result ends in
        // wallpaper2.jpg. The loop stops at the first free name.
        String fileName = basePathName + fileExtension;
        File candidateFile = new File(directoryPath, fileName);

        // Append an increasing counter to the name until it is free.
        while (candidateFile.exists()) {
            count++;
            fileName = basePathName + count + fileExtension;
            candidateFile = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies the provided AssetFileDescriptor to the given File.
     *
     * @param srcFd    an AssetFileDescriptor for a file in the app's assets directory.
     * @param destFile a File for the file to be saved.
     * @throws IOException if an I/O error occurs.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Only close here when the copy failed; a successful copy closes below.
            if (!copied) {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        // This point is reached only after a successful copy, because every failure path rethrows,
        // so in and out are both non-null here.
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Called before the activity is paused / destroyed. Used to persist state data.
     *
     * @param bundle an Android.os.Bundle instance.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (bundle != null) {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Called when the activity is re-initialized after being previously shut down.
     *
     * @param savedInstanceState an Android.os.Bundle instance.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity is about to become visible.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when the user is interacting with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the user is attempting to navigate back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when the current scroll state has been changed.
     *
     * @param state The updated scroll state.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // No operation.
    }

    /**
     * Returns the activity type used for analytics.
     *
     * @return the activity type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Shows a message when a wallpaper set by this activity has been applied.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * This receiver fires for any wallpaper change, including changes made by other apps. The
         * pending flag limits the toast to changes that follow this activity's own request. As an
         * inner class, it reads and clears the activity's flag directly.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Detect when the wallpaper is set.
            if (wallpaperSetPending) {
                // Show a Toast message.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Reset the flag.
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * A fragment pager adapter for displaying photos.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps the position of each fragment instantiated through this PagerAdapter
         * to a reference for the fragment.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        /**
         * Creates an instance of the PhotoPagerAdapter class.
         *
         * @param fm The fragment manager.
         */
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the number of photo files that the pager can display.
         *
         * @return the number of photo files available for display in the pager.
         */
        @Override
        public final int getCount() {
            String[] photoPaths = getResources().getStringArray(R.array.Gallery88503_photo_files);
            return photoPaths.length;
        }

        /**
         * Returns the fragment at the selected position.
         *
         * @param position the position of the fragment to return.
         * @return the fragment at the provided position.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery88503_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery88503_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery88503_photo_captions);

                // Build the asset path of the photo from the gallery folder.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The file, title and caption arrays are all indexed by the same position, so
                    // the titles and captions arrays need at least as many entries as the files
                    // array.
                    String file = "Gallery88503/gallery_0/" + photoFiles[position];
                    String title = photoTitles[position];
                    String caption = photoCaptions[position];
                    return PhotoViewerFragment.newInstance(
                        file, title, caption, captionsVisible, photoLoader
                    );
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Clears the cached fragment reference after destroying the fragment.
         *
         * @param container The container from which the fragment can be removed.
         * @param position  The position of the fragment to be removed.
         * @param object    The fragment to be removed.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared rather than removed, so the key stays in the map with an
            // empty referent until instantiateItem replaces it.
            super.destroyItem(container, position, object);

            // Clear the reference to the fragment by position.
            WeakReference<Fragment> weakReferenceFragment
                    = fragmentCache.get(position);
            if (weakReferenceFragment != null) {
                weakReferenceFragment.clear();
            }
        }

        /**
         * Caches a fragment reference for the current position and returns the
         * fragment.
         *
         * @param container The container in which a fragment exists that is to
         *                  be cached.
         * @param position  The position of the fragment to be cached.
         * @return Returns the fragment that has been cached.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) object;

                // Cache the fragment by position.
                WeakReference<Fragment> weakReferenceFragment
                        = fragmentCache.get(position);
                // Any stale reference for this position is cleared before the fragment just
                // returned replaces it.
                if (weakReferenceFragment != null) {
                    weakReferenceFragment.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return object;
        }
    }
}
