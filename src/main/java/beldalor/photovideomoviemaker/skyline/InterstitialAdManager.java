package beldalor.photovideomoviemaker.skyline;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.m_2;

/**
 * Holds one interstitial ad across the whole process. The ad is kept in a static field, so every
 * caller shares it.
 */
public class InterstitialAdManager {

	private static InterstitialAdManager instance;
	static n2.a_2 interstitialAd;
	AdDismissListener listener;
	boolean retried=false;

	private boolean isAdLoaded() {
		return interstitialAd != null;
	}

	/**
	 * Created lazily the first time it is asked for.
	 */
	public static InterstitialAdManager getInstance() {
		if (instance == null) {
			instance = new InterstitialAdManager();
		}
		return instance;
	}

	public void loadAd(final Activity activity) {
		n2.a_2.a(activity, AdBannerHelper.adUnitId,
				new f_2.a_2().c(), new AdLoadCallback(InterstitialAdManager.this, activity));
	}

	public void showAd(Activity activity,
					   AdDismissListener listener) {
		if (isAdLoaded()) {
			// Allows one more reload after a later load failure.
			retried=false;
			this.listener = listener;
			if (interstitialAd != null) {
				interstitialAd.d(activity);
			}
		} else {
			// With no ad ready, it starts a load and tells the caller at once, so the caller never
			// waits. The listener must not be null here.
			loadAd(activity);

			listener.onAdDismissed();
		}
	}

	public interface AdDismissListener {
		void onAdDismissed();
	}

	class AdLoadCallback extends n2.b_2 {
		final InterstitialAdManager manager;
		final Activity activity;

		AdLoadCallback(InterstitialAdManager managerVar, Activity activityVar)
		{
			super();
			manager = managerVar;
			activity=activityVar;


		}
		@Override
		public void a(m_2 loadAdError) {
			Log.i("Ad", loadAdError.c());
			interstitialAd = null;
			// After a failure, it retries at most once until the next showAd with a ready ad.
			if (!manager.retried) {
				manager.retried=true;
				loadAd(activity);

			}
		}

		@Override
		public void b(
				n2.a_2 interstitialAd) {

			Log.i("Ad", "onAdLoaded");
			InterstitialAdManager.interstitialAd = interstitialAd;

			interstitialAd.b(new l_2() {
				@Override
				public void a() {

					Log.d("Ad", "The ad was dismissed.");

					// Notifies the current listener first, then starts loading the next ad with
					// the activity captured at load time.
					if (manager.listener != null) {
						manager.listener.onAdDismissed();
					}
					manager.loadAd(activity);
				}

				@Override
				public void b(com.google.android.gms.ads.a_2 adError) {
					Log.d("Ad", "The ad failed to show.");
				}

				@Override
				public void d() {
					// Clearing the ad makes isAdLoaded false until another load completes.
					InterstitialAdManager.interstitialAd = null;
					Log.d("Ad", "The ad was shown.");
				}
			});
		}
	}
}
