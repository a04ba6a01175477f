/*
 * Tests the rate prompt that setting up the soundboard activity may show, using the counters it
 * keeps in the "apprater" preferences: launch_count, date_firstlaunch and dontshowagain. Tests
 * seed these values to jump to the fifth launch, age the stored date past a day to stand for
 * waiting, and click the dialog's buttons. The last test calls AppRater.checkAndSetDate directly.
 */
package briratix.express.abcnews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.activity.SoundboardActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/**
	 * Mode 0 is Context.MODE_PRIVATE; this is the same file the prompt reads, so values seeded
	 * here govern the next launch.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("apprater", 0);

	/** Starts the soundboard once more and returns the rate prompt it showed, or null. */
	private static AlertDialog launch() {
		// getLatestAlertDialog keeps returning the last dialog ever shown, so an unchanged
		// reference after the launch means this launch showed no prompt.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(SoundboardActivity.class).setup();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest == before ? null : latest;
	}

	private static void click(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		Host.idle();
	}

	private void dayPassed() {
		// 24*60*60*1000 = 86,400,000 ms; the extra 1000 makes the first-launch date one second
		// older than a full day, so it clears a one-day check.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 24 * 60 * 60 * 1000 - 1000).commit();
	}

	@Test
	public void fromTheFifthLaunchRateOpensTheStoreAndStopsThePrompts() {
		// Launches one to four show nothing; the fifth is the first to prompt.
		for (int i = 0; i < 4; i++) {
			assertNull(launch());
		}
		AlertDialog prompt = launch();
		assertEquals("Rate News Sounds and Ringtones", shadowOf(prompt).getTitle());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=briratix.express.abcnews", shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getDataString());
		dayPassed();
		assertNull(launch());
		// After rating, a later launch shows no prompt and the count stays at 5, so that sixth
		// launch was not counted.
		assertEquals(5, prefs.getLong("launch_count", 0));
	}

	@Test
	public void rateWithoutAnAppStoreClosesThePromptAndStopsThePrompts() {
		prefs.edit().putLong("launch_count", 4).commit();
		// With checkActivities(true), starting an activity that nothing resolves throws, which
		// stands for a device with no store app; the rate choice must still set dontshowagain.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(launch(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void laterPromptsAgainADayLaterAndNoThanksNever() {
		prefs.edit().putLong("launch_count", 4).commit();
		// Later (neutral) hides the prompt on the very next launch but brings it back once the
		// stored date is a day old.
		click(launch(), DialogInterface.BUTTON_NEUTRAL);
		assertNull(launch());
		dayPassed();
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		dayPassed();
		assertNull(launch());
	}

	@Test
	public void aStoredDateAheadOfTheClockCountsAsADayPassed() {
		// An hour ahead of the clock: the first call returns true, and the false from the second
		// shows that the first call also stored a fresh date.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() + 60 * 60 * 1000).commit();
		assertTrue(AppRater.checkAndSetDate(RuntimeEnvironment.getApplication(), "date_firstlaunch", prefs));
		assertFalse(AppRater.checkAndSetDate(RuntimeEnvironment.getApplication(), "date_firstlaunch", prefs));
	}
}
