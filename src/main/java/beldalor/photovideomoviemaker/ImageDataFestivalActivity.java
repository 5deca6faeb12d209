/*
 * Lists festival media in a vertical RecyclerView under the heading held in
 * AppUtils.festivalTitle. A tap copies the chosen MediaItem's fields into static AppUtils fields
 * that other screens read, as ImageDownloadActivity does with mediaUrl and mediaTitle. The
 * choosingFrame flag then decides whether this screen returns a result to its caller or opens
 * Image_Binder.
 */
package beldalor.photovideomoviemaker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import beldalor.photovideomoviemaker.edit.Image_Binder;
import beldalor.photovideomoviemaker.skyline.AppUtils;

public class ImageDataFestivalActivity extends AppCompatActivity implements ImageAdapter.OnImageClickListener
{
    RecyclerView videoRecycler;
    Dialog progressDialog;
    ImageView backButton;
    TextView titleText;
    List<MediaItem> imageItems = new ArrayList<>();

    @Override
    public void onItemClick(int position)
    {
        // position comes from ImageAdapter's callback and indexes imageItems, so a position
        // outside the list throws IndexOutOfBoundsException. All four fields are set before the
        // branch below, so they hold the picked item whichever way the screen continues.
        AppUtils.currentFolder = imageItems.get(position).getName();
        AppUtils.mediaTitle = imageItems.get(position).getImage();
        AppUtils.thumbUrl = imageItems.get(position).getThumb();
        AppUtils.mediaUrl = imageItems.get(position).getTag();
        // When choosingFrame is set, the flag is cleared and this screen returns a result instead of
        // opening Image_Binder. A later pick then takes the normal path.
        if (AppUtils.choosingFrame)
        {
            AppUtils.choosingFrame = false;
            // RESULT_OK carries no data Intent, so the pick reaches the caller only through the
            // AppUtils fields set above.
            setResult(RESULT_OK);
            finish();
            return;
        }
        startActivity(new Intent(this, Image_Binder.class));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imagedata_festival);

        backButton = findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ImageDataFestivalActivity.this.onBackPressed();
            }
        });

        titleText = findViewById(R.id.texttitle);
        titleText.setText(AppUtils.festivalTitle);

        // The dialog can be cancelled with Back but not by a touch outside it.
        progressDialog = new Dialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();

        videoRecycler = findViewById(R.id.recyclevideo);
        // Vertical and not reversed, so imageItems is shown top to bottom in list order.
        videoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
