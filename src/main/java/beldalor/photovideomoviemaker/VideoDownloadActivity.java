/*
 * Previews a remote video with custom play, seek and time controls and saves it, either straight
 * away or after a rewarded ad. A Handler ticks once a second to move the seek bar and time label,
 * started when playback is prepared and stopped in onPause. A download tap resets rewardEarned and
 * offers a choice: the ad path downloads only after the ad closes with the reward earned, while
 * the no-ad choice and the not-loaded and failed-to-show dialogs start DownloadVideoTask directly.
 * DownloadVideoTask writes the file on a worker thread and opens the video share screen on
 * success.
 */
package beldalor.photovideomoviemaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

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
import java.net.URL;

import beldalor.photovideomoviemaker.skyline.AdBannerHelper;
import beldalor.photovideomoviemaker.skyline.AppUtils;

/**
 * Plays the video at AppUtils.mediaUrl and downloads it to outputDir/video/<AppUtils.mediaTitle>.mp4.
 * The download can follow a rewarded ad or skip it.
 */
public class VideoDownloadActivity extends AppCompatActivity {

    VideoView videoView;
    LinearLayout downloadLayout;
    SeekBar seekBar;
    /**
     * Position in milliseconds, saved when playback is paused from this screen or a download
     * starts; onResume seeks back to it, and video completion resets it to 0.
     */
    public int playbackPosition;
    ImageView backButton;
    public ImageView playButton;
    TextView startText, endText, titleText;
    /**
     * Created during construction on the main thread, so progressUpdater runs there and may touch
     * views directly.
     */
    Handler progressHandler = new Handler();
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private RewardedAd rewardedAd;
    /**
     * Cleared on each download tap and set only by the reward listener. The ad's dismissed callback
     * starts the download only when this is true and otherwise loads a new ad.
     */
    private boolean rewardEarned = false;
    private LinearLayout adContainer;

