/*
 * Reacts to the home key reported through DialogListener by logging it and setting the activity's
 * static showAdOnResume flag. The recent-apps key does nothing.
 */
package briratix.express.abcnews.activity;

import android.util.Log;

import briratix.express.abcnews.util.DialogListener;

class HomePressListener implements DialogListener {

	final SoundboardActivity activity;

	HomePressListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomePressed() {
		Log.e("Home", "Pressed");
		SoundboardActivity.showAdOnResume = true;
	}

	@Override
	public void onRecentAppsPressed() {
	}

}
