/*
 * Robolectric tests that start the app through AppStart, take the store-link item from the main
 * screen's toolbar menu and check which VIEW intent selecting it starts. They walk the fallback
 * order: the store app's market link first, then the web page in a browser, and finally a toast
 * when nothing can open either. A device reporting Amazon as its maker gets the Amazon store link
 * instead.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store link of the options menu, run from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    /**
     * The browser fallback; it is registered with the package manager below, so it must equal the
     * URI the activity builds for that registration to match.
     */
    private static final String WEB_PAGE =
            "http://play.google.com/store/apps/details?id=com.myapp.White.Tiger.Wallpaper.Hd";

    private Gallery88503 activity;
    private MenuItem storeLink;

    @Before
    public void startApp() throws Exception {
        activity = (Gallery88503) AppStart.launch();
        storeLink = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.store_link);
    }

    /**
     * Selects the item and takes the next started activity from the shadow's queue, which removes
     * it, so each call sees only what that selection started; if nothing was started, view is null
     * and the next line throws.
     */
    private Uri openedLink() {
        activity.onOptionsItemSelected(storeLink);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void opensStoreAppThenWebPageThenToast() {
        assertEquals("Rate this app", storeLink.getTitle());
        // Before checkActivities is turned on, startActivity succeeds even though no store app is
        // installed, so the first choice, the market link, is recorded.
        assertEquals("market://details?id=com.myapp.White.Tiger.Wallpaper.Hd", openedLink().toString());

        // No store app: only a browser takes the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent webPage = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(webPage, browser);
        assertEquals(WEB_PAGE, openedLink().toString());

        // With the browser gone neither link resolves, so no activity is recorded and the toast is
        // the only result.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(webPage, "browser");
        activity.onOptionsItemSelected(storeLink);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAmazonStoreOnAnAmazonDevice() {
        // Changes Build.MANUFACTURER for this test only; the launch in startApp already ran, so
        // the store link is worked out at selection time.
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amzn://apps/android?p=com.myapp.White.Tiger.Wallpaper.Hd", openedLink().toString());
    }
}
