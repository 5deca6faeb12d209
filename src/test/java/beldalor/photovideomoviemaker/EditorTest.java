/*
 * Runs the photo editor end to end under Robolectric. It covers the binder that places a picked
 * photo under a frame fetched from the story server, and the effects screen that stacks stickers
 * and text bubbles on one layer. It also covers the font screen that returns typed text and the
 * dialog that edits a bubble. Helpers send timed touches, lay out RecyclerViews by hand and sample
 * bitmap pixels, so each test can follow a user's taps and check the views and the static fields
 * the screens share.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import beldalor.photovideomoviemaker.edit.BubbleTextDialog;
import beldalor.photovideomoviemaker.edit.Font_Edit;
import beldalor.photovideomoviemaker.edit.Image_Binder;
import beldalor.photovideomoviemaker.edit.Image_Effects;
import beldalor.photovideomoviemaker.edit.StickerView;
import beldalor.photovideomoviemaker.edit.TextBubbleView;
import beldalor.photovideomoviemaker.skyline.AppUtils;

/** The photo editor: Image_Binder, Image_Effects, Font_Edit and BubbleTextDialog. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * A fresh process started as far as MainScreen, which makes the output folders; the editor's
     * static choices start unset, and the frame comes from the story server.
     */
    @Before
    public void freshProcess() throws Exception {
        // The style flags are static and outlive any activity, so each test clears them rather
        // than inheriting the last test's choices.
        Font_Edit.boldActive = Font_Edit.italicActive = Font_Edit.boldItalicActive = Font_Edit.regularActive = false;
        BubbleTextDialog.boldEnabled = BubbleTextDialog.italicEnabled = BubbleTextDialog.boldItalicEnabled = BubbleTextDialog.regularEnabled = false;
        AppRun.useStoryServer();
        AppRun.startApp();
        // The binder loads its frame from this address, as the first test shows by changing it
        // before a reload.
        AppUtils.mediaUrl = System.getProperty(ShadowMyappClass.SERVER_URL) + "media/morning_sun.jpg";
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Down time is 0 and the event time is the given one, which is the time TextBubbleView
        // compares for double taps.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Presses and releases at a point, as a tap at that time. */
    private static void tap(View view, float x, float y, long time) {
        touch(view, MotionEvent.ACTION_DOWN, x, y, time);
        // The up comes 10 ms later; StickerView does nothing with an up but record the point.
        touch(view, MotionEvent.ACTION_UP, x, y, time + 10);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY, time);
        // One move jumps straight to the target, so a StickerView shifts by the full delta in one
        // step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY, time + 50);
        touch(view, MotionEvent.ACTION_UP, toX, toY, time + 60);
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(0, 0);
        // A 320 by 400 layout must run before findViewHolderForAdapterPosition has holders to
        // return.
        recycler.layout(0, 0, 320, 400);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        // Samples one pixel near the corner and accepts a summed channel difference below 30:
        // (250, 215, 60) against (253, 216, 53) gives 3 + 1 + 7 = 11, a match.
        int pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    private static Image_Effects effects() {
        Image_Binder binder = Robolectric.buildActivity(Image_Binder.class).setup().get();
        binder.findViewById(R.id.imagedone).performClick();
        // Tapping done on the binder starts Image_Effects, which AppRun.open then builds from that
        // intent.
        return AppRun.open(binder);
    }

    /** Adds a text bubble through Font_Edit, as the text button does. */
    private static Font_Edit fontEdit(Image_Effects effects) {
        effects.findViewById(R.id.lfont).performClick();
        // The text button starts Font_Edit for a result, so the request is read from the
        // for-result queue.
        Intent request = shadowOf(effects).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Font_Edit.class, request).setup().get();
    }

    private static TextBubbleView addBubble(Image_Effects effects, String text) {
        Font_Edit font = fontEdit(effects);
        ((EditText) font.findViewById(R.id.txt1)).setText(text);
        font.findViewById(R.id.imagedone).performClick();
        // Hands Font_Edit's result code and data back to the effects screen, as the system would
        // after it finishes.
        shadowOf(effects).receiveResult(new Intent(effects, Font_Edit.class), shadowOf(font).getResultCode(), shadowOf(font).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the bubble out
        FrameLayout layer = effects.findViewById(R.id.f_bubbletext);
        // The layer's newest child is the bubble just added, since added views go last.
        return (TextBubbleView) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void binderPicksAndDragsAPhotoLoadsAFrameAndOpensEffects() throws Exception {
        ActivityController<Image_Binder> controller = Robolectric.buildActivity(Image_Binder.class).setup();
        Image_Binder binder = controller.get();
        ImageView frame = binder.findViewById(R.id.storyframe);
        // The frame arrives from the server asynchronously, so the looper runs until its pixel
        // matches.
        AppRun.waitFor(() -> shows(frame, 0xFFFDD835));
        assertTrue(shows(frame, 0xFFFDD835));

        binder.findViewById(R.id.ll_pick).performClick();
        Intent pick = shadowOf(binder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers the sample photo behind the content URI so the binder can open it as a gallery
        // pick.
        shadowOf(binder.getContentResolver()).registerInputStream(photo, new FileInputStream("stubs/server/data/media/life_sea.jpg"));
        shadowOf(binder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ImageView picked = binder.findViewById(R.id.pickimage);
        assertSame(Image_Binder.pickedBitmap, ((BitmapDrawable) picked.getDrawable()).getBitmap());
        // A drag from (10, 10) to (40, 25) should translate the photo by (30, 15).
        drag(picked, 10, 10, 40, 25);
        assertEquals(30f, picked.getTranslationX(), 0.01);
        assertEquals(15f, picked.getTranslationY(), 0.01);

        binder.findViewById(R.id.ll_story).performClick();
        assertTrue(AppUtils.choosingFrame);
        Intent festival = shadowOf(binder).getNextStartedActivityForResult().intent;
        assertEquals(ImageDataFestivalActivity.class.getName(), festival.getComponent().getClassName());
        // Pointing at a different image before the result arrives checks that the frame is fetched
        // again.
        AppUtils.mediaUrl = System.getProperty(ShadowMyappClass.SERVER_URL) + "media/night_moon.jpg";
        shadowOf(binder).receiveResult(festival, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> shows(frame, 0xFF283593));
        assertTrue(shows(frame, 0xFF283593));

        binder.findViewById(R.id.imagedone).performClick();
        assertNotNull(Image_Binder.capturedBitmap);
        assertTrue(AppRun.open(binder) instanceof Image_Effects);
        controller.pause().stop().destroy();
        // The captured bitmap must stay usable after the binder is destroyed, since Image_Effects
        // shows it.
        assertFalse(Image_Binder.capturedBitmap.isRecycled());
    }

    @Test
    public void effectsAddsStickersAndTextSelectsBringsToFrontDeletesAndSaves() throws Exception {
        Image_Effects effects = effects();
        assertSame(Image_Binder.capturedBitmap, ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.image)).getDrawable()).getBitmap());
        FrameLayout layer = effects.findViewById(R.id.f_bubbletext);
        effects.findViewById(R.id.lstickeer).performClick();
        assertEquals(View.VISIBLE, effects.findViewById(R.id.rcv_sticker).getVisibility());
        // Row 2 then row 0, so the layer holds those stickers at indexes 0 and 1, and the bubble
        // later goes at 2.
        row(effects, R.id.rcv_sticker, 2).performClick();
        row(effects, R.id.rcv_sticker, 0).performClick();
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        TextBubbleView bubble = addBubble(effects, "Hello");
        assertEquals(3, layer.getChildCount());
        assertEquals("Hello", bubble.getText());

        // Stickers and the bubble all start at (40, 40): move the upper two apart.
        drag(layer, 50, 50, 50, 300);
        // The first drag hit the topmost bubble and moved it down 250; this one is expected to
        // miss it at (50, 50), so the sticker at index 1 takes it, comes to the front and moves
        // right 150.
        drag(layer, 50, 50, 200, 50);
        assertSame(second, layer.getChildAt(2));
        tap(layer, 50, 50, SystemClock.uptimeMillis());
        // With the other two moved off, only the first sticker holds (50, 50), and the tap brings
        // it to the front.
        assertSame(first, layer.getChildAt(2));

        // The selected sticker's delete mark sits on its frame's top right corner.
        int right = 40 + first.getDrawable().getIntrinsicWidth();
        // The mark is centred on (right, 40), so this tap lands in its middle; it only counts if
        // the tap before left the sticker in edit.
        tap(layer, right, 40, SystemClock.uptimeMillis());
        assertEquals(2, layer.getChildCount());
        assertNull(first.getParent());

        effects.findViewById(R.id.imagedone).performClick();
        File saved = new File(AppUtils.savedPath);
        // The saved name is Mystory-, then eight digits, an underscore, six digits and .jpg.
        assertTrue(saved.getName().matches("Mystory-\\d{8}_\\d{6}\\.jpg"));
        assertEquals(new File(AppUtils.outputDir, "mystory"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertEquals(ImageShareActivity.class.getName(), shadowOf(effects).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontEditNeedsTextAndReturnsItWithFontStyleAndColour() {
        Image_Effects effects = effects();
        Font_Edit font = fontEdit(effects);
        font.findViewById(R.id.imagedone).performClick();
        // Done with an empty field only shows a toast and keeps the screen open.
        assertEquals("Enter text first", ShadowToast.getTextOfLatestToast());
        assertFalse(font.isFinishing());

        EditText text = font.findViewById(R.id.txt1);
        text.setText("Happy Diwali");
        font.findViewById(R.id.lstyle).performClick();
        assertEquals(View.VISIBLE, font.findViewById(R.id.recv).getVisibility());
        // Choosing a font row sets the static selectedTypeface.
        row(font, R.id.recv, 2).performClick();
        assertNotNull(Font_Edit.selectedTypeface);
        font.findViewById(R.id.lbold).performClick();
        assertTrue(Font_Edit.boldActive);
        font.findViewById(R.id.lcolor).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click run before the static colour flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Font_Edit.colorChanged);
        assertEquals(Font_Edit.pickedColor, text.getCurrentTextColor());

        font.findViewById(R.id.imagedone).performClick();
        assertTrue(font.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
        // The typed text comes back under the mytxt extra.
        assertEquals("Happy Diwali", shadowOf(font).getResultIntent().getStringExtra("mytxt"));
    }

    @Test
    public void bubbleDialogEditsWithinThirtyThreeCharactersInTheStyleLastPicked() throws Exception {
        Image_Effects effects = effects();
        TextBubbleView bubble = addBubble(effects, "Hello");
        FrameLayout layer = effects.findViewById(R.id.f_bubbletext);
        long time = SystemClock.uptimeMillis();
        tap(layer, 60, 60, time);
        // Two picks 100 ms apart at (60, 60), inside the bubble at (40, 40), make a double tap and
        // open the editing dialog.
        tap(layer, 60, 60, time + 100);
        BubbleTextDialog dialog = (BubbleTextDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        TextView count = dialog.findViewById(R.id.tv_show_count);
        assertEquals("Hello", input.getText().toString());

        input.setText("0123456789012345678901234567890123456789");
        // Forty characters against a limit of 33 show 33 − 40 = −7, in red.
        assertEquals("-7", count.getText().toString());
        assertEquals(ContextCompat.getColor(effects, R.color.red), count.getCurrentTextColor());
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals(effects.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        // The over-limit text is refused: the bubble keeps its text and the dialog stays open.
        assertEquals("Hello", bubble.getText());
        assertTrue(dialog.isShowing());

        input.setText("012345678901234567890123456789012");
        assertEquals("0", count.getText().toString());
        dialog.findViewById(R.id.lbold).performClick();
        dialog.findViewById(R.id.litalic).performClick();
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("012345678901234567890123456789012", bubble.getText());
        // Bold then italic leaves italic, style 2, the last one picked; every getter reads the
        // same style field, so the getter's name does not matter.
        assertEquals(2, bubble.getTextItalic());
        assertEquals(BubbleTextDialog.textColor, bubble.getTextColor());

        dialog.findViewById(R.id.lbi).performClick();
        dialog.findViewById(R.id.tv_action_done).performClick();
        // Bold-italic is Typeface style 3.
        assertEquals(3, bubble.getTextbolditalic());

        dialog.findViewById(R.id.lbold).performClick();
        dialog.findViewById(R.id.tv_action_done).performClick();
        // Picking bold again replaces it with style 1.
        assertEquals(1, bubble.getTextbold());
    }
}
