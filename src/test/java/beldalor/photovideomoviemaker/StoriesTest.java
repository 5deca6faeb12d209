/*
 * Robolectric tests walk the status sections reached from MainActivity's tiles. They cover listing
 * categories and items, downloading an item with or without the rewarded ad into
 * AppUtils.outputDir, and sharing it through the app's FileProvider. They also cover the failure
 * paths. The @Before hook points every test at the story server. The helpers chain the clicks: a
 * tile opens a category screen, a tapped item opens its download screen, and a chosen download
 * option leads to the share screen. Lists, downloads and toasts arrive asynchronously, so the
 * helpers poll with AppRun.waitFor. Static AppUtils fields such as selectedCategory, mediaTitle
 * and savedPath carry state between screens and are read back as results.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Returns only after the adapter is set and at least one row is laid out, because lists
        // fill after a server fetch.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless the position is bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a tile's section and taps the item at the position in the first category. */
    private static Activity openItem(MainActivity home, int tile, int position) throws Exception {
        home.findViewById(tile).performClick();
        Activity category = AppRun.open(home);
        // The position indexes the item list loaded for the first category, which is the one shown
        // when the screen opens.
        row(list(category, R.id.recyclevideo), position).findViewById(R.id.imagevideo).performClick();
        return AppRun.open(category);
    }

    /** Taps download, then watch (the rewarded ad) or the direct download; waits for the share screen. */
    private static Activity download(Activity screen, int choice) throws InterruptedException {
        // Idling lets pending main-thread work finish before the download dialog is opened.
        shadowOf(Looper.getMainLooper()).idle(); // the rewarded ad loads
        screen.findViewById(R.id.lldirect).performClick();
        // choice is a view id in that dialog: tvwatch goes through the ad, tvcancel downloads
        // directly.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // peek leaves the intent queued, so AppRun.open can still consume it once the download has
        // finished and started the share screen.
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
        // Only characters 9 through 12 of the second item's name are compared, so text before and
        // after that word may vary.
        assertEquals("love", ((TextView) row(items, 1).findViewById(R.id.textviewname)).getText().toString().substring(9, 13));
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.tag).getVisibility());
        // INVISIBLE rather than GONE keeps the badge's space on untagged rows.
        assertEquals(View.INVISIBLE, row(items, 1).findViewById(R.id.tag).getVisibility());

        // The first adapter is kept so the wait below can detect the new adapter built for the
        // other category.
        RecyclerView.Adapter<?> first = items.getAdapter();
        row(categories, 1).performClick();
        AppRun.waitFor(() -> items.getAdapter() != first);
        // Tapping category row 1 stores index 1; tapping an item then records its title in
        // mediaTitle before starting VideoDownloadActivity.
        assertEquals(1, AppUtils.selectedCategory);
        row(list(category, R.id.recyclevideo), 0).findViewById(R.id.imagevideo).performClick();
        assertEquals("particle sad 1", AppUtils.mediaTitle);
        assertEquals(VideoDownloadActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoDownloadsWithTheRewardedAdAndWithout() throws Exception {
        Activity screen = openItem(AppRun.home(), R.id.btn2, 0);
        assertTrue(screen instanceof VideoDownloadActivity);
        Activity share = download(screen, R.id.tvwatch);
        assertTrue(share instanceof VideoShareActivity);
        // The file is named after the item's title with .mp4 in the video folder, and savedPath
        // reports the same path; more than 1024 bytes shows real content was written.
        File saved = new File(AppUtils.outputDir, "video/lyrical romantic 1.mp4");
        assertEquals(AppUtils.savedPath, saved.getPath());
        assertTrue(saved.length() > 1024);

        // Deleting the file and downloading directly proves the no-ad route writes the file too,
        // rather than finding the earlier copy.
        saved.delete();
        assertTrue(download(screen, R.id.tvcancel) instanceof VideoShareActivity);
        assertTrue(saved.length() > 1024);

        share.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", sent.getType());
        assertEquals(Uri.parse("content://beldalor.photovideomoviemaker.provider/documents/My%20Story%20Status/video/lyrical%20romantic%201.mp4"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // With unresolvable intents refused and the target app absent, its share button falls back
        // to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivInsta).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageDownloadsAndSharesThroughTheFileProvider() throws Exception {
        Activity screen = openItem(AppRun.home(), R.id.btn6, 1);
        assertTrue(screen instanceof ImageDownloadActivity);
        Activity share = download(screen, R.id.tvwatch);
        File saved = new File(AppUtils.outputDir, "image/motivation climb.jpg");
        assertTrue(saved.length() > 1024);
        // The image lands as a .jpg in the image folder and is shared through the same provider
        // path scheme as video.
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

    /** Taps download, then the direct download, where the item's folder is gone. */
    private static void failDownload(MainActivity home, int tile, String folder) throws Exception {
        Activity screen = openItem(home, tile, 0);
        // listFiles returns null for a missing folder, so this assumes the section's folder
        // exists; removing it makes the download's file write fail.
        File dir = new File(AppUtils.outputDir, folder);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        // As in download, pending main-thread work runs before the dialog is opened.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.lldirect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvcancel).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("Download failed"));
        // The toast is checked again after polling, so the result does not depend on how waitFor
        // ends.
        assertTrue(ShadowToast.showedToast("Download failed"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSoAndOpensNoShareScreen() throws Exception {
        MainActivity home = AppRun.home();
        // Both the image and the video section are failed in turn, each after removing its own
        // output folder.
        failDownload(home, R.id.btn5, "image");
        failDownload(home, R.id.btn1, "video");
    }

    @Test
    public void playersSeekWhereReleasedLeaveErrorsToTheViewAndStopTheirUpdates() {
        // Both player screens are built through setup so their seek and error listeners are
        // installed.
        ActivityController<VideoDownloadActivity> download = Robolectric.buildActivity(VideoDownloadActivity.class).setup();
        ActivityController<VideoShareActivity> share = Robolectric.buildActivity(VideoShareActivity.class).setup();
        for (Activity player : new Activity[] {download.get(), share.get()}) {
            VideoView video = player.findViewById(R.id.videoView);
            SeekBar bar = player.findViewById(R.id.seekBar1);
            // With max 30 and progress 12, releasing the thumb seeks to 12 × 1000 = 12000 ms, so
            // bar units are seconds.
            bar.setMax(30);
            bar.setProgress(12);
            shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(12000, video.getCurrentPosition());
            // Returning false leaves the error to VideoView's default handling.
            assertFalse(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
        // updateProgress schedules the progress callback. Pausing the download screen must remove
        // it from progressHandler. On the share screen, the check follows the full pause, stop and
        // destroy sequence.
        download.get().updateProgress();
        download.pause();
        assertFalse(download.get().progressHandler.hasCallbacks(download.get().progressUpdater));
        share.get().updateProgress();
        share.pause().stop().destroy();
        assertFalse(share.get().handler.hasCallbacks(share.get().progressRunnable));
    }

    @Test
    public void sectionTheServerDoesNotHoldOrCannotAnswerClosesTheProgressWithAMessage() throws Exception {
        MainActivity home = AppRun.home();
        Path data = Files.createTempDirectory("stories");
        // An empty stories.tsv gives this server no sections to return.
        Files.write(data.resolve("stories.tsv"), new byte[0]);
        StoryServer empty = new StoryServer(data, 0);
        empty.start();
        // The previous server URL is restored in finally so later tests reach the normal server.
        String url = System.getProperty(ShadowMyappClass.SERVER_URL);
        System.setProperty(ShadowMyappClass.SERVER_URL, empty.baseUrl());
        try {
            // First pass: the server answers with no categories. After empty.stop(), the second
            // pass gets no answer at all. Either way the progress dialog closes with its own toast
            // and the category list gets no adapter.
            for (String message : new String[] {"No Categories Found..", "Please Check Internet Connection"}) {
                home.findViewById(R.id.btn6).performClick();
                Activity category = AppRun.open(home);
                Dialog progress = ShadowDialog.getLatestDialog();
                AppRun.waitFor(() -> !progress.isShowing());
                assertFalse(progress.isShowing());
                assertEquals(message, ShadowToast.getTextOfLatestToast());
                assertNull(((RecyclerView) category.findViewById(R.id.recyclesubcat)).getAdapter());
                empty.stop();
            }
        } finally {
            System.setProperty(ShadowMyappClass.SERVER_URL, url);
        }
    }

    @Test
    public void appStoreAndPromoOpenPlayPages() throws Exception {
        MainActivity home = AppRun.home();
        home.findViewById(R.id.ivadimage).performClick();
        Intent promo = shadowOf(home).getNextStartedActivity();
        // The promo image opens the store page for the first saved template's app package.
        assertEquals(AppUtils.playStoreUrl + AppUtils.savedTemplates.get(0).getAppPackage(), promo.getDataString());

        AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        RecyclerView trending = list(store, R.id.rv_new);
        // The trending list holds four apps and the rv_splash list three; tapping a trending row
        // opens the store page for that entry of trendingApps.
        assertEquals(4, trending.getAdapter().getItemCount());
        assertEquals(3, list(store, R.id.rv_splash).getAdapter().getItemCount());
        row(trending, 0).performClick();
        assertEquals(AppUtils.playStoreUrl + AppUtils.trendingApps.get(0).getPackage_name(), shadowOf(store).getNextStartedActivity().getDataString());
    }
}
