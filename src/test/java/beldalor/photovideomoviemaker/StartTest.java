/*
 * Robolectric tests cover the launch path. With permissions granted, the app reaches MainScreen,
 * creates its output folders and fills the more-apps list from the story server. The first test
 * also prints the screen's name and saves a screenshot. With permissions denied, the launcher
 * toasts and finishes without starting anything, even after its delays run out.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import beldalor.photovideomoviemaker.skyline.AppUtils;
import beldalor.photovideomoviemaker.skyline.LaunchScreen;
import beldalor.photovideomoviemaker.skyline.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The start: also what the README's start command runs. */
    @Test
    public void launcherHandsOverToMainScreenWithItsFoldersAndMoreApps() throws Exception {
        AppRun.useStoryServer();
        MainScreen main = AppRun.startApp();
        RecyclerView moreApps = main.findViewById(R.id.rv_splash);
        // Rows and their logos load asynchronously, so the wait lasts until the first row has a
        // bound image; only then is the screenshot taken.
        AppRun.waitFor(() -> moreApps.getChildCount() > 0
                && ((ImageView) moreApps.getChildAt(0).findViewById(R.id.applogo)).getDrawable() != null);
        System.out.println("Showing: " + main.getClass().getSimpleName());
        AppRun.screenshot(main, "start-" + main.getClass().getSimpleName());

        // The video, image and mystory folders exist under outputDir once the app has started.
        for (String folder : new String[]{"video", "image", "mystory"}) {
            assertTrue(folder, new File(AppUtils.outputDir, folder).isDirectory());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlmoreappshead).getVisibility());
        // One fetch yields four popular apps in the list, three updated apps and two featured apps
        // in AppUtils.
        assertEquals(4, moreApps.getAdapter().getItemCount());
        assertEquals(3, AppUtils.updatedApps.size());
        assertEquals(2, AppUtils.featuredApps.size());

        // Tapping the first row opens the store page for popularApps entry 0, so the adapter keeps
        // popularApps' order.
        moreApps.getChildAt(0).findViewById(R.id.ll_app).performClick();
        assertEquals(AppUtils.playStoreUrl + AppUtils.popularApps.get(0).getPackage_name(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedPermissionsToastAndFinish() throws Exception {
        AppRun.bootDevice();
        LaunchScreen launch = AppRun.launch(PackageManager.PERMISSION_DENIED);
        assertTrue(launch.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        // Idling the main looper for three seconds runs any delayed hand-over; none may start once
        // permissions were refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
