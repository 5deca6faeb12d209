/*
 * Robolectric tests check that a MainActivity tile still opens its screen in each interstitial
 * outcome: shown then dismissed, never loaded, or failed to show. The static MobileAds.noFill and
 * failToShow switches pick the outcome before MainActivity is created. The @After hook clears
 * them, so other tests get an ad that loads and shows. ShadowLog is cleared after start, so
 * logged() sees only messages produced by the tile tap.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import beldalor.photovideomoviemaker.skyline.AppUtils;

/** MainActivity's tiles open their screens through the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    @After
    public void fill() {
        MobileAds.noFill = false;
        MobileAds.failToShow = false;
    }

    @Test
    public void tileOpensItsScreenAfterTheInterstitialIsDismissed() throws Exception {
        AppRun.useStoryServer();
        MainActivity home = AppRun.home();
        ShadowLog.clear();
        home.findViewById(R.id.btn3).performClick();
        // The dismissal is logged under tag Ad, and MyCreationActivity is the screen started for
        // btn3.
        assertTrue(AppRun.logged("Ad", "The ad was dismissed."));
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tileOpensItsScreenAtOnceWhenNoAdCouldBeLoaded() throws Exception {
        AppRun.useStoryServer();
        // Set before home is created, so the interstitial load finds no fill.
        MobileAds.noFill = true;
        MainActivity home = AppRun.home();
        ShadowLog.clear();
        home.findViewById(R.id.btn5).performClick();
        // With no ad loaded, none is shown; btn5 starts CategoryImageActivity directly and records
        // selectedTile as the string "2".
        assertFalse(AppRun.logged("Ad", "The ad was shown."));
        assertEquals(CategoryImageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", AppUtils.selectedTile);
    }

    @Test
    public void tileOpensItsScreenWhenTheInterstitialFailsToShow() throws Exception {
        AppRun.useStoryServer();
        MobileAds.failToShow = true;
        MainActivity home = AppRun.home();
        ShadowLog.clear();
        home.findViewById(R.id.btn2).performClick();
        // A failed show is logged and btn2 still starts CategoryOneActivity.
        assertTrue(AppRun.logged("Ad", "The ad failed to show."));
        assertEquals(CategoryOneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
