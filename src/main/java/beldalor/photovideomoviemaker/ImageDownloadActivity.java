/*
 * Previews the image at AppUtils.mediaUrl, then saves it to
 * AppUtils.outputDir/image/<mediaTitle>.jpg and opens ImageShareActivity. The direct button opens
 * a dialog with two choices: one downloads at once, and the other shows a rewarded ad. Dismissing
 * that ad starts the download only if the reward listener has set rewardEarned. rewardedAd holds
 * at most one loaded ad. It is set to null once the ad is shown or fails, so loadRewardedAd can
 * fetch the next one. DownloadImageTask shows a progress dialog, runs downloadImage off the main
 * thread and reports the result.
 */
package beldalor.photovideomoviemaker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import beldalor.photovideomoviemaker.skyline.AdBannerHelper;
import beldalor.photovideomoviemaker.skyline.AppUtils;

public class ImageDownloadActivity extends AppCompatActivity
{
    ImageView backButton;
    ImageView previewImage;
    LinearLayout directButton;

    private LinearLayout adBanner;

    /**
     * Set in onAdLoaded and cleared on show or failure; loadRewardedAd starts a load only while it
     * is null.
     */
    private RewardedAd rewardedAd;

    /**
     * Cleared each time the download dialog opens, set by the reward listener, and read when the
     * ad is dismissed.
     */
    private boolean rewardEarned = false;

