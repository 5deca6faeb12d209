/*
 * Plays the saved video in a VideoView with a play/pause button, a seek bar counted in whole
 * seconds, and elapsed and total time labels. It also hosts a banner ad. playVideo wires the
 * prepared, completion and error listeners. onPrepared sizes the seek bar and starts a
 * once-a-second progress loop on the main-thread handler, which lasts until onDestroy.
 * playbackPosition carries the pause point through pause, completion and resume. Each share button
 * builds one ACTION_SEND intent for the file through FileProvider, and for a specific app it shows
 * a toast if launching fails.
 */
package beldalor.photovideomoviemaker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import java.io.File;

import beldalor.photovideomoviemaker.skyline.AdBannerHelper;
import beldalor.photovideomoviemaker.skyline.AppUtils;

/**
 * Plays the finished video at AppUtils.savedPath and offers buttons that share that same file to
 * other apps.
 */
public class VideoShareActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    ImageView facebookButton;
    LinearLayout adLayout;
    ImageView backButton;
    ImageView instaButton;
    ImageView moreButton;
    TextView endTimeText;
    TextView startTimeText;
    public ImageView playButton;
    /**
     * Holds milliseconds. It is taken from the VideoView when the user pauses and set to 0 on
     * completion, and onResume seeks to it.
     */
    public int playbackPosition;
    SeekBar seekBar;
    VideoView videoView;
    ImageView whatsappButton;
    /**
     * Created while the activity is built on the main thread, so progressRunnable runs there and
     * may touch views.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself through updateProgress every second until onDestroy removes it.
     */
    Runnable progressRunnable = new Runnable() {
        public void run() {
            updateProgress();
        }
    };

    @SuppressLint("SetTextI18n")
    public void updateProgress() {
        if (videoView != null) {
            // The bar counts whole seconds, matching the max set in onPrepared; for example,
            // 75,400 ms gives progress 75.
            this.seekBar.setProgress(this.videoView.getCurrentPosition() / 1000);
            // Minutes and seconds, two digits each, so 7 s shows "00:07" and 75 s shows "01:15".
            int seconds = this.videoView.getCurrentPosition() / 1000;
            this.startTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            // One pending update at a time, however often playback is prepared again.
            this.handler.removeCallbacks(this.progressRunnable);
            this.handler.postDelayed(this.progressRunnable, 1000);
        }
    }

    /**
     * Listeners are attached before start(). The error listener leaves the error to VideoView.
     */
    public void playVideo(final String path) {
        this.videoView.setVideoPath(path);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @SuppressLint("SetTextI18n")
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    // seekBar is assigned in onCreate after playVideo is called. This works
                    // because VideoView prepares asynchronously and onPrepared arrives only after
                    // onCreate returns. A failure here is only logged, so the progress loop and
                    // the volume still start.
                    seekBar.setMax(videoView.getDuration() / 1000);
                    int seconds = videoView.getDuration() / 1000;
                    endTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateProgress();
                // Volume 100 maps to full gain 1.0 on both channels.
                setPlayerVolume(mediaPlayer, 100);
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                setPlayerVolume(mediaPlayer, 100);
                playButton.setImageResource(R.drawable.ic_play);
                // Resetting to 0 makes the next onResume start from the beginning rather than from
                // the old pause point.
                playbackPosition = 0;
                videoView.seekTo(0);
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false lets VideoView tell the user the video can't be played; it then
                // calls the completion listener.
                return false;
            }
        });
        this.videoView.start();
    }

    // Logarithmic volume curve: 100 gives full volume.
    public void setPlayerVolume(MediaPlayer mediaPlayer, int volume) {
        // Worked values: volume 100 gives 1.0, 50 gives about 1 - 3.912/4.605 ≈ 0.15, and 0
        // gives 0.0.
        int remaining = 100 - volume;
        // The guard skips log(0), which would be negative infinity when volume is 100.
        float log = (float) (1.0d - (remaining > 0 ? Math.log((double) remaining) : 0.0d) / Math.log(100.0d));
        mediaPlayer.setVolume(log, log);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".provider", and the saved file must lie in one of its configured paths. Otherwise
        // getUriForFile throws before any button is handled.
        final Uri uri = FileProvider.getUriForFile(VideoShareActivity.this, getPackageName() + ".provider", new File(AppUtils.savedPath));
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String message = "";
        // For a specific app, a successful launch returns. If startActivity throws, for instance
        // because the app is not installed, the break leads to the toast with that case's message.
        switch (view.getId()) {
            case R.id.ivFacebook:
                message = "Facebook doesn't installed";
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    break;
                }
            case R.id.ivInsta:
                message = "Instagram doesn't installed";
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    break;
                }
            case R.id.ivMore:
                // The chooser needs no package, so this path never shows a toast.
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            case R.id.ivWhatsapp:
                message = "WhatsApp doesn't installed";
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    break;
                }
            // Views other than the four share buttons end here without a toast.
            default:
                return;
        }
        Toast.makeText(VideoShareActivity.this, message, Toast.LENGTH_LONG).show();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_share);

        backButton = (ImageView) findViewById(R.id.imageback);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The header back arrow acts like the system back key and goes through the default
                // handling.
                onBackPressed();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageView) findViewById(R.id.iv_play);

        startTimeText = (TextView) findViewById(R.id.starts);
        endTimeText = (TextView) findViewById(R.id.ends);

        playVideo(AppUtils.savedPath);

        adLayout = findViewById(R.id.lladview);
        AdBannerHelper.loadBanner(this, adLayout);

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Pausing stores the position for onResume. Resuming only calls start, which
                // continues from where the view stopped, and switches the icon to pause.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play);
                    videoView.pause();
                    playbackPosition = videoView.getCurrentPosition();
                    return;
                }
                playButton.setImageResource(R.drawable.ic_pause);
                videoView.start();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            // Playback pauses while the thumb is dragged and resumes on release, from where the
            // thumb was let go.
            public void onStartTrackingTouch(SeekBar bar) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            public void onStopTrackingTouch(SeekBar bar) {
                if (videoView != null) {
                    // Seek bar units are seconds, so a thumb released at 42 seeks to 42,000 ms.
                    videoView.seekTo(bar.getProgress() * 1000);
                    videoView.start();
                }
            }
        });

        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);

        instaButton = (ImageView) findViewById(R.id.ivInsta);
        instaButton.setOnClickListener(this);

        whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the self-reposting progress loop, so it stops updating views
        // once the activity is destroyed.
        handler.removeCallbacks(progressRunnable);
    }

    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so playVideo is called twice when the screen first
        // appears. Playback goes on from the position saved at the last pause.
        playVideo(AppUtils.savedPath);
        // playbackPosition is already in milliseconds, as seekTo expects.
        videoView.seekTo(playbackPosition);
    }
}
