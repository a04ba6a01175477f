/*
 * Counts launches in the "apprater" preferences and, from the fifth launch on, shows a rating
 * dialog at most about once a day. countLaunch checks the "dontshowagain" flag, bumps the counter
 * and asks checkAndSetDate whether to prompt. The dialog's listeners get the same editor and set
 * that flag when the user picks Rate or No, thanks.
 */
package briratix.express.abcnews.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppRater
{
 	public static void countLaunch(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontshowagain", false))
			return;

		final SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		// Committed before the prompt check, so every launch is counted even when no dialog
		// follows.
		editor.putLong("launch_count", launchCount).commit();

		if (launchCount >= 5) {
			// Get date of first launch
			final String key = "date_firstlaunch";
			boolean didSetDate = checkAndSetDate(context, key, prefs);

			if (didSetDate) {
				showRatePrompt(context, editor);
			}
		}
	}

	public static void showRatePrompt(final Context context,
			final SharedPreferences.Editor editor) {
		buildRateDialog(context, editor).show();
	}

	public static boolean checkAndSetDate(final Context context, String key,
			SharedPreferences prefs) {
		// The stored time is overwritten whenever this returns true, so it marks the last prompt,
		// not the first launch. Example: a relaunch 12 hours after a prompt gives 43,200 seconds,
		// at most 86,400, so false; 30 hours later gives true and resets the time. A missing or
		// future time also returns true.
		long dateFirstLaunch = prefs.getLong(key, -1);

		if (dateFirstLaunch != -1) {
			Calendar firstLaunchCal = Calendar.getInstance();
			firstLaunchCal.setTimeInMillis(dateFirstLaunch);

			Calendar todayCal = Calendar.getInstance();

			if (firstLaunchCal.before(todayCal)) {
				long diffMillis = todayCal.getTimeInMillis()
						- firstLaunchCal.getTimeInMillis();
				long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diffMillis);
				if (diffSeconds <= (60 * 60 * 24))
					return false;
			}
		}

		prefs.edit()
				.putLong(key, Calendar.getInstance().getTimeInMillis())
				.commit();
		return true;
	}

	@SuppressLint("NewApi")
	static android.app.AlertDialog.Builder createDialogBuilder(
			Context context) {
		return new android.app.AlertDialog.Builder(context);
	}

	private static Dialog buildRateDialog(Context context,
			SharedPreferences.Editor editor) {
		android.app.AlertDialog.Builder builder = createDialogBuilder(context);

		builder.setMessage("If you enjoy using News Sounds and Ringtones, please take a moment to rate it. Thanks for your support!");
		builder.setTitle("Rate News Sounds and Ringtones");
		// Back presses cannot close it; only one of the three buttons does.
		builder.setCancelable(false);
		builder.setPositiveButton("Rate", new RateClickListener(editor, context));
		builder.setNeutralButton("Later", new DismissClickListener());
		builder.setNegativeButton("No, thanks",
				new NeverShowClickListener(editor));

		return builder.create();
	}
}
