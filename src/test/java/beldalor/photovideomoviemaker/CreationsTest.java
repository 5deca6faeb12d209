/*
 * Drives MyCreationActivity through the app's real start. It writes zero-filled files into the
 * output folders and taps the home tile. It then checks the static path list, the rows, the share
 * targets and the delete dialog.
 */
package beldalor.photovideomoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import beldalor.photovideomoviemaker.skyline.AppUtils;

/** My Creations lists, opens, shares and deletes the saved files. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /**
     * Writes size zero bytes, so only the name and length matter to the listing.
     */
    private static File save(String name, int size) throws IOException {
        File file = new File(AppUtils.outputDir, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static MyCreationActivity open() throws Exception {
        AppRun.useStoryServer();
        MainActivity home = AppRun.home();
        // The first test expects only a.mp4, b.MP4 and c.mp4 in the video tab: the 1024-byte file
        // and the text file are left out, and the upper-case extension is kept.
        save("video/a.mp4", 2000);
        save("video/c.mp4", 2000);
        save("video/b.MP4", 2000);
        save("video/small.mp4", 1024);
        save("video/notes.txt", 2000);
        save("image/x.jpg", 2000);
        save("image/y.jpeg", 2000);
        // Files are saved before the tile tap, so they exist when the screen is created.
        home.findViewById(R.id.btn3).performClick();
        return AppRun.open(home);
    }

    private static View row(MyCreationActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_mycreation);
        // Robolectric runs no layout pass by itself, so the list is measured and laid out by hand;
        // 2000 pixels of height leaves room for every row to get a holder.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first row's delete and answers the dialog with the button. */
    private static void delete(MyCreationActivity screen, int button) {
        row(screen, 0).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListTheSavedFilesNewestNameFirstAndOpenThem() throws Exception {
        MyCreationActivity screen = open();
        String dir = AppUtils.outputDir + "/video/";
        // The expected order is by name, descending: c, b, a.
        assertEquals(Arrays.asList(dir + "c.mp4", dir + "b.MP4", dir + "a.mp4"), MyCreationActivity.mediaPaths);

        row(screen, 1).findViewById(R.id.iv_creationimage).performClick();
        assertEquals(dir + "b.MP4", AppUtils.savedPath);
        assertEquals(VideoShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Switching to the image tab rebuilds the list with y.jpeg before x.jpg, so row 0 shares
        // y.jpeg.
        screen.findViewById(R.id.textimage).performClick();
        assertEquals(2, MyCreationActivity.mediaPaths.size());
        row(screen, 0).findViewById(R.id.ll_share).performClick();
        assertEquals(AppUtils.outputDir + "/image/y.jpeg", AppUtils.savedPath);
        assertEquals(ImageShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyTabSaysSo() throws Exception {
        MyCreationActivity screen = open();
        // The files are removed on disk only; clicking a tab rescans and finds none.
        for (String path : MyCreationActivity.mediaPaths) {
            new File(path).delete();
        }
        screen.findViewById(R.id.textvideo).performClick();
        TextView empty = screen.findViewById(R.id.novideo);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Videos Found", empty.getText().toString());
        new File(AppUtils.outputDir, "image/x.jpg").delete();
        new File(AppUtils.outputDir, "image/y.jpeg").delete();
        screen.findViewById(R.id.textimage).performClick();
        assertEquals("No Images Found", empty.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_mycreation).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRowEvenWhenTheFileIsGone() throws Exception {
        MyCreationActivity screen = open();
        File c = new File(MyCreationActivity.mediaPaths.get(0));

        // Cancelling keeps both the file and the row.
        delete(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(c.exists());
        assertEquals(3, MyCreationActivity.mediaPaths.size());

        delete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertEquals(2, MyCreationActivity.mediaPaths.size());
        // The adapter's count must follow the static list.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());

        // This file is deleted outside the screen; confirming must still drop its row.
        File b = new File(MyCreationActivity.mediaPaths.get(0));
        b.delete();
        delete(screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MyCreationActivity.mediaPaths.size());
    }
}
