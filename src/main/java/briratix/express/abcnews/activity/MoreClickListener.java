/*
 * Forwards a click on its view to the activity's loadMoreSounds call.
 */
package briratix.express.abcnews.activity;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	MoreClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreSounds();
	}
}
