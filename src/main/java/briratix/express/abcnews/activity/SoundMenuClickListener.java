/*
 * Handles a choice in a sound's options dialog. Item 0 sets the sound as the ringtone and item 1
 * as the notification sound. Item 2 removes the favorite and requeries the grid when favorites are
 * shown, and adds the sound as a favorite otherwise. Each failed step shows a short toast.
 */
package briratix.express.abcnews.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import briratix.express.abcnews.R;
import briratix.express.abcnews.data.SoundFilter;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.util.RingtoneInstaller;

class SoundMenuClickListener implements DialogInterface.OnClickListener {
	final SoundboardActivity activity;
	final Context context;
	final SoundItem sound;

	SoundMenuClickListener(final SoundboardActivity activity, Context context,
			SoundItem sound) {
		this.activity = activity;
		this.context = context;
		this.sound = sound;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared for every index, so any choice ends the selection. Indexes other than 0 to 2 do
		// nothing else.
		activity.setSelectedSound(null);

		switch (which) {
		case 0:
			if (!RingtoneInstaller
					.setAsRingtone(context, sound)) {
				// Show cannot set message
				Toast.makeText(context, R.string.cannot_set_ringtone,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 1:
			if (!RingtoneInstaller
					.setAsNotification(context, sound)) {
				// Show cannot set message
				Toast.makeText(context, R.string.cannot_set_notification,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:
			// In the favorites view a removed favorite must leave the grid, so a successful update
			// swaps the adapter's cursor for a new query. showingFavorites is true here, so that
			// query is FAVORITES_ONLY.
			if (activity.showingFavorites) {
				// This is showing only favorites, so remove the favorite
				if (activity.soundDatabase.setFavorite(sound.soundId,
						false)) {
					// Refresh the sound list
					activity.soundAdapter
							.changeCursor(activity.soundDatabase
									.query(activity.showingFavorites ? SoundFilter.FAVORITES_ONLY
											: SoundFilter.ALL));
				} else {
					// Show cannot update message
					Toast.makeText(context, R.string.cannot_remove_from_favorites,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!activity.soundDatabase.setFavorite(sound.soundId, true)) {
					// Show cannot update message
					Toast.makeText(context, R.string.cannot_add_to_favorites,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
