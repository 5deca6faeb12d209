/*
 * Shows the saved image from AppUtils.savedPath and shares it from four buttons, all handled by
 * one onClick. Each click builds a SEND intent with a FileProvider content URI and a promotional
 * text. The More button opens a chooser, and the other three target one app's package, showing a
 * toast when that app cannot receive the intent.
 */
package beldalor.photovideomoviemaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import beldalor.photovideomoviemaker.skyline.AdBannerHelper;
import beldalor.photovideomoviemaker.skyline.AppUtils;

/**
 * Shares the file at AppUtils.savedPath, either through a chooser or straight to one app.
 */
public class ImageShareActivity extends AppCompatActivity implements View.OnClickListener
{

    ImageView backButton;
    ImageView previewImage;
    ImageView shareMoreButton;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView whatsappButton;

    private LinearLayout adBanner;

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * One SEND intent is built for every button. The URI uses the authority "<package>.provider",
     * which must match the manifest provider and cover savedPath, otherwise getUriForFile throws.
     */
    public void onClick(View v)
    {
        // This URI is built before the switch, so every click, even on an unknown view, needs
        // savedPath to be set: new File(null) throws a NullPointerException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(AppUtils.savedPath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text names the app and links to this package's Play Store page.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        switch (v.getId())
        {
            case R.id.ivFacebook:
                try
                {
                    // setPackage limits delivery to that one app. If it is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                    return;
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                try
                {
                    // Same pattern as the Facebook case, aimed at the Instagram package.
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                    return;
                }
                catch (Exception e2)
                {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivMore:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                return;
            case R.id.ivWhatsapp:
                try
                {
                    // Same pattern, aimed at the WhatsApp package.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                    return;
                }
                catch (Exception e2)
                {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // Any other view that reaches this listener does nothing.
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);

        backButton = findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ImageShareActivity.this.onBackPressed();
            }
        });

        previewImage = (ImageView) findViewById(R.id.imageView);
        RequestManager requestManager = Glide.with(this);
        requestManager.setDefaultRequestOptions(new RequestOptions().centerCrop());
        // Glide loads the local file path directly; the placeholder shows until decoding finishes.
        requestManager.load(AppUtils.savedPath).placeholder(R.drawable.loader).into(previewImage);

        adBanner = findViewById(R.id.lladview);
        AdBannerHelper.loadBanner(this, adBanner);

        shareMoreButton = findViewById(R.id.ivMore);
        // All four share buttons use this activity as their listener, and onClick tells them apart
        // by view id.
        shareMoreButton.setOnClickListener(this);

        facebookButton = findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);

        instagramButton = findViewById(R.id.ivInsta);
        instagramButton.setOnClickListener(this);

        whatsappButton = findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);
    }


    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onResume()
    {
        super.onResume();
    }
}
