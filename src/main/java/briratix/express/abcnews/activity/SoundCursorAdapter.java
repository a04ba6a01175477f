/*
 * Binds each sound row of the cursor into a grid cell and carries out presses on those cells.
 * newView wraps the inflated record layout in a PressableFrameLayout and binds it. bindView tags
 * the cell and its image with the SoundItem, gives the image a SoundTouchListener with its own
 * spring and loads its button bitmap. It also adds or removes a corner badge according to
 * blockedType and shows selection and looping through colours. updatePressState, called from the
 * touch handlers, either selects the sound or presses the cell and plays the sound. The adapter
 * shares selectedSound, selectRequested, ignoreFrameworkPresses, unblockedSoundIds, lastSound and
 * columnWidth with the activity.
 */
package briratix.express.abcnews.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import briratix.express.abcnews.R;
import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.util.BitmapAssets;

class SoundCursorAdapter extends CursorAdapter {
	final SoundboardActivity activity;
	/**
	 * Set by SoundTouchListener: true when a looping sound is pressed, false when a counted loop
	 * release is handled.
	 */
	boolean touching;
	/**
	 * Taken once from the constructor's context and used for every button bitmap in bindView.
	 */
	private final AssetManager assets;

	public SoundCursorAdapter(SoundboardActivity activity, Context context,
			Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		assets = context.getResources().getAssets();
	}