    /**
     * Streams the resource at url into a JPEG file named after imageName and returns true once the
     * file has been written and closed. Any exception along the way is caught and gives false, so
     * callers only need to branch on the result.
     */
    public static Boolean downloadImage(String url, String imageName)
    {
        try
        {
            // A null or malformed url throws here, and the method returns false before savedPath
            // is touched.
            URL source = new URL(url);
            URLConnection conn = source.openConnection();
            conn.connect();
            // The 8192-byte buffer sits under the 1024-byte copy loop below, so most reads are
            // served from memory.
            InputStream input = new BufferedInputStream(source.openStream(), 8192);
            // savedPath is set before the file is opened, so it names the target even when the
            // write fails. ImageShareActivity reads this path.
            AppUtils.savedPath = AppUtils.outputDir + "/image/" + imageName + ".jpg";

            OutputStream output = new FileOutputStream(AppUtils.savedPath);
            byte[] data = new byte[1024];
            int count;
            // read returns -1 at the end of the stream. A 2500-byte image could arrive as reads of
            // 1024, 1024 and 452 bytes. Each chunk is written with its own count, so the short
            // last chunk adds no stale bytes from the earlier read.
            while ((count = input.read(data)) != -1)
            {
                output.write(data, 0, count);
            }
            // Flushing and closing the output before returning true ensures every byte is in the
            // file when ImageShareActivity opens it.
            output.flush();
            output.close();
            input.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Starts a load only when no ad is held. A second call while a load is still in flight starts
     * another load, because rewardedAd stays null until onAdLoaded.
     */
    public void loadRewardedAd()
    {
        if (rewardedAd == null)
        {
            RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            // On a load failure the dialog is only informative: both of its
                            // buttons just dismiss it, and nothing is downloaded.
                            rewardedAd = null;
                            final Dialog dialog = new Dialog(ImageDownloadActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.dialog_rewardedfailshow);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView tvDownload = dialog.findViewById(R.id.tvok);
                            TextView tvNo = dialog.findViewById(R.id.tvcancel);

                            tvDownload.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            tvNo.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }


                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            // The full-screen callback is attached here, before show, so dismissal
                            // and failure events reach this code.
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
                            {
                                @Override
                                public void onAdDismissedFullScreenContent()
                                {
                                    // Download only once the reward was earned, otherwise preload a new ad
                                    if (rewardEarned)
                                    {
                                        new DownloadImageTask().execute();
                                    }
                                    else
                                    {
                                        // rewardedAd was already set to null in
                                        // onAdShowedFullScreenContent, so this call passes the
                                        // null check and preloads a fresh ad for the next try.
                                        loadRewardedAd();
                                    }
                                }

                                // If the ad cannot be shown, it is dropped so a new one loads,
                                // and confirming still downloads without a reward.
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError)
                                {
                                    rewardedAd = null;
                                    final Dialog dialog = new Dialog(ImageDownloadActivity.this);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(true);
                                    dialog.setContentView(R.layout.dialog_rewardedfailshow);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView tvDownload = dialog.findViewById(R.id.tvok);
                                    TextView tvNo = dialog.findViewById(R.id.tvcancel);

                                    tvDownload.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The download starts before the dialog closes, so the
                                            // task's progress dialog takes over from it.
                                            new DownloadImageTask().execute();
                                            dialog.dismiss();
                                        }
                                    });

                                    tvNo.setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the shown ad stops it being shown twice and lets
                                    // loadRewardedAd fetch a replacement.
                                    rewardedAd = null;
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Shows the held ad. The reward listener only records the reward; the download itself starts
     * from onAdDismissedFullScreenContent. With no ad ready, it starts a load and offers a direct
     * download in the same failure dialog.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Runs before the ad is dismissed, so onAdDismissedFullScreenContent sees the
                    // flag set.
                    rewardEarned = true;
                }
            });
        } else {
            Log.e("Ad TAG", "The rewarded ad wasn't loaded yet.");
            // Starts a load now, so a later try may find an ad ready.
            loadRewardedAd();
            final Dialog dialog = new Dialog(ImageDownloadActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rewardedfailshow);
            TextView tvDownload = dialog.findViewById(R.id.tvok);
            TextView tvNo = dialog.findViewById(R.id.tvcancel);

            tvDownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  new DownloadImageTask().execute();
                    dialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



    /**
     * Sets up the back button, the banner and the image preview, and preloads a rewarded ad, so an
     * ad is likely ready by the time the user taps download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_download);

        backButton = findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImageDownloadActivity.this.onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.texttitle);

        adBanner = findViewById(R.id.lladview);
        AdBannerHelper.loadBanner(this, adBanner);
        loadRewardedAd();

        directButton = findViewById(R.id.lldirect);
        previewImage = (ImageView) findViewById(R.id.imageView);
        RequestManager requestManager = Glide.with(this);
        requestManager.setDefaultRequestOptions(new RequestOptions().centerCrop());
        // Previews AppUtils.mediaUrl, the same value that downloadImage later fetches.
        requestManager.load(AppUtils.mediaUrl).placeholder(R.drawable.loader).into(previewImage);

        directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reset on every open, so a reward from an earlier ad cannot make a later
                // dismissal download without a new reward.
                rewardEarned = false;
                final Dialog dialog = new Dialog(ImageDownloadActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_rewarded_download);
                TextView tvYes = dialog.findViewById(R.id.tvwatch);
                TextView tvNo = dialog.findViewById(R.id.tvcancel);
                tvYes.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Goes through the rewarded ad; the download follows only from the ad
                        // callbacks.
                        showRewardedAd();
                        dialog.dismiss();
                    }
                });
                tvNo.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The tvcancel button downloads straight away, with no ad.
                        new DownloadImageTask().execute();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    /**
     * An AsyncTask instance can run only once, so every trigger calls execute on a new
     * DownloadImageTask. onPreExecute and onPostExecute run on the main thread, and doInBackground
     * runs on a worker thread.
     */
    class DownloadImageTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * Created in onPreExecute, which runs before onPostExecute, so it is not null when
         * onPostExecute checks it.
         */
        Dialog progressDialog;

        public DownloadImageTask()
        {
        }

        @Override
        public Boolean doInBackground(Void... voids)
        {
            // onPostExecute opens ImageShareActivity only when the file was written.
            return downloadImage(AppUtils.mediaUrl, AppUtils.mediaTitle);
        }

        @Override
        public void onPostExecute(Boolean    downloaded)
        {
            super.onPostExecute(downloaded);
            // The dialog can be cancelled with Back, so it may already be gone by the time the
            // download finishes.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // downloaded is unboxed here; downloadImage returns only true or false, never null.
            if (downloaded)
            {
                ImageDownloadActivity.this.startActivity(new Intent(ImageDownloadActivity.this, ImageShareActivity.class));
            }
            else
            {
                Toast.makeText(ImageDownloadActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new Dialog(ImageDownloadActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.show();
        }
    }
}
