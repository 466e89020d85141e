/*
 * Robolectric tests of the photo viewer, opened the way a user does: the grid is launched, its
 * thumbnails are awaited and the second cell is tapped, and the intent the grid started builds the
 * viewer activity. The helpers read pages through the adapter's fragment cache, recreate the
 * activity to check restored caption state, and unwrap chooser intents to get at the shared
 * stream. The tests cover swiping, the captions toggle, share and set-as-wallpaper from the
 * options and long-press menus, the storage permission flow, the direct wallpaper fallback and Up
 * navigation.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the photo viewer does, run from the app's start: a tap on the second cell opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The asset behind the tapped cell at index 1; shared streams and the saved wallpaper file are
     * compared byte for byte with it.
     */
    private static final String PHOTO_1 = "Gallery88503/gallery_0/tiger02.jpg";

    private Gallery88503 grid;
    private ActivityController<Gallery88503_Content> controller;
    private Gallery88503_Content viewer;

    @Before
    public void openViewerFromGrid() throws Exception {
        grid = (Gallery88503) AppStart.launch();
        final RecyclerView cells = grid.findViewById(R.id.recycler);
        assertTrue(AppStart.idleUntil(() -> AppStart.thumbnailsShowing(cells)));
        // Index 1 is the second cell, which is why the viewer is expected to open at page 1.
        cells.getChildAt(1).performClick();
        // setup() takes the activity through create, start and resume with the grid's intent, so
        // its extras choose the first page.
        controller = Robolectric.buildActivity(Gallery88503_Content.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        viewer = controller.get();
        // Lets the pager attach its fragments, so page() can reach the current page and its
        // neighbours.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Throws if the adapter has not made that position's fragment; with page 1 current,
        // ViewPager's default offscreen limit of one means pages 0 to 2 exist.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility();
    }

    private void recreateAndShow(int position) {
        // recreate() makes a new activity instance from the saved state, so viewer must be fetched
        // again or later calls would reach the destroyed one.
        controller.recreate();
        viewer = controller.get();
        // smoothScroll false jumps without animation, so a single idle is enough to create and
        // show the page.
        viewer.photoPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Menu optionsMenu() {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    private Uri sharedStream() {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void opensAtTappedPhotoAndSwipesBetweenPages() throws Exception {
        assertEquals(4, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.photoPager.getCurrentItem());
        final ImageView photo = page(1).findViewById(R.id.photo);
        // The photo loads asynchronously, so the test polls rather than checking at once.
        assertTrue(AppStart.idleUntil(() -> photo.getDrawable() != null));
        assertEquals("White Tiger 2", ((TextView) page(1).findViewById(R.id.title)).getText());
        assertEquals("Green square", ((TextView) page(1).findViewById(R.id.caption)).getText());
        // Captions are not available: every page hides its panel.
        assertEquals(View.GONE, captionVisibility(1));

        PhotoViewPager pager = viewer.photoPager;
        // A non-null pendingState with page 2's caption turned on gives the drag something to
        // undo: the pager is expected to reset the incoming page while both show and to clear
        // pendingState once it settles.
        pager.pendingState = new Bundle();
        ((PhotoViewerFragment) viewer.pagerAdapter.fragmentCache.get(2).get()).setCaptionVisible(true, false);
        pager.beginFakeDrag();
        // A drag left by 70% of the width, 336 px on a 480 px pager, goes past half a page, so
        // endFakeDrag settles on page 2 rather than snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        // While both pages show, the next one is set to the caption state again.
        assertEquals(View.GONE, captionVisibility(2));
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertNull(pager.pendingState);
    }

    @Test
    public void captionsToggleFadesCurrentPageAndSurvivesRecreation() {
        // A RoboMenuItem carries only the id, which is all the handler is given here.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(1));
        // Only the current page fades its panel; neighbour 0 is switched straight to visible with
        // no animation.
        assertNotNull(page(1).findViewById(R.id.caption_panel).getAnimation());
        assertEquals(View.VISIBLE, captionVisibility(0));
        assertNull(page(0).findViewById(R.id.caption_panel).getAnimation());

        // A page shown after a recreation takes the restored state, shown or hidden.
        recreateAndShow(3);
        assertEquals(View.VISIBLE, captionVisibility(3));
        // The second toggle hides captions, and the recreation that follows must restore that
        // hidden state.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        recreateAndShow(0);
        assertEquals(View.GONE, captionVisibility(0));
    }

    @Test
    public void optionsMenuSharesCurrentPhotoAsAnAction() throws Exception {
        Menu menu = optionsMenu();
        // The captions toggle is not in the toolbar menu; the other tests reach it by passing its
        // id straight to onOptionsItemSelected.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // Share must always appear as an action button with its icon, never in the overflow.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());

        viewer.onOptionsItemSelected(share);
        Uri stream = sharedStream();
        // The stream goes through the app's own provider, whose authority is the package name plus
        // ".provider"; reading it back through the content resolver checks that the provider
        // serves the photo's bytes.
        assertTrue(stream.toString().startsWith("content://com.myapp.White.Tiger.Wallpaper.Hd.provider/"));
        assertArrayEquals(GridTest.asset(PHOTO_1),
                ByteStreams.toByteArray(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperAsksPermissionThenCopiesCurrentPhotoForSetAsChooser() throws Exception {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the rationale flag set, the activity must explain first, and the permission is
        // requested only after the positive button is pressed.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.set_as_wallpaper));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the code the result is later delivered with.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drops anything queued before the grant, so the chooser read below is the one started
        // after the permission result.
        shadowOf(viewer).clearNextStartedActivities();

        shadowOf(viewer.getApplication()).grantPermissions(permission);
        viewer.onRequestPermissionsResult(2, new String[]{permission},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The copy lands in public Pictures under the app's folder as wallpaper.jpg, replacing
        // nothing else there.
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "White Tiger Wallpaper Hd");
        assertArrayEquals(GridTest.asset(PHOTO_1),
                ByteStreams.toByteArray(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as intent gets a content URI rather than the file path.
        assertEquals("content", setAs.getData().getScheme());
    }

    @Test
    public void withoutChooserWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no activity to resolve the chooser, the activity falls back to WallpaperManager,
        // whose shadow records the bitmap under FLAG_SYSTEM.
        shadowOf(viewer.getApplication()).checkActivities(true);
        viewer.onOptionsItemSelected(optionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers both broadcasts; only one toast is expected, so a second
        // wallpaper-changed event must not toast again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() throws Exception {
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // Builds the photo view's context menu from its registered listener, without a real long
        // press.
        page(1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());

        // The second item, in group 3, is the share entry; its stream must hold the same photo as
        // the options-menu share.
        viewer.onContextItemSelected(menu.getItem(1));
        assertArrayEquals(GridTest.asset(PHOTO_1),
                ByteStreams.toByteArray(viewer.getContentResolver().openInputStream(sharedStream())));
    }

    @Test
    public void upReturnsToGridWhichHasNoUp() {
        // Masks out every display option except home-as-up, so other flags do not affect the
        // check.
        int upShown = viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, upShown);
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery88503.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back the grid already in the task instead of stacking a new one, and
        // the viewer finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(viewer.isFinishing());
    }
}
