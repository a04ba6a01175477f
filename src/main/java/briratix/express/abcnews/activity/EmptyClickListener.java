/*
 * Click handler whose onClick does nothing, so a click on its view has no effect of its own.
 */
package briratix.express.abcnews.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SoundCursorAdapter adapter;

	EmptyClickListener(SoundCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
