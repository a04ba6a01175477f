package briratix.express.abcnews.activity;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import briratix.express.abcnews.data.SoundItem;

/**
 * Maps each pointer id to the grid cell it pressed. A cell is released when its finger lifts,
 * leaves the cell, or the gesture is cancelled.
 */
class TouchPointerTracker {
	final SoundboardActivity activity;
	private final Hashtable<Integer, View> activePointers;

	TouchPointerTracker(SoundboardActivity activity) {
		this.activity = activity;
		activePointers = new Hashtable<Integer, View>();
	}

	/**
	 * Returns null if the pointer is not in this event or lies outside every cell. The lookup goes
	 * through the Sound tag set in bindView.
	 */
	private View findViewForPointer(int pointerId, MotionEvent event) {
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getPointerId(i) == pointerId) {
				int x = (int) event.getX(i);
				int y = (int) event.getY(i);

				int position = activity.soundGrid.pointToPosition(x, y);

				// Check if there's a position
				if (position != GridView.INVALID_POSITION) {
					// Get the sound at this position
					Cursor cursor = (Cursor) activity.soundAdapter
							.getItem(position);
					SoundItem sound = SoundItem
							.fromCursor(cursor);
					return activity.soundGrid.findViewWithTag(sound);
				}
			}
		}

		return null;
	}

	private void releasePointer(int pointerId) {
		View view = activePointers.remove(pointerId);

		if (view != null) {
			// ignoreFrameworkPresses is false only around this call, so PressableFrameLayout lets the
			// unpress through.
			activity.ignoreFrameworkPresses = false;
			view.setPressed(false);
			activity.ignoreFrameworkPresses = true;
			activity.soundFileCache.removeSound(pointerId);
		}
	}

	/**
	 * Keeps the cell and its sound under the pointer id and presses the cell, which plays its
	 * sound, starts its loop or unblocks it. A sound file that can't be opened leaves the cell
	 * unpressed.
	 */
	private void pressPointer(int pointerId, View view) {
		SoundItem sound = (SoundItem) view.getTag();
		AssetFileDescriptor descriptor;
		try {
			descriptor = activity.soundFileCache.openDescriptor(sound);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		activePointers.put(pointerId, view);
		activity.soundFileCache.addSound(pointerId, sound);
		activity.soundAdapter.updatePressState(view, sound, descriptor, sound.looping);
	}

	private void releaseAllPointers() {
		// Used to avoid removing from the hash while iterating
		Vector<Integer> pointersToRelease = new Vector<Integer>();
		pointersToRelease.addAll(activePointers.keySet());

		for (Integer pointerId : pointersToRelease) {
			releasePointer(pointerId);
		}
	}

	public void reset() {
		releaseAllPointers();
	}

	// Multi-touch handling
	public void onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int eventType = event.getAction() & MotionEvent.ACTION_MASK;
		// For action 0x0106 this gives eventType 6 (ACTION_POINTER_UP) and the id of the pointer at
		// index 1 here.
		int pointerId = event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		boolean newPointer = (eventType == MotionEvent.ACTION_DOWN || eventType == MotionEvent.ACTION_POINTER_DOWN);

		if (newPointer && activePointers.containsKey(pointerId)) {
			// We got a new press for this pointer. The last one won't send an
			// ACTION_UP so we need to release it manually here
			releasePointer(pointerId);
		}

		if (newPointer) {
			View view = findViewForPointer(pointerId, event);
			if (view != null) {
				pressPointer(pointerId, view);
			}
		}

		// Check if there was a move
		boolean move = eventType == MotionEvent.ACTION_MOVE;

		if (move) {
			// Ids are collected first because releasePointer removes entries from the table being
			// enumerated.
			Vector<Integer> pointersToRelease = new Vector<Integer>();

			// Check the view for each pointer
			for (Enumeration<Integer> e = activePointers.keys(); e
					.hasMoreElements();) {
				// Get the pointer ID
				int id = e.nextElement();

				// Check if this is still the same view
				if (!activePointers.get(id).equals(
						findViewForPointer(id, event))) {
					// We need to release this pointer
					pointersToRelease.add(id);
				}
			}

			for (Integer id : pointersToRelease) {
				// Release the pointer
				releasePointer(id);
			}
		}

		// Check the remove conditions
		boolean remove = eventType == MotionEvent.ACTION_UP
				|| eventType == MotionEvent.ACTION_POINTER_UP;

		if (remove) {
			// Release this pointer
			boolean lastPointer = event.getPointerCount() == 1;

			// Any finger lift stops the last pressed looping sound, whichever pointer started it.
			SoundItem lastSound = activity.lastSound;
			if ((lastSound != null) && lastSound.looping) {
				// Get the sound file name
				boolean isWavFile = lastSound.soundFilename.substring(
						lastSound.soundFilename.length() - 4,
						lastSound.soundFilename.length()).equalsIgnoreCase(
						".wav");

				// Stop the loop
				activity.mediaPlayerController.stop(lastSound.soundId,
						isWavFile);
			}

			// One pointer left in an up event means every finger is gone, so all entries are
			// cleared.
			if (lastPointer) {
				// The last pointer lifted, release all the pointers
				releaseAllPointers();
			} else {
				// Just release this pointer ID
				if (activePointers.containsKey(pointerId)) {
					releasePointer(pointerId);
				}
			}
		}

		boolean cancel = eventType == MotionEvent.ACTION_CANCEL;

		if (cancel) {
			// Release all the pointers
			releaseAllPointers();
		}
	}
}