    /**
     * Copies path to outputDir/video/<name>.mp4 in 8 KB chunks and returns true once the copy
     * completes, or false if any step throws, such as a bad URL, a network error or a missing
     * folder. It blocks until done, so it must run off the main thread, as DownloadVideoTask does.
     */
    public static Boolean downloadVideo(String path, String name) {
        Boolean flag;
        int count;
        try {
            URL url = new URL(path);
            url.openConnection().connect();
            BufferedInputStream bufin = new BufferedInputStream(url.openStream(), 8192);
            // savedPath is set before the file is opened, so it names the target even when a later
            // step fails; the share screen is started only on success.
            AppUtils.savedPath = AppUtils.outputDir + "/video/" + name + ".mp4";

            FileOutputStream fout = new FileOutputStream(AppUtils.savedPath);
            byte[] data = new byte[8192];
            while (true) {
                // read returns up to 8192 bytes, or -1 at end of stream; only count bytes are
                // written, so a short last chunk is not padded.
                count = bufin.read(data);
                if (count == -1) {
                    break;
                }
                fout.write(data, 0, count);
            }
            fout.flush();
            fout.close();
            bufin.close();
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Sets the seek bar to whole seconds played and the start label to mm:ss, then schedules
     * itself one second later. E.g. a position of 75300 ms gives progress 75 and 01:15. It keeps
     * running while videoView is set, which is from onCreate on, until onPause removes the
     * callback.
     */
    @SuppressLint("SetTextI18n")
    public void updateProgress() {
        if (videoView != null) {
            seekBar.setProgress(videoView.getCurrentPosition() / 1000);
            int seconds = videoView.getCurrentPosition() / 1000;
            startText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            // One pending update at a time, however often playback is prepared again.
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Requests a rewarded ad only when none is held. On success it installs callbacks that tie the
     * ad to the download; on failure it shows a dialog whose buttons both only close it. Because
     * onCreate calls this, that failure dialog can appear before any download tap.
     */
    public void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Handle the error.
                            rewardedAd = null;
                            final Dialog dialog = new Dialog(VideoDownloadActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.dialog_rewardedfailshow);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final TextView tvDownload = dialog.findViewById(R.id.tvok);
                            final TextView tvNo = dialog.findViewById(R.id.tvcancel);
                            tvDownload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            tvNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            // onAdShowedFullScreenContent clears rewardedAd so a later
                            // loadRewardedAd call can fetch a new one.
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                // Runs after the ad closes. With the reward earned the download
                                // starts; without it a fresh ad is requested for the next try,
                                // since the shown one was already dropped.
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    if (rewardEarned) {
                                        // No new ad is requested on this branch, so the next watch
                                        // tap finds rewardedAd null and goes through the
                                        // not-loaded branch of showRewardedAd.
                                        new DownloadVideoTask().execute();
                                    } else {
                                        loadRewardedAd();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show. It is dropped so a new one loads.
                                    rewardedAd = null;
                                    final Dialog dialog = new Dialog(VideoDownloadActivity.this);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(true);
                                    dialog.setContentView(R.layout.dialog_rewardedfailshow);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    final TextView tvDownload = dialog.findViewById(R.id.tvok);
                                    final TextView tvNo = dialog.findViewById(R.id.tvcancel);
                                    tvDownload.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Here OK downloads without a reward, unlike the
                                            // load-failure dialog, where OK only closes it.
                                            new DownloadVideoTask().execute();
                                            dialog.dismiss();
                                        }
                                    });
                                    tvNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    rewardedAd = null;

                                }
                            });
                        }
                    });
        }
    }

    /**
     * Points videoView at path, installs the prepared, completion and error listeners and starts
     * playback; VideoView begins once the source is prepared. It is called on every resume, so the
     * listeners are replaced each time.
     */
    public void playVideo(final String path) {

        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    // The seek bar works in whole seconds: a 125000 ms video gives a max of 125
                    // and an end label of 02:05.
                    seekBar.setMax(videoView.getDuration() / 1000);
                    int seconds = videoView.getDuration() / 1000;
                    endText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateProgress();

            }
        });
        // At the end the button shows play again and the position returns to 0, so the next play
        // starts from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.ic_play);
                playbackPosition = 0;
                videoView.seekTo(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error to VideoView, which tells the user the video
                // can't be played and then calls the completion listener.
                return false;
            }
        });
        videoView.start();
    }

    /**
     * Shows the held ad and sets rewardEarned when the user earns the reward; what follows is left
     * to the dismissed callback. With no ad it starts a new load and shows a dialog whose OK
     * downloads without an ad.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(VideoDownloadActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardEarned = true;

                }
            });
        } else {
            Log.e("Ad TAG", "The rewarded ad wasn't loaded yet.");
            loadRewardedAd();
            final Dialog dialog = new Dialog(VideoDownloadActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rewardedfailshow);
            final TextView tvDownload = dialog.findViewById(R.id.tvok);
            final TextView tvNo = dialog.findViewById(R.id.tvcancel);
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DownloadVideoTask().execute();
                    dialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Wires the views and controls and starts an ad load and a banner; playback is left to
     * onResume, which runs right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);

        backButton = (ImageView) findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.texttitle);
        titleText.setText(AppUtils.mediaTitle);

        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageView) findViewById(R.id.iv_play);
        downloadLayout = (LinearLayout) findViewById(R.id.lldirect);

        startText = (TextView) findViewById(R.id.starts);
        endText = (TextView) findViewById(R.id.ends);
        adContainer = findViewById(R.id.lladview);

        loadRewardedAd();
        AdBannerHelper.loadBanner(this, adContainer);


        //Download Video Layout Click Listner...
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing here also saves the position that onResume will seek back to.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play);
                    videoView.pause();
                    playbackPosition = videoView.getCurrentPosition();
                }
                // Cleared before each offer so that a reward earned from an earlier ad cannot
                // start this download.
                rewardEarned = false;
                final Dialog dialog = new Dialog(VideoDownloadActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_rewarded_download);
                final TextView tvYes = dialog.findViewById(R.id.tvwatch);
                final TextView tvNo = dialog.findViewById(R.id.tvcancel);
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRewardedAd();
                        dialog.dismiss();
                    }
                });
                tvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DownloadVideoTask().execute();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play/pause toggle: pausing saves the position, while starting resumes from
                // VideoView's own position and does not read playbackPosition.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play);
                    videoView.pause();
                    playbackPosition = videoView.getCurrentPosition();
                } else {
                    playButton.setImageResource(R.drawable.ic_pause);
                    videoView.start();
                }
            }
        });

        // The seek bar only has to be found before the first progress update, which runs once
        // playback is prepared after onResume.
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback and releasing resumes it where the thumb was let go.
                if (videoView != null) {
                    videoView.pause();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {
                    // Progress is in seconds, so releasing at 75 seeks to 75000 ms.
                    videoView.seekTo(seekBar.getProgress() * 1000);
                    videoView.start();
                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();

        }
        // Playing again on resume starts the updates again once the video is prepared.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the path again and restarts playback from playbackPosition.
        playVideo(AppUtils.mediaUrl);
        // VideoView holds this seek until the source is prepared, so it applies even though
        // setVideoPath was only just called.
        videoView.seekTo(playbackPosition);
    }

    /**
     * Shows a progress dialog on the UI thread, downloads in the background, then opens the share
     * screen if the download succeeded.
     */
    class DownloadVideoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created in onPreExecute and read in onPostExecute, both on the main thread.
         */
        Dialog progressDialog;

        public DownloadVideoTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return VideoDownloadActivity.downloadVideo(AppUtils.mediaUrl, AppUtils.mediaTitle);
        }

        /**
         * Runs on the main thread with the result of doInBackground. The dialog is cancelable, so
         * the user may already have closed it with back; that only hides it and does not stop the
         * download.
         */
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success downloadVideo has already pointed AppUtils.savedPath at the new file
            // before the share screen opens.
            if (result) {
                startActivity(new Intent(VideoDownloadActivity.this, VideoShareActivity.class));
            } else {
                Toast.makeText(VideoDownloadActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(VideoDownloadActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.show();

            // Pauses the preview so it does not keep playing behind the progress dialog, and saves
            // the position for onResume.
            if (videoView.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_play);
                videoView.pause();
                playbackPosition = videoView.getCurrentPosition();
            }

        }
    }

}
