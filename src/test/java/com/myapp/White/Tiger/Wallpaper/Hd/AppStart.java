/*
 * launch resets the process-wide state that the previous test left, then builds the manifest's
 * launcher activity through create, start, post-create and resume. idleUntil then pumps the main
 * looper, where AsyncTask results arrive, until thumbnailsShowing sees every cell filled. GridTest
 * uses all three helpers for its setup.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, as its users do: the activity of the manifest's
 * MAIN/LAUNCHER entry. It waits for the thumbnails and prints what the screen shows.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Starts the launcher activity that the manifest names, as in a new app process: the
     * process-wide state of Glide (its app-wide request manager included), PhotoLoader and
     * FileProvider (whose paths hold the data folder, new for each test) starts empty, and so does
     * the AsyncTask thread. A load whose Glide result the last test's looper dropped would
     * otherwise wait for ever, and so would each later load of the same photo. The device's
     * MediaStore keeps legacy paths, as it does for this app.
     */
    static Activity launch() throws Exception {
        // Glide.tearDown and the applicationManager field are private and are reached by
        // reflection by name, so they must exist under exactly these names.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        Field loader = PhotoLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        // Clearing the static instance makes PhotoLoader.getInstance build a new, empty map, so no
        // photo from an earlier test is served from memory.
        loader.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // A new single-thread executor runs this test's tasks one at a time in submission order,
        // on a thread that no earlier test used.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());

        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity has the MAIN/LAUNCHER entry, and
        // the next line then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The resets above must run before this, because creating the activity already starts
        // thumbnail loads.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Runs the main looper, where background results arrive, until the condition holds or ten
     * seconds pass.
     */
    static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms sleep make up the ten seconds. The looper is idled each round
        // because results are posted there and run only when it is idled.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition's last value is returned so that a caller can assert on a timeout rather
        // than carry on silently.
        return condition.call();
    }

    /**
     * Returns whether every cell of the grid shows its thumbnail.
     */
    static boolean thumbnailsShowing(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not showing, so waiting can't end before the first layout.
        return grid.getChildCount() > 0;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        idleUntil(() -> thumbnailsShowing(grid));

        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        String[] files = activity.getResources().getStringArray(R.array.Gallery88503_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The adapter position, not the child index, picks the file name, so each line stays
            // correct after scrolling or recycling.
            System.out.println("Cell " + i + ": " + files[grid.getChildAdapterPosition(grid.getChildAt(i))]
                    + ", thumbnail " + (thumbnail.getDrawable() != null ? "showing" : "not showing"));
        }
    }
}
