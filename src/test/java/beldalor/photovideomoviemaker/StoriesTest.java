package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import beldalor.photovideomoviemaker.skyline.AppStoreActivity;
import beldalor.photovideomoviemaker.skyline.AppUtils;
import storyserver.StoryServer;

/** Browsing, downloading and sharing statuses against the story server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Before
    public void server() throws Exception {
        AppRun.useStoryServer();
    }

    private static RecyclerView list(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a tile's section and taps the item at the position in the first category. */
    private static Activity openItem(int tile, int position) throws Exception {
        MainActivity home = AppRun.home();
        home.findViewById(tile).performClick();
        Activity category = AppRun.open(home);
        row(list(category, R.id.recyclevideo), position).findViewById(R.id.imagevideo).performClick();
        return AppRun.open(category);
    }

    /** Taps download, then watch (the rewarded ad) or the direct download; waits for the share screen. */
    private static Activity download(Activity screen, int choice) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // the rewarded ad loads
        screen.findViewById(R.id.lldirect).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppRun.open(screen);
    }

    @Test
    public void videoSectionListsCategoriesItemsAndReloadsOnAnotherCategory() throws Exception {
        MainActivity home = AppRun.home();
        home.findViewById(R.id.btn1).performClick();
        Activity category = AppRun.open(home);
        assertTrue(category instanceof CategoryOneActivity);
        RecyclerView categories = list(category, R.id.recyclesubcat);
        RecyclerView items = list(category, R.id.recyclevideo);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("love", ((TextView) row(items, 1).findViewById(R.id.textviewname)).getText().toString().substring(9, 13));
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.tag).getVisibility());
        assertEquals(View.INVISIBLE, row(items, 1).findViewById(R.id.tag).getVisibility());

        RecyclerView.Adapter<?> first = items.getAdapter();
        row(categories, 1).performClick();
        AppRun.waitFor(() -> items.getAdapter() != first);
        assertEquals(1, AppUtils.colorIndex);
        row(list(category, R.id.recyclevideo), 0).findViewById(R.id.imagevideo).performClick();
        assertEquals("particle sad 1", AppUtils.cacheDir);
        assertEquals(VideoDownloadActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoDownloadsWithTheRewardedAdAndWithout() throws Exception {
        Activity screen = openItem(R.id.btn2, 0);
        assertTrue(screen instanceof VideoDownloadActivity);
        Activity share = download(screen, R.id.tvwatch);
        assertTrue(share instanceof VideoShareActivity);
        File saved = new File(AppUtils.outputDir, "video/lyrical romantic 1.mp4");
        assertEquals(AppUtils.videoPath, saved.getPath());
        assertTrue(saved.length() > 1024);

        saved.delete();
        assertTrue(download(screen, R.id.tvcancel) instanceof VideoShareActivity);
        assertTrue(saved.length() > 1024);

        share.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", sent.getType());
        assertEquals(Uri.parse("content://beldalor.photovideomoviemaker.provider/documents/My%20Story%20Status/video/lyrical%20romantic%201.mp4"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivInsta).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageDownloadsAndSharesThroughTheFileProvider() throws Exception {
        Activity screen = openItem(R.id.btn6, 1);
        assertTrue(screen instanceof ImageDownloadActivity);
        Activity share = download(screen, R.id.tvwatch);
        File saved = new File(AppUtils.outputDir, "image/motivation climb.jpg");
        assertTrue(saved.length() > 1024);
        Uri uri = Uri.parse("content://beldalor.photovideomoviemaker.provider/documents/My%20Story%20Status/image/motivation%20climb.jpg");

        share.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(facebook, filter);
        share.findViewById(R.id.ivFacebook).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedDownloadStillOpensTheShareScreen() throws Exception {
        Activity screen = openItem(R.id.btn5, 0);
        File folder = new File(AppUtils.outputDir, "image");
        for (File f : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
        assertTrue(download(screen, R.id.tvcancel) instanceof ImageShareActivity);
        assertTrue(!folder.exists());
    }

    @Test
    public void sectionTheServerDoesNotHoldLeavesTheScreenUnchanged() throws Exception {
        MainActivity home = AppRun.home();
        Path data = Files.createTempDirectory("stories");
        Files.write(data.resolve("stories.tsv"), new byte[0]);
        StoryServer empty = new StoryServer(data, 0);
        empty.start();
        String url = System.getProperty(ShadowMyappClass.SERVER_URL);
        System.setProperty(ShadowMyappClass.SERVER_URL, empty.baseUrl());
        try {
            home.findViewById(R.id.btn6).performClick();
            Activity category = AppRun.open(home);
            Dialog progress = ShadowDialog.getLatestDialog();
            long answered = System.currentTimeMillis() + 1500;
            AppRun.waitFor(() -> System.currentTimeMillis() > answered);
            assertNull(((RecyclerView) category.findViewById(R.id.recyclesubcat)).getAdapter());
            assertTrue(progress.isShowing());
        } finally {
            System.setProperty(ShadowMyappClass.SERVER_URL, url);
            empty.stop();
        }
    }

    @Test
    public void appStoreAndPromoOpenPlayPages() throws Exception {
        MainActivity home = AppRun.home();
        home.findViewById(R.id.ivadimage).performClick();
        Intent promo = shadowOf(home).getNextStartedActivity();
        assertEquals(AppUtils.playStoreUrl + AppUtils.savedTemplates.get(0).getCategoryName(), promo.getDataString());

        AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        RecyclerView trending = list(store, R.id.rv_new);
        assertEquals(4, trending.getAdapter().getItemCount());
        assertEquals(3, list(store, R.id.rv_splash).getAdapter().getItemCount());
        row(trending, 0).performClick();
        assertEquals(AppUtils.playStoreUrl + AppUtils.trendingApps.get(0).getPackage_name(), shadowOf(store).getNextStartedActivity().getDataString());
    }
}
