package briratix.express.abcnews.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import briratix.express.abcnews.data.SoundItem;

/**
 * Plays one clip at a time, once. A request for the clip that is still playing is ignored, and
 * any other clip replaces it.
 */
public class SoundPlayer {
	private MediaPlayer player;
	private SoundItem playing;

	/**
	 * The descriptor is closed once the player has read it.
	 */
	public void play(SoundItem sound, AssetFileDescriptor descriptor) {
		if (player != null && player.isPlaying() && sound.equals(playing)) {
			close(descriptor);
			return;
		}
		stop();
		player = start(descriptor, false);
		playing = sound;
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Starts a player on the descriptor's section and closes the descriptor. Null when the file
	 * can't be played.
	 */
	static MediaPlayer start(AssetFileDescriptor descriptor, boolean looping) {
		MediaPlayer newPlayer = new MediaPlayer();
		try {
			newPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			newPlayer.setLooping(looping);
			newPlayer.prepare();
			newPlayer.start();
			return newPlayer;
		} catch (IOException e) {
			Log.e("SoundPlayer", "Failed to play a sound file", e);
			newPlayer.release();
			return null;
		} finally {
			close(descriptor);
		}
	}

	static void close(AssetFileDescriptor descriptor) {
		try {
			descriptor.close();
		} catch (IOException e) {
			Log.w("SoundPlayer", "Failed to close a sound file", e);
		}
	}
}
