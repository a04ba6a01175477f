/*
 * Forwards a click on whatever view it is attached to into the activity's showSelectDialog call.
 */
package briratix.express.abcnews.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	ActionClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSelectDialog();
	}
}
