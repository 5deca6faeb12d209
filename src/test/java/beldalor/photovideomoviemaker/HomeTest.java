/*
 * Robolectric tests drive MainScreen's buttons, the rate dialog that can appear on returning from
 * the START screen, the privacy WebView and the festival screens. Each test checks the intents,
 * toasts and dialogs an action leaves behind. Most tests start the app against the story server
 * through main(), click a view, then read the next started activity from the shadow. offline()
 * clears the active network so the connection checks fail. The rate dialog is gated by the static
 * AppUtils.rateDialogShown flag, so tests clear it before each comeBack that should show the
 * dialog again.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldalor.photovideomoviemaker.skyline.AppUtils;
import beldalor.photovideomoviemaker.skyline.MainScreen;
import beldalor.photovideomoviemaker.skyline.PrivacyScreen;

/** MainScreen's own actions, the privacy page and the festival screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Configures the story server first, then starts the app and returns the MainScreen it
     * reaches.
     */
    private static MainScreen main() throws Exception {
        AppRun.useStoryServer();
        return AppRun.startApp();
    }

    private static void offline() {
        // With the active network info set to null, the ConnectivityManager reports no connection,
        // so the More and Privacy buttons take their offline branches.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Taps START, then comes back from MainActivity; returns the dialog showing then, if any. */
    private static Dialog comeBack(MainScreen main) {
        // The dialog showing before the tap is remembered, so a dialog that was already open is
        // not mistaken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.sphomestart).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Handing back RESULT_CANCELED for the intent START fired simulates returning from that
        // screen, which is when MainScreen decides whether to show the rate dialog.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null means either no new dialog appeared or the newest one was already dismissed.
        return latest != before && latest.isShowing() ? latest : null;
    }

    @Test
    public void rateDialogComesOnceAndRatingSavesAndOpensTheMarket() throws Exception {
        MainScreen main = main();
        // The flag is static and outlives a single test, so it is cleared to let the dialog show
        // in this run.
        AppUtils.rateDialogShown = false;
        Dialog rate = comeBack(main);
        rate.findViewById(R.id.txtRate5Star).performClick();
        // The five-star tap saves isRated in the preferences named after app_name, opens the
        // market page and closes the dialog.
        assertTrue(main.getSharedPreferences(main.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("isRated", false));
        assertEquals("market://details?id=beldalor.photovideomoviemaker", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        // Without clearing rateDialogShown again, a second return shows no dialog.
        assertNull(comeBack(main));

        // With the flag cleared, the dialog shows once more even though isRated is saved; the
        // dislike choice only closes it and starts nothing.
        AppUtils.rateDialogShown = false;
        Dialog again = comeBack(main);
        again.findViewById(R.id.txtDislike).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateShareAndMoreButtons() throws Exception {
        MainScreen main = main();
        main.findViewById(R.id.sphomerate).performClick();
        assertEquals(Uri.parse("market://details?id=beldalor.photovideomoviemaker"), shadowOf(main).getNextStartedActivity().getData());

        main.findViewById(R.id.sphomeshare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Share wraps the send intent in a chooser; the attached image is a content URI from the
        // app's provider under its cache path, with the space encoded as %20.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://beldalor.photovideomoviemaker.provider/cache/My%20Story%20Status.png", icon.toString());
        // Reading the provider's SIZE column proves the cached image was actually written, not
        // just named.
        try (Cursor file = main.getContentResolver().query(icon, null, null, null, null)) {
            file.moveToFirst();
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        main.findViewById(R.id.sphomemore).performClick();
        assertEquals(AppUtils.developerUrl, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.sphomeprivacy).performClick();
        assertEquals(PrivacyScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkMoreAndPrivacyOnlyToast() throws Exception {
        MainScreen main = main();
        offline();
        // Offline, the two buttons show different toast texts and neither starts an activity.
        main.findViewById(R.id.sphomemore).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.sphomeprivacy).performClick();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void privacyPageLoadsTheBlogAndSendsOtherLinksOut() {
        PrivacyScreen privacy = Robolectric.buildActivity(PrivacyScreen.class).setup().get();
        WebView web = privacy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppUtils.blogUrl, shadowOf(web).getLastLoadedUrl());
        // False lets the WebView load an https link itself, so no activity is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://studio-blog.example/terms"));
        assertNull(shadowOf(privacy).getNextStartedActivity());
        // A mailto link returns true and is handed to the system as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:studio@example.com"));
        Intent out = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:studio@example.com", out.getDataString());
        // With checkActivities on, intents that no installed activity resolves are refused, so the
        // same link now shows the no-app toast while still returning true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:studio@example.com"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void festivalScreensOpenWithWhatTheirCodeBuilds() throws Exception {
        AppRun.useStoryServer();
        MainActivity home = AppRun.home();
        // tvCreate opens CategoryFestivalActivity with its progress dialog showing and a vertical
        // list that has no adapter yet.
        home.findViewById(R.id.tvCreate).performClick();
        Activity festival = AppRun.open(home);
        assertTrue(festival instanceof CategoryFestivalActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = festival.findViewById(R.id.recyclesubcat);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertNull(list.getAdapter());

        Activity sticker = Robolectric.buildActivity(CategoryFestStickerActivity.class).setup().get();
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) sticker.findViewById(R.id.recyclevideo)).getLayoutManager()).getSpanCount());
        // ImageDataFestivalActivity reads its title from the static festivalTitle during setup, so
        // the field must be set before the activity is built.
        AppUtils.festivalTitle = "Diwali";
        Activity data = Robolectric.buildActivity(ImageDataFestivalActivity.class).setup().get();
        assertEquals("Diwali", ((TextView) data.findViewById(R.id.texttitle)).getText().toString());
        assertNotNull(((RecyclerView) data.findViewById(R.id.recyclevideo)).getLayoutManager());
    }
}
