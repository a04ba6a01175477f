/*
 * Ad listener for the activity's interstitial. Closing an ad loads the next request, and a
 * finished load shows the ad at once when the activity's adPendingShow flag is set.
 */
package briratix.express.abcnews.activity;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	final SoundboardActivity activity;

	InterstitialAdListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.loadInterstitialRequest();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		if (activity.adPendingShow) {
			activity.showInterstitial();
		}
	}
}
