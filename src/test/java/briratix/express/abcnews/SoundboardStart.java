/*
 * Launches the app the way the launcher does, lets the splash screen hand over, then builds the
 * soundboard from the intent the splash started. It prints the caption of each toolbar button and
 * the name under each visible grid cell, and asserts nothing.
 */
package briratix.express.abcnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import briratix.express.abcnews.activity.SoundboardActivity;
import briratix.express.abcnews.activity.SplashScreenActivity;

/**
 * Starts the app as the launcher does, on Robolectric, and prints what the soundboard shows. Run
 * it with: mvn -q test -Dtest=SoundboardStart
 */
@RunWith(RobolectricTestRunner.class)
public class SoundboardStart {
	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch)
				.setup().get();
		// Advances the main looper's clock by a second so delayed work posted by the splash screen
		// runs and the activity it starts is recorded for getNextStartedActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent started = shadowOf(splash).getNextStartedActivity();
		SoundboardActivity board = Robolectric.buildActivity(SoundboardActivity.class, started)
				.setup().get();
		for (int id : new int[] { R.id.choose_action, R.id.show_favorites, R.id.show_info,
				R.id.sort_buttons, R.id.show_more_app }) {
			View button = board.findViewById(id);
			// Each toolbar button is a layout whose text sits in a child with the caption id, so
			// the lookup goes through the button view.
			System.out.println("[" + ((TextView) button.findViewById(R.id.caption)).getText() + "]");
		}
		GridView grid = (GridView) board.findViewById(R.id.soundGrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.icon_text)).getText());
		}
	}
}
