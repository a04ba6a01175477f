/*
 * Passes each touch event on its view to the activity's dispatchTouch, then returns false so the
 * event is not consumed and the view still handles it.
 */
package briratix.express.abcnews.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
	final SoundboardActivity activity;

	ActivityTouchListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dispatchTouch(event);
		return false;
	}
}
