package briratix.express.abcnews.activity;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Ignores press changes from the framework. Only changes made by the adapter while
 * ignoreFrameworkPresses is false are applied.
 */
class PressableFrameLayout extends FrameLayout {
	final SoundCursorAdapter adapter;

	PressableFrameLayout(SoundCursorAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void setPressed(boolean pressed) {
		if (!adapter.activity.ignoreFrameworkPresses) {
			// Only presses set by the adapter go through
			super.setPressed(pressed);
		}
	}
}
