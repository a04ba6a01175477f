package briratix.express.abcnews.activity;

import android.view.View;

/**
 * Click handler that toggles the sort order of the sounds through the activity, whichever view
 * fired.
 */
class SortClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	SortClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleSortOrder();

	}
}
