/*
 * Shows the app's bundled asset photos as a grid of square thumbnails sized to the screen. A tap
 * opens a detail screen, and a long press lets the user share the photo through a content URI or
 * set it as wallpaper. The wallpaper action first checks storage write permission and keeps the
 * chosen position in pendingItemId, so onRequestPermissionsResult can resume it. setWallpaper
 * either streams the asset straight into WallpaperManager, or copies it to the public Pictures
 * folder, gets a MediaStore URI for the copy and launches an attach-data chooser. The receiver
 * registered in onCreate shows a success toast only while wallpaperPending is set by a direct
 * stream write. The nested adapter loads thumbnails through a loader and reports taps and context
 * menu choices back to the activity by adapter position.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This activity displays a grid of photo thumbnails. Tapping a thumbnail opens the photo's
 * content view; a long press offers setting it as wallpaper or sharing it.
 */
public class Gallery88503 extends AndromoActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and shared by all instances. The nested view holder also
     * reads it to decide whether to attach a context menu and add the wallpaper item.
     */
    private static boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();
    /**
     * Gates both the share menu item in the view holder and the share handling in
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    /**
     * A single static checker used by every instance of this activity to answer isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
     /**
      * Assigned in onCreate only when the layout has a recycler view, so it stays null otherwise.
      */
     PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means the index has not been resolved yet, and onCreate fills it in from PageIndexHelper.
     */
    int pageIndex = -1;
    /**
     * Set to 2 when the wallpaper item is chosen. The rationale dialog passes it as the permission
     * request code, so it must match the 2 that onRequestPermissionsResult tests.
     */
    int pendingAction;
    /**
     * Adapter position of the photo waiting for storage permission, read again once the permission
     * is granted.
     */
    private int pendingItemId;
    private int lastPosition = -1;
    /**
     * True from the start of a direct WallpaperManager write until that write fails or the
     * wallpaper-changed broadcast arrives, so the success toast appears only for this screen's own
     * writes.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout plus spacing decoration; 0 or any other value gives a
     * single-column list.
     */
    private int layoutStyle = 1;


    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The possible parent activities come from a string-array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery88503_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; registering twice or
        // never unregistering would leak the receiver.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        // The index is looked up only if nothing has set it yet.
        if (pageIndex == -1) {
            pageIndex = PageIndexHelper.getPageIndex(this);
        }

        setToolbarTitle(R.string.Gallery88503_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int displayWidth = display.getWidth();

            thumbnailSize = Math.min(displayWidth / 3, display.getHeight() / 3); //limit the size so at least 3 are shown per row
            // Integer division truncates, so this can be one column short of filling the width;
            // the check below corrects that.
            spanCount = display.getWidth() / thumbnailSize;

            // Round the column count up so the thumbnails fill the whole width.
            if (spanCount < display.getWidth() / (double)thumbnailSize) {
                spanCount = spanCount + 1;
            }

            // Worked example: on a 1000x1920 screen the size is min(333, 640) = 333, which gives 3
            // columns, but 3 < 3.003, so there are 4 columns of 250 px. On a 1080x1920 screen it
            // is exactly 3 columns of 360 px, and in landscape at 1920x1080 it is 6 columns of 320
            // px.
            thumbnailSize = display.getWidth() / spanCount;

            // The photo list never changes size after loading, so the recycler view can skip
            // re-measuring itself when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0:
                    // Show the photos in a single list.
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Show the photos in a grid with spanCount columns.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // By default, use linear layout manager.
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create a new adapter to provide child views when needed.
            adapter = new PhotoAdapter(this, thumbnailSize, this);


            if (layoutStyle == 1) {
                // Spacing applies only to the grid style; the list style gets no decoration.
                SpacingItemDecoration decoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            // Set CustomAdapter as the adapter for RecyclerView.
            recyclerView.setAdapter(adapter);
        }

        // Loads the content ad into its layout.
        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate; this must happen on every destroy or
        // the system keeps a reference to this activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        // The content ad is requested again here, in addition to the load done in onCreate.
        super.onDelayedAdLoad();

        // Loads the content ad into its layout.
        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The view holder adds each menu item with the photo's adapter position as its item id, so
        // the id here is the photo index.
        int itemId = item.getItemId();
        // An id of NO_POSITION means the holder had no adapter position, so there is no photo to
        // act on.
        if (itemId == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
        int itemGroup = item.getGroupId();
        // The group id tells which action was picked: 1 is set wallpaper and 3 is share. Group 2
        // is consumed with no action, and any other group goes to the superclass.
        switch (itemGroup) {
            case 1:
                // Set Wallpaper context menu item selected.
                if (wallpaperEnabled) {
                    // The request code and item id are stored before any permission prompt,
                    // because the answer arrives later in onRequestPermissionsResult.
                    pendingAction = 2;
                    pendingItemId = itemId;
                    // Check if we have permission to access the external storage on the device.
                    int checkPermission =
                            ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Without permission the wallpaper is not set now. It is set only if the grant
                    // comes back through onRequestPermissionsResult.
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // Check whether user has denied permission to access the external storage
                        // previously.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an AlertDialog with some more information explaining the requested
                            // permission.

                            String message = getString(R.string.file_save_permission_request);

                            // AlertDialog shown to user to ask permission to write on external storage.

                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Request the permission so the wallpaper can be saved locally.
                                        ActivityCompat.requestPermissions(Gallery88503.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                                    }

                                }
                            };
                            new AlertDialog.Builder(this).
                                    setMessage(message).
                                    setPositiveButton(android.R.string.ok, onClickListener).
                                    setNegativeButton(android.R.string.cancel, onClickListener).
                                    create().
                                    show();
                        } else {
                            // Permission has not been granted yet. Request it directly.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Share context menu item selected.

                if (shareEnabled) {
                    // Stays null unless a file path was produced, in which case no chooser is
                    // started.
                    Intent intent = null;

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // The share and wallpaper paths resolve the same position to the same asset
                    // path through getFilePath.
                    String filename = getFilePath(itemId);

                    if (filename != "") {
                        // Get a file stored in assets
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.myapp.White.Tiger.Wallpaper.Hd.provider.FileAssetProvider/" + filename));

                        // The chooser lets the user pick the receiving app; the stream URI points
                        // at the asset path through the app's file provider.
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Returning true tells the framework the selection was handled, even when a disabled
        // action did nothing.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage permission for the wallpaper, is handled here.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Check if the only required permission has been granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the position saved before the request; a denial or an empty result does
            // nothing.
            setWallpaper(pendingItemId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getFilePath(int itemId)
    {
        // The position indexes this array directly, so a position outside it throws
        // ArrayIndexOutOfBoundsException. The adapter shows thumbnails from a different array at
        // the same positions, so both arrays must list the same photos in the same order.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery88503_photo_files);

        if (photoFiles[itemId] != "") {
            // Generate file path
            return "Gallery88503/gallery_0/" + photoFiles[itemId];
        }
        else {
            return "";
        }
    }

    private void setWallpaper(int positionToSet) {

        if (wallpaperEnabled ) {
            // The direct stream write is used only before Gingerbread and when the helper does not
            // prefer a chooser; every other case goes through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperSupportHelper.prefersChooser()) {
                // Update wallpaper in pre-Gingerbread method

                String filename = getFilePath(positionToSet);
                if (filename != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast the write
                        // causes finds the flag already true.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets()
                                .open(filename);
                        try {
                            // setStream consumes the whole stream, and the finally block closes it
                            // even when the write throws.
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change from elsewhere does
                        // not show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                // Launch set-as-wallpaper chooser
                launchSetAsWallpaperChooser(positionToSet);
            }
        }
    }

    /**
     * Copies the photo to shared storage, gets its MediaStore content URI and offers it to any app
     * that accepts attached image data. If no such app exists, it falls back to the helper's
     * fallback or to a direct stream write.
     */
    private void launchSetAsWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String filename = getFilePath(position);

            if (filename != "") {

                // Generate an image URI
                Uri uri = buildWallpaperUri(position, wallpaperEnabled);
                // buildWallpaperUri returns null when the copy could not be made, and the user
                // sees a failure toast.
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // Find the media file URI (expected format: "content://media/external/images/...")
                File image = new File(uri.getPath());
                // The chooser receives a MediaStore content URI rather than a file URI. If no
                // MediaStore entry can be found or made, the method returns without telling the
                // user.
                Uri contentMediaUri = findOrInsertMediaUri(this, image);
                if (contentMediaUri == null) return;

                // Create intent
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                // The "mimeType" extra repeats the data type for receivers that read it from the
                // extras instead.
                intent.setDataAndType(contentMediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags give the chosen app access to the MediaStore item for this
                // request.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Launch chooser
                getActivityTitleForAnalytics();
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the attach-data intent, which leads to the fallbacks below.
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Case: Device without set-as-wallpaper chooser
                    if (WallpaperSupportHelper.hasFallback()) {
                        // Show dialog prompting to use legacy wallpaper
                        WallpaperSupportHelper.openFallback(this);
                    } else {
                        // Use legacy wallpaper method (same steps as the pre-Gingerbread path in setWallpaper())
                        try {
                            if (filename != "") {
                                try {
                                    // Same steps as the direct path: the flag is raised before
                                    // writing so the broadcast triggers the success toast.
                                    wallpaperPending = true;
                                    InputStream inputStream = this.getResources().getAssets()
                                            .open(filename);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();

                                } catch (IOException e1) {
                                    // Cleared on failure so that no later, unrelated wallpaper
                                    // change shows a success message.
                                    wallpaperPending = false;
                                    Toast.makeText(this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) { /* No means to show image */ }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image's MediaStore row by matching the DATA column to the file's absolute path.
     * It returns the existing row's URI, inserts a new row if the file exists but has no row, or
     * returns null if the file is missing. The cursor is closed on every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
        String mediaFilePath = mediaFile.getAbsolutePath();

        // First, find media file in the content provider.
        ContentResolver resolver = context.getContentResolver();
        String selection = MediaStore.Images.Media.DATA + "=? ";
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, selection, new String[] { mediaFilePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Return existing MediaStore entry for the file.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (mediaFile.exists()) {
            if (cursor != null) cursor.close();
            // File exists on device but no MediaStore record. Create and return a new one
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.Images.Media.DATA, mediaFilePath);
            // Returns the URI of the newly inserted row, which records only the file path.
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
        } else {
            if (cursor != null) cursor.close();
            // File does not exist and there's no MediaStore entry.
            return null;
        }
    }

    /**
     * Copies the asset for the given position into the public Pictures folder under a name that
     * does not collide with existing files. It asks the media scanner to index the copy and
     * returns its file URI, or null when no copy was made.
     */
    private Uri buildWallpaperUri(int itemId, boolean wallpaper) {
        String filename = getFilePath(itemId);
        Uri destUri = null;

        if (filename != "") {

            Uri sourceUri = Uri.parse(filename);
            if (sourceUri == null) return destUri;
            // Worked example: for "Gallery88503/gallery_0/photo.jpg" the last segment is
            // "photo.jpg", the last dot is at index 5, and the extension is ".jpg".
            String mediaFileName_Ext = sourceUri.getLastPathSegment();
            int dotIndx = mediaFileName_Ext.lastIndexOf(".");

            String mediaFileName = mediaFileName_Ext;
            String mediaFileExt = mediaFileName_Ext.substring(dotIndx);

            // The only caller passes wallpaperEnabled, which is true whenever this runs, so the
            // copy is named "wallpaper" plus the asset's own extension.
            if (wallpaper) {
                // Save as wallpaper
                if (mediaFileName_Ext == null || "".equals(mediaFileName_Ext)) {
                    // Filename or extension unknown - use defaults
                    mediaFileName = "wallpaper";
                    mediaFileExt = ".jpg";

                } else {
                    mediaFileName = "wallpaper";
                    mediaFileExt = mediaFileName_Ext.substring(dotIndx);
                }
            } else {
                // Save an image to the device
                if (mediaFileName_Ext == null || "".equals(mediaFileName_Ext)) {
                    // Filename or extension unknown - use defaults
                    mediaFileName = "image";
                    mediaFileExt = ".jpg";

                }
            }

            // Create the destination directory.
            File destFolder;

            // From Froyo on, the platform's public Pictures directory is used; before that, a
            // Pictures folder is built under the external storage root. Both get the app-named
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Pictures folder
                destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "White Tiger Wallpaper Hd");
            } else {
                // Pictures folder
                destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "White Tiger Wallpaper Hd");
            }

            if (!destFolder.exists()) {
                // mkdirs also creates any missing parent folders.
                destFolder.mkdirs();
            }

            // Create file
            String destUniqueFilePath = destFolder.getAbsolutePath();
            if (destUniqueFilePath != null){
                destUniqueFilePath = uniqueFilePath(destUniqueFilePath, mediaFileName, mediaFileExt);
            }

            // Copy the filename found above into a URI.
            if (destUniqueFilePath != null) destUri = Uri.parse(destUniqueFilePath);
            File destFile = null;
            if (destUri != null) destFile = new File(destUri.getPath());

            try {
                if (destFile != null) {
                    // Copy image stored in Android asset
                    copyAssetToFile(this.getResources().getAssets()
                            .openFd(filename), destFile);

                    // Add image to MediaStore
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                    // The scan request is a broadcast and runs asynchronously, so the MediaStore
                    // lookup that follows may not find the row yet. findOrInsertMediaUri can
                    // insert one for that case.
                    this.sendBroadcast(mediaScanIntent);
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                // A failed or partial copy is removed and no URI is returned for it.
                destFile.delete();
                destUri = null;
            }

        }

        return destUri;
    }

    private static String uniqueFilePath(String parentFolder, String fileName, String fileExtension) {
        int i = 0;
        String newFileName = null;
        File newFile = null;

        // Generate a new file name
        newFileName = fileName + fileExtension;

        // Test whether file already exists, and if so create an alternative name
        newFile = new File(parentFolder, newFileName);
        while (newFile.exists()) {
            i++;
            newFileName = fileName + i + fileExtension;
            newFile = new File(parentFolder, newFileName);
        }

        // Return the unique file path
        return "file://" + parentFolder + File.separator + newFileName;
    }

    /**
     * Streams the asset's bytes into destFile, overwriting it. AssetManager.openFd, used by the
     * caller, works only for assets stored uncompressed in the package; otherwise it throws an
     * IOException, which the caller handles by deleting the copy.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAssetFile, File destFile) throws IOException {
        // Use buffered streams for efficiency
        InputStream is = null;
        OutputStream os = null;
        // Reads and writes in 8 KB chunks, so large images are never held in memory whole.
        byte[] data = new byte[8192];

        try {

            is = new BufferedInputStream(srcAssetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            // Write the data from source to destination streams
            int nRead = 0;
            // read returns -1 at end of stream, and only nRead bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((nRead = is.read(data)) != -1) {
                os.write(data, 0, nRead);
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after logging so that buildWallpaperUri deletes the partial file and
            // returns null.
            throw ioe;

        } finally {

            try {
                // Closing the buffered output stream also flushes its last buffered bytes to the
                // file.
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * A BroadcastReceiver which listens for changes to the wallpaper.
     */
    final private class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change is broadcast, so the flag limits the toast to changes this
            // screen started through WallpaperManager.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared so a later change does not repeat the message.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Extends the raw adapter type, so onBindViewHolder casts the holder back to PhotoViewHolder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        /**
         * Obtained once per adapter through PhotoLoader.getInstance and used for every bound
         * thumbnail.
         */
        private PhotoLoader thumbnailLoader = null;
        Resources resources;
        /**
         * Thumbnails come from this index array, while the share and wallpaper actions read a
         * separate array at the same position.
         */
        int fileArrayResId = R.array.Gallery88503_photo_index_files;
        String[] fileNames;
        private int thumbnailSize;
        private PhotoClickListener clickListener;


        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            // Get a loader to load photo thumbnails in the background.
            thumbnailLoader = PhotoLoader.getInstance(context);

            // Load photo file names from specified resource array.
            resources = context.getResources();
            // The names are read once in the constructor, so the item count stays fixed for the
            // adapter's life.
            fileNames = resources.getStringArray(fileArrayResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same square size and the activity as its click listener.
            return new PhotoViewHolder(v, this.thumbnailSize, this.clickListener);
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;

            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // Built with the same asset folder prefix that getFilePath uses for the
                    // full-size photo.
                    String path = "Gallery88503/gallery_0/" + fileNames[position];
                    ThumbnailLoadTask loadTask = new ThumbnailLoadTask(
                            photoHolder.thumbnail, path);
                    // The tag records the path this view now expects; it is cleared below when the
                    // loader returns a drawable at once.
                    photoHolder.thumbnail.setTag(path);
                    // A non-null drawable is shown right away. On null, the view keeps whatever it
                    // showed before until loadTask, which holds this view and path, fills it.
                    BitmapDrawable thumbnail = thumbnailLoader.load(path, loadTask);
                    if (thumbnail != null) {
                        photoHolder.thumbnail.setImageDrawable(thumbnail);
                        photoHolder.thumbnail.setTag(null);	// Corresponding task has already executed.
                    }
                }
            }
        }

        /**
         * Forwards taps to the listener and builds the long-press menu, using the adapter position
         * both as the click argument and as the menu item id.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;
            private PhotoClickListener clickListener;


            public PhotoViewHolder(View v, int thumbsize, PhotoClickListener clickListener) {
                super(v);

                thumbnail = null;


                // Define click listener for the ImageView.
                this.clickListener = clickListener;
                v.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (Gallery88503.wallpaperEnabled  || Gallery88503.shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the computed size. The layout params
                    // type assumes the image's parent in the entry layout is a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbsize, thumbsize));
                }
            }

            /**
             * Click method for an item within the RecyclerView.
             */
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the item is being removed
                    // or rebound, and that value is passed on unchanged.
                    int itemPosition = getAdapterPosition();
                    clickListener.onPhotoClick(itemPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // This position becomes each item's id, which onContextItemSelected reads back;
                // NO_POSITION is filtered out there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery88503.wallpaperEnabled ) {
                // Group 1 is what onContextItemSelected maps to the wallpaper action.
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                // The share item uses group 3, the group onContextItemSelected handles as share.
                if (shareEnabled) {
                    // Add share menu item to context menu
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name at run time. If the class is absent, the
            // exception is swallowed and the tap does nothing.
            Class<?> cls = Class.forName("com.myapp.White.Tiger.Wallpaper.Hd.Gallery88503_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing instance of the detail screen in the task instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityNavigator.navigate(this, intent);
        }

        catch(ClassNotFoundException e)
        {
            // The following class should exists
        }
    }
}
