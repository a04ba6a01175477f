/*
 * Shows the splash layout and opens the main screen after a one-second delay. Each resume posts
 * the launch task again. Each pause removes it, so leaving early cancels the launch, and returning
 * restarts the full second.
 */
package briratix.express.abcnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import briratix.express.abcnews.R;

/**
 * Simple splash activity; launches a transition to SoundboardActivity after
 * 1000ms.
 */
public class SplashScreenActivity extends Activity {
	private final Runnable launchTask = new SplashTimeoutTask(this);
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Without this removal, the task could start the main screen while the splash is hidden.
		handler.removeCallbacks(launchTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.postDelayed(launchTask, 1000);
	}

}
