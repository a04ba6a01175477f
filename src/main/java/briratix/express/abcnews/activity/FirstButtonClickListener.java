package briratix.express.abcnews.activity;

import android.view.View;

/**
 * Click handler that toggles every sound through the activity, whichever view fired.
 */
class FirstButtonClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	FirstButtonClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleAllSounds();

	}
}
