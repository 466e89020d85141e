/*
 * Gives every screen one start-up order. A detail activity first applies its theme overrides, the
 * subclass then sets its layout, and the layout's Toolbar becomes the action bar, with Up when a
 * parent exists. Subclasses answer the abstract questions, while the base builds the menu from
 * store_link_menu and routes its items. Up and ParentChecker both find the parent through
 * getParentClass, which walks getParentClassNamesArray, so the array's order decides the parent.
 * onPostCreate calls onDelayedAdLoad last, after the framework's own post-create work.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's activities: it lays out each screen with its toolbar, offers Up to the
 * parent activity, holds the store link in the options menu and starts the delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Sets the view with which the activity populates the screen.
     */
    protected abstract void setContentView();

    /**
     * Returns true if this activity's parent activity can be reached with Up.
     */
    protected abstract boolean isParentReachable();

    /**
     * Returns the class names of the app's activities that are the ancestry of this activity.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Returns the activity type used for analytics.
     */
    protected abstract String getActivityTypeForAnalytics();

    /**
     * Returns this activity's title for analytics.
     */
    protected abstract String getActivityTitleForAnalytics();

    /**
     * Returns true for an activity that shows one item, whose theme takes the detail overrides.
     */
    protected abstract boolean isDetailActivity();

    /**
     * Returns true when the layout's Toolbar serves as the action bar.
     */
    protected abstract boolean isToolbarEnabled();

    /**
     * Returns true when the activity colours its window itself.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Returns the resource ID of the style that overrides the theme of a detail activity.
     *
     * @return The resource ID of the unpinned style without a background image.
     */
    protected int getDetailOverridesResId() {
        // Subclasses override this to pick another style. It is read only in onCreate, and only
        // when isDetailActivity returns true.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Lays out the screen and sets its Toolbar as the action bar, with Up when the parent can
     * be reached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overrides must reach the theme before any view is inflated.
        if (isDetailActivity()) {
            // Passing true lets the style's attributes replace those that the activity's theme
            // already set.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass's layout must be in place here, because the next lines look up R.id.toolbar
        // in it.
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable()) {
                // setSupportActionBar has just installed the toolbar as the action bar, so
                // getSupportActionBar is non-null here.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Runs the delayed ad load once start-up is complete.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onDelayedAdLoad();
    }

    /**
     * Loads ads that wait for the end of start-up. Activities with ads override it.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Sets the title shown in the toolbar.
     *
     * @param titleResId the string resource of the title.
     */
    protected void setToolbarTitle(int titleResId) {
        // With the toolbar disabled and no action bar from the theme, getSupportActionBar returns
        // null and the title is left alone.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    /**
     * Adds the store link to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_link_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles Up and the store link.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up returns to the parent already in the back stack instead of stacking a new one.
                Class<?> parent = getParentClass();
                if (parent != null) {
                    Intent intent = new Intent(this, parent);
                    // CLEAR_TOP closes the activities above a parent instance already in the task
                    // and brings that instance forward. finish then removes this activity even
                    // when no such instance existed and a new one was started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // With no reachable parent, the item goes to the framework's default handling.
                return super.onOptionsItemSelected(item);
            }
            case R.id.store_link: {
                new Googleplay_1623667357_b49daf08ed().runIntent(this);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Returns the first class in getParentClassNamesArray() other than this activity's own.
     *
     * @return the parent activity's class, or null when there is none.
     */
    private Class<?> getParentClass() {
        // For example, from Gallery88503_Content with the array listing Gallery88503_Content then
        // Gallery88503, the first name is skipped as its own and the second is loaded. A name
        // whose class can't be loaded is passed over and the next is tried; an empty array, or one
        // naming only this class, gives null.
        for (String name : getParentClassNamesArray()) {
            if (!name.equals(getClass().getName())) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // A class not in this build is no parent.
                }
            }
        }
        return null;
    }

    /**
     * Decides whether an activity's parent activity can be reached.
     */
    public static class ParentChecker {

        /**
         * Returns true when the activity's ancestry names a class other than its own.
         *
         * @param activity the activity to check.
         * @param style    the name of the app's theme style; every style checks alike.
         * @return True if the parent is reachable.
         */
        public boolean isReachable(Activity activity, String style) {
            // Any activity outside this hierarchy counts as unreachable. As a nested class, the
            // checker can call the private getParentClass.
            return activity instanceof AndromoActivity
                    && ((AndromoActivity) activity).getParentClass() != null;
        }
    }
}
