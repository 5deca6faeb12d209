/*
 * Lists the app's saved creations in a one-column grid and lets the user open, share or delete
 * them. The video tab scans outputDir/video for .mp4 files and the image tab scans outputDir/image
 * for .jpg/.jpeg files; each tab clears and refills the static mediaPaths list, sorts it in
 * descending path order and hands it to a new CreationAdapter. onOpen, onShare and onDelete
 * implement CreationAdapter.CreationListener and take a position into mediaPaths, so that list
 * must stay in the order the adapter was built with. Open and share store the chosen path in
 * AppUtils.savedPath and pick the image or video share screen by file extension.
 */
package beldalor.photovideomoviemaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import beldalor.photovideomoviemaker.skyline.AppUtils;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationListener {

    /**
     * Static, so it is shared by every instance of this screen and outlives it; each tab load
     * clears and refills it, and all three listener callbacks index into it.
     */
    public static ArrayList<String> mediaPaths = new ArrayList<>();
    RecyclerView recyclerView;
    CreationAdapter adapter;
    ImageView backButton;
    TextView videoTab, imageTab, emptyText;
    View videoIndicator, imageIndicator;

    /**
     * Builds the video tab: marks the video indicator, rescans the video folder and shows either
     * the list or the empty text. It runs from onCreate and from each video-tab tap.
     */
    private void loadVideos() {
        videoIndicator.setVisibility(View.VISIBLE);
        imageIndicator.setVisibility(View.GONE);
        mediaPaths.clear();
        scanVideos(new File(AppUtils.outputDir + "/video"));
        // Sorting then reversing gives descending path order, e.g. .../b.mp4 before .../a.mp4; the
        // scan's back-to-front loop order does not survive this.
        Collections.sort(mediaPaths);
        Collections.reverse(mediaPaths);

        // A new adapter is built on every load and kept in the field for onDelete's refresh call;
        // it is attached only when there is something to show.
        adapter = new CreationAdapter(MyCreationActivity.this, this, mediaPaths);
        if (mediaPaths != null && mediaPaths.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Videos Found");
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each file in directory larger than 1024 bytes whose path contains .jpg or .jpeg (lower
     * case only) to mediaPaths. It does not recurse. If listFiles returns null, as for a missing
     * folder, this is only printed and the list stays empty.
     */
    private void scanImages(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d("" + file.length(), "" + file.length());
                // Files of 1024 bytes or less are treated as invalid and left out of the list;
                // they are only logged, not removed.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg")) {
                    mediaPaths.add(path);
                }
                System.out.println(path);
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    /**
     * Same scan as scanImages but for paths containing .mp4 or .MP4; a mixed-case name such as
     * .Mp4 is not matched.
     */
    private void scanVideos(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d("" + file.length(), "" + file.length());
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".mp4") || file.toString().contains(".MP4")) {
                    mediaPaths.add(path);
                }
                System.out.println(path);
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void onShare(int position) {
        // On Android N and later a non-public static StrictMode method is reached by reflection
        // and invoked with null as the receiver; if the lookup or call throws, the stack trace is
        // printed and the share goes ahead anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The next screen reads the chosen path from AppUtils.savedPath, so it must be set before
        // starting it.
        AppUtils.savedPath = mediaPaths.get(position);
        File file = new File(AppUtils.savedPath);
        // The extension test is a substring check on the whole path, so any path without .jpg or
        // .jpeg, including every .mp4 from the video tab, goes to the video share screen.
        if (file.toString().contains(".jpg") || file.toString().contains(".jpeg")) {
            startActivity(new Intent(MyCreationActivity.this, ImageShareActivity.class));
        } else {
            startActivity(new Intent(MyCreationActivity.this, VideoShareActivity.class));
        }
    }

    /**
     * Does exactly what onShare does; opening and sharing lead to the same screens.
     */
    @Override
    public void onOpen(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtils.savedPath = mediaPaths.get(position);
        File file = new File(AppUtils.savedPath);
        if (file.toString().contains(".jpg") || file.toString().contains(".jpeg")) {
            startActivity(new Intent(MyCreationActivity.this, ImageShareActivity.class));
        } else {
            startActivity(new Intent(MyCreationActivity.this, VideoShareActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; the platform refuses a window
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_creation);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoTab = findViewById(R.id.textvideo);
        imageTab = findViewById(R.id.textimage);
        videoIndicator = findViewById(R.id.viewvideo);
        imageIndicator = findViewById(R.id.viewimage);


        recyclerView = findViewById(R.id.rv_mycreation);
        emptyText = findViewById(R.id.novideo);
        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays items out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The video tab is the default, so the screen opens with videos listed.
        loadVideos();

        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });

        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoIndicator.setVisibility(View.GONE);
                imageIndicator.setVisibility(View.VISIBLE);
                // This handler repeats loadVideos step by step for the image folder, with its own
                // empty-state text.
                mediaPaths.clear();
                scanImages(new File(AppUtils.outputDir + "/image"));
                Collections.sort(mediaPaths);
                Collections.reverse(mediaPaths);

                adapter = new CreationAdapter(MyCreationActivity.this, MyCreationActivity.this, mediaPaths);
                if (mediaPaths != null && mediaPaths.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("No Images Found");
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Asks for confirmation before deleting the item at position. On YES the file is deleted if it
     * exists, the entry is removed from mediaPaths whatever delete returned, and the adapter is
     * refreshed; NO only cancels the dialog.
     */
    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreationActivity.this);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure to delete this?");
        builder.setIcon(R.drawable.ic_delete);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // position is fixed when the dialog is built, so it must still match the same
                // entry of mediaPaths when YES is pressed.
                File file = new File(mediaPaths.get(position));
                if (file.exists()) {
                    file.delete();
                }
                mediaPaths.remove(position);
                adapter.refresh();
                // An empty list after removal only shows a toast; the recycler view stays visible
                // instead of switching to the empty text.
                if (mediaPaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Videos Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }
}
