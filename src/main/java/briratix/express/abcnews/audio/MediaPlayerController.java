package briratix.express.abcnews.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays looping sounds, one player for each sound id. The same MediaPlayer path serves .wav and
 * other files.
 */
public class MediaPlayerController {
	private final HashMap<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();

	/**
	 * Starts the sound looping unless it already is. The descriptor is closed either way.
	 */
	public void play(int soundId, AssetFileDescriptor descriptor, boolean isWav) {
		if (players.containsKey(soundId)) {
			SoundPlayer.close(descriptor);
			return;
		}
		MediaPlayer player = SoundPlayer.start(descriptor, true);
		if (player != null) {
			players.put(soundId, player);
		}
	}

	public void stop(int soundId, boolean isWav) {
		MediaPlayer player = players.remove(soundId);
		if (player != null) {
			player.stop();
			player.release();
		}
	}

	public boolean isPlaying(int soundId) {
		return players.containsKey(soundId);
	}

	/**
	 * Stops every loop.
	 */
	public void stop() {
		for (Integer soundId : new ArrayList<Integer>(players.keySet())) {
			stop(soundId, false);
		}
	}
}
