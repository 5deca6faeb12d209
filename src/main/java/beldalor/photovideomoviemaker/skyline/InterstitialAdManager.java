/*
 * Keeps at most one loaded interstitial ad in a static field and shows it through a lazily created
 * singleton. showAd shows a ready ad and keeps the listener, which is called when the ad is
 * dismissed or fails to show. With no ad ready, showAd starts a load and calls the listener at
 * once, so the caller never waits on an ad. A failed load is retried once, and each dismissal
 * starts loading the next ad. The field is cleared as soon as an ad shows, so each ad is shown at
 * most once.
 */
package beldalor.photovideomoviemaker.skyline;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

	private static InterstitialAdManager instance;
	/**
	 * Static, so every caller sees the same ad: set by onAdLoaded, and cleared on a failed load, a
	 * failed show or a show.
	 */
	static InterstitialAd interstitialAd;
	AdDismissListener listener;
	/**
	 * Stops the retry after one failed load; only showAd with a ready ad sets it back to false, so
	 * until then later load failures are not retried.
	 */
	boolean retried=false;

	private boolean isAdLoaded() {
		return interstitialAd != null;
	}

	public static InterstitialAdManager getInstance() {
		if (instance == null) {
			instance = new InterstitialAdManager();
		}
		return instance;
	}

	public void loadAd(final Activity activity) {
		// The ad unit id comes from AdBannerHelper; the result arrives later through
		// AdLoadCallback, not as a return value.
		InterstitialAd.load(activity, AdBannerHelper.adUnitId,
				new AdRequest.Builder().build(), new AdLoadCallback(InterstitialAdManager.this, activity));
	}

	public void showAd(Activity activity,
					   AdDismissListener listener) {
		if (isAdLoaded()) {
			retried=false;
			this.listener = listener;
			if (interstitialAd != null) {
				interstitialAd.show(activity);
			}
		} else {
			loadAd(activity);

			// Called synchronously, before the new load finishes, so the caller moves on without
			// an ad.
			listener.onAdDismissed();
		}
	}

	public interface AdDismissListener {
		void onAdDismissed();
	}

	class AdLoadCallback extends InterstitialAdLoadCallback {
		final InterstitialAdManager manager;
		final Activity activity;

		AdLoadCallback(InterstitialAdManager manager, Activity activity)
		{
			super();
			this.manager = manager;
			this.activity = activity;


		}
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			Log.i("Ad", loadAdError.getMessage());
			interstitialAd = null;
			if (!manager.retried) {
				manager.retried=true;
				// A second failure finds retried already true and stops, so at most two loads run
				// per cycle.
				loadAd(activity);

			}
		}

		@Override
		public void onAdLoaded(
				InterstitialAd interstitialAd) {

			Log.i("Ad", "onAdLoaded");
			// Stored in the static field so that isAdLoaded sees the ad on the next showAd call.
			InterstitialAdManager.interstitialAd = interstitialAd;

			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {

					Log.d("Ad", "The ad was dismissed.");

					if (manager.listener != null) {
						manager.listener.onAdDismissed();
					}
					// The listener runs before the reload starts, so the next showAd call finds an
					// ad only once this load succeeds.
					manager.loadAd(activity);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					Log.d("Ad", "The ad failed to show.");
					// Dropped like a shown ad, and the caller goes on as after a dismissal.
					InterstitialAdManager.interstitialAd = null;
					if (manager.listener != null) {
						manager.listener.onAdDismissed();
					}
				}

				@Override
				public void onAdShowedFullScreenContent() {
					// Cleared on show, so isAdLoaded stays false until a new load completes.
					InterstitialAdManager.interstitialAd = null;
					Log.d("Ad", "The ad was shown.");
				}
			});
		}
	}
}
