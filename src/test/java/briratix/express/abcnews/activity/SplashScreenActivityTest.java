/*
 * A Robolectric test of the app's launch path: the launcher intent opens the splash screen, which
 * shows the app name and, about a second later in main-looper time, starts the soundboard and
 * finishes. If the splash is paused first, neither happens. Advancing the paused main looper with
 * idleFor makes the timing deterministic.
 */
package briratix.express.abcnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import briratix.express.abcnews.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
	/**
	 * Asserting the resolved component first means a later failure cannot come from the manifest
	 * pointing the launcher at another activity; setup() runs create through resume, so the
	 * delayed step is posted before the clock moves.
	 */
	private static ActivityController<SplashScreenActivity> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("briratix.express.abcnews");
		assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
	}

	@Test
	public void splashStartsTheSoundboardAfterASecondUnlessPausedFirst() {
		SplashScreenActivity splash = launch().get();
		// The content view's first child is the inflated layout, and the app name is expected in
		// its second child (index 1).
		ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), ((TextView) layout.getChildAt(1)).getText());
		// 900 ms is short of the delay and 100 ms more reaches 1000, so these two checks pin the
		// start to between 900 and 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(SoundboardActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Pausing straight after setup and then waiting 2000 ms, twice the delay, shows that a
		// pause cancels the pending start rather than deferring it.
		ActivityController<SplashScreenActivity> paused = launch().pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(paused.get()).getNextStartedActivity());
		assertFalse(paused.get().isFinishing());
	}
}