	/**
	 * A touch on a badged cell unblocks the sound in the database and records its id in
	 * unblockedSoundIds, so a rebind won't add the badge again. When selectRequested is set, the
	 * touch selects the sound and opens its options instead of playing it.
	 */
	final void updatePressState(View view, SoundItem sound,
			AssetFileDescriptor descriptor, boolean isSticky) {
		// Set on every call, whether the press selects or plays, so the activity's lastSound names
		// the most recently pressed sound.
		activity.lastSound = sound;
		// Only cells that bindView badged carry this view, so its presence means the sound still
		// shows as blocked.
		if (view.findViewById(R.id.icon_unblocked_source) != null) {
			activity.soundDatabase.unblockSound(sound.soundId);
			RelativeLayout relaLayout = (RelativeLayout) view
					.findViewById(R.id.icon_image_root);
			relaLayout.removeView(view.findViewById(R.id.icon_unblocked_source));
			activity.unblockedSoundIds.add(sound.soundId);
		}
		// Check if the view should be selected
		if (activity.selectRequested) {
			activity.setSelectedSound(sound);

			// Request the options menu
			activity.showSoundOptions(sound);

			// Reset the exit requested flag
			activity.selectRequested = false;
		} else {
			// ignoreFrameworkPresses is false only around this call, so PressableFrameLayout accepts
			// the press.
			activity.ignoreFrameworkPresses = false;
			// Set the view as pressed
			view.setPressed(true);
			activity.ignoreFrameworkPresses = true;
			// isSticky picks the player: true goes to mediaPlayerController as a loop, false to
			// soundPlayer. The wav check compares the last four characters of the file name with
			// ".wav", ignoring case, so "beep.WAV" counts as wav.
			if (isSticky) {
				// Get the sound file name
				boolean isWavFile = sound.soundFilename.substring(
						sound.soundFilename.length() - 4,
						sound.soundFilename.length()).equalsIgnoreCase(".wav");

				// Start the loop
				activity.mediaPlayerController.play(sound.soundId, descriptor, isWavFile);
			} else {
				// With isSticky false, a looping sound is not played here, and a null descriptor
				// means the file could not be opened, so nothing plays.
				if (!sound.looping) {
					if (descriptor != null) {
						activity.soundPlayer.play(sound, descriptor);
					}
				}
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SoundItem sound = SoundItem
				.fromCursor(cursor);
		// -1 means the column width has not been measured yet. It is read from the grid on the
		// first bind and reused afterwards, since the badge size is derived from it.
		if (activity.columnWidth == -1) {
			activity.columnWidth = activity
					.getColumnWidthPx(activity.soundGrid);
		}
		view.setTag(sound);
		// Create the press animator
		Spring buttonAnimator = SpringSystem.create().createSpring();
		buttonAnimator.setSpringConfig(new SpringConfig(SoundboardActivity.SPRING_TENSION,
						SoundboardActivity.SPRING_FRICTION));
		ImageView imageView = (ImageView) view.findViewById(R.id.icon_image);
		TextView textView = (TextView) view.findViewById(R.id.icon_text);

		// Disable sounds for this ImageView
		imageView.setSoundEffectsEnabled(false);

		// The image carries the same SoundItem as the cell, because SoundTouchListener reads the
		// sound from the view it receives.
		imageView.setTag(sound);

		imageView.setOnTouchListener(new SoundTouchListener(this,
				buttonAnimator));

		// Setting a click listener makes the image clickable. The handler itself does nothing.
		imageView.setOnClickListener(new EmptyClickListener(this));

		imageView.setImageBitmap(BitmapAssets.loadBitmapFromAssets(
				assets, ResourcePaths.normalImagePath(sound.buttonPath)));

		if (sound.blockedType < 0) {// Blocked sounds get a badge unless already touched
			boolean alreadyUnblocked = false;
			// Scans the ids of sounds unblocked by earlier touches, so a cell touched since the
			// cursor was loaded stays without a badge even though its row still reads as blocked.
			for (int i = 0; i < activity.unblockedSoundIds.size(); i++) {
				if (activity.unblockedSoundIds.get(i) == sound.soundId) {
					alreadyUnblocked = true;
				}
			}

			// Removes any badge left from an earlier bind of this recycled cell before deciding
			// anew, so a cell never ends up holding two badges.
			if (view.findViewById(R.id.icon_unblocked_source) != null) {
				RelativeLayout relaLayout = (RelativeLayout) view
						.findViewById(R.id.icon_image_root);
				relaLayout.removeView(view
						.findViewById(R.id.icon_unblocked_source));
			}
			// The badge is a square one fifth of the column width, pinned to the top left of the
			// image root. For example, a 300 px column gives a 60 px badge.
			if (!alreadyUnblocked && sound.blockedType != 0) {
				ImageView badgeView = new ImageView(activity
						.getApplicationContext());
				RelativeLayout relaLayout = (RelativeLayout) view
						.findViewById(R.id.icon_image_root);
				relaLayout.addView(badgeView);
				// This id is what updatePressState and later binds look for when they find and
				// remove the badge.
				badgeView.setId(R.id.icon_unblocked_source);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView
						.getLayoutParams();
				layoutParams.width = activity.columnWidth / 5;
				layoutParams.height = activity.columnWidth / 5;
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				badgeView.setLayoutParams(layoutParams);
				badgeView.setVisibility(View.VISIBLE);
				// -1, -2 and -3 each pick a badge image. Any other negative value adds a badge
				// with no image set.
				switch (sound.blockedType) {
				case -1:
					badgeView.setImageResource(R.drawable.fire_logo512);
					break;
				case -2:
					badgeView.setImageResource(R.drawable.twitter_icon);
					break;
				case -3:
					badgeView.setImageResource(R.drawable.fb_icon);
					break;
				default:
					break;
				}
			}
		} else
		{
			// An unblocked sound loses a visible badge left from an earlier bind. Positive
			// blockedType values leave the cell untouched.
			if (sound.blockedType == 0) {
					if (view.findViewById(R.id.icon_unblocked_source) != null
							&& view.findViewById(R.id.icon_unblocked_source)
									.getVisibility() == View.VISIBLE) {
						RelativeLayout relaLayout = (RelativeLayout) view
								.findViewById(R.id.icon_image_root);
						relaLayout.removeView(view
								.findViewById(R.id.icon_unblocked_source));
					}
			}
		}

		// Check if this view is the selected sound
		boolean selected = sound.equals(activity.selectedSound);
		// The cell whose SoundItem equals the activity's selectedSound gets the red border. All
		// other cells get a transparent border.
		if (selected) {
			// Set the selected background
			view.setBackgroundResource(R.drawable.background_red_border);
		} else {
			// Set the unselected background
			view.setBackgroundResource(R.drawable.background_transparent_border);
		}

		// Looping sounds show red text, all others white.
		if (sound.looping) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.WHITE);
		}

		textView.setText(sound.name);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// inflate with a root attaches the layout to that root and returns the root, so newView is
		// the frame itself. The frame is bound right away and returned.
		FrameLayout frame = new PressableFrameLayout(this, context);
		View newView = activity.inflater.inflate(R.layout.view_sound_record,
				frame);
		bindView(newView, context, cursor);
		return frame;
	}
}
