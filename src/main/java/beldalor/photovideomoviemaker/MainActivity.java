/*
 * Full-screen home screen. Its four category tiles store "0" to "3" in AppUtils.selectedTile and
 * open their screen from InterstitialAdManager's dismiss callback. Tiles "0" and "1" open
 * CategoryOneActivity and tiles "2" and "3" open CategoryImageActivity. The My Creations button
 * also waits for the ad but leaves selectedTile as it was. A promo image shows the first entry of
 * AppUtils.savedTemplates, reshuffled on every resume, and opens that entry's Play Store page.
 */
package beldalor.photovideomoviemaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Collections;

import beldalor.photovideomoviemaker.skyline.AppUtils;
import beldalor.photovideomoviemaker.skyline.InterstitialAdManager;

/**
 * Home screen. Each tile stores a value in AppUtils.selectedTile and opens its screen only once an
 * interstitial is dismissed.
 */
public class MainActivity extends AppCompatActivity
{
    LinearLayout videoButtonOne;

    LinearLayout myCreationsButton;
    LinearLayout videoButtonTwo;

    FrameLayout imageButtonOne;
    FrameLayout imageButtonTwo;

    ImageView backButton;
    ImageView adImage;

    LinearLayout newUpcomingLayout;
    TextView createFestivalText;


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        ImageView imageView = (ImageView) findViewById(R.id.iv_funnylock);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_quoteslock);

        TextView textView = (TextView) findViewById(R.id.tvnewupcome);

        newUpcomingLayout = (LinearLayout) findViewById(R.id.llnewupcome);
        // The upcoming-items row starts hidden.
        newUpcomingLayout.setVisibility(View.GONE);

        adImage = (ImageView) findViewById(R.id.ivadimage);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity.this.onBackPressed();
            }
        });

        videoButtonOne = (LinearLayout) findViewById(R.id.btn1);
        videoButtonOne.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
              // Tiles "0" and "1" open the same CategoryOneActivity, so this stored value is the
              // only difference between them.
              AppUtils.selectedTile="0";
                // The next screen starts inside onAdDismissed, so nothing opens until the manager
                // calls back.
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CategoryOneActivity.class));
                    }
                });
            }
        });
        videoButtonTwo = (LinearLayout) findViewById(R.id.btn2);
        videoButtonTwo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AppUtils.selectedTile="1";
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CategoryOneActivity.class));
                    }
                });

            }
        });

        imageButtonOne = (FrameLayout) findViewById(R.id.btn5);
        imageButtonOne.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Tiles "2" and "3" both open CategoryImageActivity and differ only in this value.
                AppUtils.selectedTile="2";
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CategoryImageActivity.class));
                    }
                });
            }
        });
        imageButtonTwo = (FrameLayout) findViewById(R.id.btn6);
        imageButtonTwo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AppUtils.selectedTile="3";
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CategoryImageActivity.class));
                    }
                });
            }
        });

        myCreationsButton = (LinearLayout) findViewById(R.id.btn3);
        myCreationsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Leaves selectedTile at whatever the last tile set.
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                    }
                });
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btn4);


        // get(0) throws IndexOutOfBoundsException if savedTemplates is empty. onResume runs right
        // after onCreate and replaces this image after shuffling.
        RequestBuilder requestBuilder = Glide.with(this).asBitmap().load(AppUtils.savedTemplates.get(0).getImageId()).centerCrop();
        requestBuilder.into(adImage);
        // The link reads get(0) at tap time. onResume reloads the image from the same get(0) after
        // shuffling, so the link and the shown image point to the same template.
        adImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // Opens playStoreUrl followed by the first template's package name. The toast
                    // covers devices with no handler for the VIEW intent.
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl + AppUtils.savedTemplates.get(0).getAppPackage())));
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        createFestivalText = findViewById(R.id.tvCreate);
        createFestivalText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens directly, without an interstitial and without changing selectedTile.
                MainActivity.this.startActivity(new Intent(MainActivity.this, CategoryFestivalActivity.class));
            }
        });

    }

    protected void onResume()
    {
        super.onResume();
        // Shuffles the shared list in place, so each resume shows a random template first; other
        // code that reads savedTemplates sees the new order too.
        Collections.shuffle(AppUtils.savedTemplates);

        // Reloads the promo image so it matches the template now at index 0.
        RequestBuilder requestBuilder = Glide.with(this).asBitmap().load(AppUtils.savedTemplates.get(0).getImageId()).centerCrop();
        requestBuilder.into(adImage);
    }
}
