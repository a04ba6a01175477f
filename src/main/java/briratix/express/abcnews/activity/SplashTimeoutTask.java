/*
 * Delayed task that opens SoundboardActivity and finishes the splash so Back doesn't return to it.
 * It does nothing if the splash is already finishing.
 */
package briratix.express.abcnews.activity;

import android.content.Intent;

class SplashTimeoutTask implements Runnable {
	final SplashScreenActivity activity;

	SplashTimeoutTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		Intent intent = new Intent(activity, SoundboardActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
