package beldalor.photovideomoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import beldalor.photovideomoviemaker.skyline.LaunchScreen;
import storyserver.StoryServer;

/**
 * Runs the app in Robolectric as a device would: the story server stand-in, the manifest's
 * providers, the launcher with its permission answer, and the screens it hands over to.
 */
public class AppRun {
    /** Unless the setting names a server, starts the story server stand-in and points it there. */
    public static void useStoryServer() throws Exception {
        if (System.getProperty(ShadowMyappClass.SERVER_URL) == null) {
            StoryServer server = new StoryServer(Paths.get("stubs/server/data"), 0);
            server.start();
            System.setProperty(ShadowMyappClass.SERVER_URL, server.baseUrl());
        }
    }

    /**
     * What a device has before the app runs: the lifecycle provider, and an empty external storage
     * that holds the public Documents folder. Its path stays the same, as FileProvider keeps it.
     */
    public static void bootDevice() throws IOException {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "beldalor.photovideomoviemaker.lifecycle-process");
        Path storage = Paths.get("target/device-storage").toAbsolutePath();
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();
    }

    /** Launches LaunchScreen and answers its permission request; returns it. */
    public static LaunchScreen launch(int answer) {
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(launch).getNextStartedActivity(); // the system's permission dialog
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        launch.onRequestPermissionsResult(111, asked, results);
        return launch;
    }

    /** The whole start: launcher, granted permissions, the wait, then MainScreen. */
    public static <T extends Activity> T startApp() throws IOException {
        bootDevice();
        LaunchScreen launch = launch(PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(launch);
    }

    /** From the start to MainActivity's tiles, as a user taps START. */
    public static MainActivity home() throws IOException {
        Activity main = startApp();
        main.findViewById(R.id.sphomestart).performClick();
        return open(main);
    }

    /** Starts, as the system would, the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as server answers arrive (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app logged the message under the tag. */
    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** Writes what the activity shows to target/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
