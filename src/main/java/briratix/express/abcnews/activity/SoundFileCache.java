/*
 * Opens sound assets and remembers, per key, the sound being held down. openDescriptor opens the
 * sound's file from the app assets through its resource path. addSound and removeSound keep a
 * key-to-sound map, and removing a looping sound also stops its loop on the media player
 * controller. TouchPointerTracker uses pointer ids as the keys.
 */
package briratix.express.abcnews.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.util.HashMap;

import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;

class SoundFileCache {
	final SoundboardActivity activity;
	private final HashMap<Integer, SoundItem> loadedSounds;

	SoundFileCache(SoundboardActivity activity) {
		this.activity = activity;
		loadedSounds = new HashMap<Integer, SoundItem>();
	}

	/**
	 * Each call opens a new descriptor. A missing or unreadable asset throws IOException to the
	 * caller.
	 */
	AssetFileDescriptor openDescriptor(SoundItem sound) throws IOException {
		Context ctx = activity.getApplicationContext();
		AssetFileDescriptor descriptor = ctx.getAssets().openFd(
				ResourcePaths.soundPath(sound.soundFilename));
		return descriptor;
	}

	void addSound(int key, SoundItem sound) {
		loadedSounds.put(key, sound);
	}

	public SoundItem removeSound(int key) {
		SoundItem currentSound = loadedSounds.remove(key);
		// An unknown key returns null and stops nothing.
		if (currentSound != null) {
			if (currentSound.looping) {
				boolean isWavFile = currentSound.soundFilename.substring(
						currentSound.soundFilename.length() - 4,
						currentSound.soundFilename.length()).equalsIgnoreCase(
						".wav");

				// Stop the loop
				activity.mediaPlayerController.stop(
						currentSound.soundId, isWavFile);
			}
		}

		return currentSound;
	}
}
