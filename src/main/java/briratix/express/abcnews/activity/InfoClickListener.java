/*
 * Forwards a click on its view to the activity's showInfo call.
 */
package briratix.express.abcnews.activity;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	InfoClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showInfo();
	}

}
