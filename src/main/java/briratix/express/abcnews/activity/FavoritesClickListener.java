/*
 * Forwards a click on its view to the activity's toggleFavorites call.
 */
package briratix.express.abcnews.activity;

import android.view.View;

class FavoritesClickListener implements View.OnClickListener {
	final SoundboardActivity activity;

	FavoritesClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFavorites();
	}
}
