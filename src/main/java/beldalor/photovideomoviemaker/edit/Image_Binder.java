/*
 * Builds a picture from a gallery photo and a frame image, captures the contents of imageFrame as
 * a bitmap, and opens Image_Effects. The pick row starts the system gallery with request code 55,
 * and the result is decoded into the static pickedBitmap and shown in pickImageView. The story row
 * sets AppUtils.choosingFrame and starts ImageDataFestivalActivity with code 21. On return, the
 * frame is loaded again from AppUtils.mediaUrl with Glide. The done button stores the capture in
 * the static capturedBitmap before starting the next screen.
 */
package beldalor.photovideomoviemaker.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

import beldalor.photovideomoviemaker.ImageDataFestivalActivity;
import beldalor.photovideomoviemaker.R;
import beldalor.photovideomoviemaker.skyline.AppUtils;
import touch.ImageTouchListener;

public class Image_Binder extends Activity {

    ImageView pickImageView, storyFrameView, doneButton, backButton;
    LinearLayout pickLayout, storyLayout;
    FrameLayout imageFrame;
    /**
     * Static, so the last picked photo and the last capture remain reachable after this activity
     * is gone.
     */
    public static Bitmap pickedBitmap, capturedBitmap;

    private void openEffects() {
        Intent intent = new Intent(Image_Binder.this, Image_Effects.class);
        startActivity(intent);
    }
    /**
     * The capture must finish before openEffects, so that capturedBitmap already holds the new
     * image when Image_Effects starts.
     */
    public void captureAndOpenEffects() {

        // Enabling the drawing cache lets getDrawingCache return a rendering of the frame's
        // current contents.
        imageFrame.setDrawingCacheEnabled(true);
        // A copy, as the view reuses and recycles its own cache bitmap.
        capturedBitmap = Bitmap.createBitmap(imageFrame.getDrawingCache());
        openEffects();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Code 55 is the gallery pick started by the pick row. The result's data URI is
            // decoded at full size through the content resolver.
            if (requestCode == 55) {

                Uri selectedImage = data.getData();

                try {
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    pickImageView.setImageBitmap(pickedBitmap);
                } catch (Exception e) {
                    // If decoding fails, the error is only printed. pickImageView keeps its
                    // previous image, and pickedBitmap keeps its earlier value if getBitmap threw.
                    e.printStackTrace();
                }
            } else if (requestCode == 21) {
                RequestManager requestManager = Glide.with(Image_Binder.this);
// Default options for requests from this manager
                requestManager.setDefaultRequestOptions(new RequestOptions()
                        .centerCrop());
                requestManager
                        .load(AppUtils.mediaUrl)
                        .placeholder(R.drawable.loader)
                        .into(storyFrameView);

            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__binder);
        pickLayout = findViewById(R.id.ll_pick);
        storyLayout = findViewById(R.id.ll_story);
        pickImageView = findViewById(R.id.pickimage);
        storyFrameView = findViewById(R.id.storyframe);
        imageFrame = findViewById(R.id.imageframe);
        doneButton = findViewById(R.id.imagedone);
        backButton = findViewById(R.id.imageback);

        // The photo view gets a custom touch handler; the ClickableViewAccessibility suppression
        // on onCreate covers this call.
        pickImageView.setOnTouchListener(new ImageTouchListener());

        // Loads the frame into storyFrameView from AppUtils.mediaUrl when the screen is created.
        RequestManager requestManager = Glide.with(Image_Binder.this);
// Default options for requests from this manager
        requestManager.setDefaultRequestOptions(new RequestOptions()
                .centerCrop());
        requestManager
                .load(AppUtils.mediaUrl)
                .placeholder(R.drawable.loader)
                .into(storyFrameView);




        pickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // This request code is matched by onActivityResult to decode the chosen image.
                startActivityForResult(galleryIntent, 55);
            }
        });
        storyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the chooser is started, so it already holds true when that activity
                // is created.
                AppUtils.choosingFrame=true;
                startActivityForResult(new Intent(Image_Binder.this, ImageDataFestivalActivity.class),21);

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures whatever imageFrame currently shows, including the photo and the frame
                // as arranged at that moment.
                captureAndOpenEffects();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
