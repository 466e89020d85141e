/*
 * Each test starts from a fresh launch with every thumbnail shown, then drives the grid as a user
 * would: tapping, long-pressing and choosing context menu items. It then checks the intents,
 * files, permission requests, toasts and wallpaper that result. The expected counts, titles, IDs
 * and paths are those of the app's resources and assets.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the photo grid does, run from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    private static final String PHOTO_1 = "Gallery88503/gallery_0/tiger02.jpg";

    private Gallery88503 activity;
    private RecyclerView grid;

    @Before
    public void startApp() throws Exception {
        // Setup fails here if the thumbnails don't all show within idleUntil's ten seconds.
        activity = (Gallery88503) AppStart.launch();
        grid = activity.findViewById(R.id.recycler);
        assertTrue(AppStart.idleUntil(() -> AppStart.thumbnailsShowing(grid)));
    }

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Long-presses the cell, building its context menu as the system does.
     */
    private ContextMenuBuilder longPress(int position) {
        // createContextMenu fills the builder from the view's context menu listener and its
        // parents, without needing a touch event.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private void setWallpaperFromCell(int position) {
        // Item 0 of the cell's menu is "Set as wallpaper", as
        // longPressOffersWallpaperAndShareForThatCell asserts.
        activity.onContextItemSelected(longPress(position).getItem(0));
    }

    static byte[] asset(String path) throws Exception {
        // Reads the asset's bytes directly, as the reference for what the app's copy and the
        // provider must return.
        return ByteStreams.toByteArray(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    @Test
    public void startShowsTitleAndOneSpacedCellPerPhoto() {
        assertEquals("White Tiger Wallpaper Hd", activity.getSupportActionBar().getTitle());
        // The gallery has four photos, and all four cells are laid out on the default screen.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        // The default 320x470 display: cells of min(320, 470) / 3 = 106 px give 3.02, so 4 columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Rect spacing = new Rect();
        grid.getItemDecorationAt(0).getItemOffsets(spacing, grid.getChildAt(0), grid, null);
        // The expected offset is 4 dp in pixels: 4 px at density 1, or 6 px at 1.5, on each side.
        int px = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        assertEquals(new Rect(px, px, px, px), spacing);
    }

    @Test
    public void thumbnailsLoadThroughGlideAndAreCachedForRebinding() throws Exception {
        BitmapDrawable loaded = (BitmapDrawable) thumbnail(0).getDrawable();
        // The app's GlideConfiguration; Glide's own default would give RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, loaded.getBitmap().getConfig());

        // Bound again, each cell gets its cached photo at once: no task waits on its tag.
        grid.getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only requests a layout. Idling until none is pending makes sure the
        // cells are rebound before they are checked.
        AppStart.idleUntil(() -> !grid.isLayoutRequested());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNull(thumbnail(i).getTag());
            assertNotNull(thumbnail(i).getDrawable());
        }
        // The same object, not just an equal one, shows that the cell was served from the
        // PhotoLoader map rather than reloaded.
        assertTrue(thumbnail(0).getDrawable() == loaded);
    }

    @Test
    public void recycledViewIsNotOverwrittenByAnOlderTask() throws Exception {
        ImageView view = thumbnail(0);
        view.setImageDrawable(null);
        // The view now waits for PHOTO_1 while the task loads tiger01, as a recycled cell would
        // after being bound to another photo.
        view.setTag(PHOTO_1);
        final ThumbnailLoadTask older = new ThumbnailLoadTask(view, "Gallery88503/gallery_0/tiger01.jpg");
        older.execute();
        assertTrue(AppStart.idleUntil(() -> older.getStatus() == AsyncTask.Status.FINISHED));
        // The finished task stored its photo in PhotoLoader, but because its path doesn't match
        // the tag, it left the view empty.
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        // A click on the cell at position 2 must start the viewer with that position in the
        // index_position extra.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery88503_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        Gallery88503_Content viewer =
                Robolectric.buildActivity(Gallery88503_Content.class, started).setup().get();
        // The viewer built from that intent opens its pager on the same page.
        assertEquals(2, viewer.photoPager.getCurrentItem());
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatCell() {
        ContextMenuBuilder menu = longPress(1);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        // Both items share ID 1, so only their group IDs, 1 for wallpaper and 3 for share, tell
        // the two actions apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void shareSendsTheProvidersUriOfThePhoto() throws Exception {
        // Item 1 of cell 1's menu is Share.
        activity.onContextItemSelected(longPress(1).getItem(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the FileAssetProvider authority followed by the asset path of the
        // photo in cell 1.
        assertEquals("content://com.myapp.White.Tiger.Wallpaper.Hd.provider.FileAssetProvider/"
                + PHOTO_1, stream.toString());
        // Reading the URI back through the content resolver goes through
        // FileAssetProvider.openAssetFile and must give the asset's exact bytes.
        assertArrayEquals(asset(PHOTO_1),
                ByteStreams.toByteArray(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        setWallpaperFromCell(1);
        // No permission is granted and no rationale is due yet, so the app requests the permission
        // at once with request code 2 and shows no dialog.
        ShadowActivity.PermissionsRequest atOnce = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, atOnce.requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // With a rationale due, the dialog's OK requests it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        setWallpaperFromCell(1);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the dialog's OK made a second request, rather than the
        // first one being seen again.
        assertNotSame(atOnce, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Emptying the started-activity queue makes the next assertion see only what the denial
        // started.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[]{permission},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, while a grant with request code 2 goes on to the set-as
        // chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{permission},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperCopiesThePhotoAndStartsSetAsChooser() throws Exception {
        // With the permission already granted, no request or dialog comes between the menu item
        // and the copy.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "White Tiger Wallpaper Hd");

        setWallpaperFromCell(1);
        // The photo of cell 1 is copied byte for byte to wallpaper.jpg, in the app-named folder of
        // the shared Pictures directory.
        assertArrayEquals(asset(PHOTO_1),
                ByteStreams.toByteArray(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The set-as intent points at a MediaStore images URI rather than at a file path.
        assertTrue(setAs.getData().toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        setWallpaperFromCell(2);
        // wallpaper.jpg already exists, so the next copy takes the name wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutChooserWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        // A wallpaper change that the app didn't ask for shows nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw for intents that no activity resolves, so the
        // chooser can't start, and the test then expects the bitmap set through WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        setWallpaperFromCell(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after one requested set give one toast, so each request is
        // confirmed only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
