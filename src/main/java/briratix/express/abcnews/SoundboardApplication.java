package briratix.express.abcnews;

import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.IOException;

import briratix.express.abcnews.audio.MediaPlayerController;
import briratix.express.abcnews.audio.SoundPlayer;
import briratix.express.abcnews.data.SoundDao;
import briratix.express.abcnews.data.SoundDatabaseHelper;

/**
 * Installs the bundled sound database on start-up and serves it, with the players that the
 * activities and the player service share.
 */
public class SoundboardApplication extends Application {
	private SoundDao soundDatabase;
	private SoundPlayer soundPlayer;
	private MediaPlayerController mediaPlayerController;

	@Override
	public void onCreate() {
		super.onCreate();
		soundPlayer = new SoundPlayer();
		mediaPlayerController = new MediaPlayerController();
		soundDatabase = openSoundDatabase();
	}

	/**
	 * Null when the database can't be installed or opened.
	 */
	private SoundDao openSoundDatabase() {
		SoundDatabaseHelper helper = new SoundDatabaseHelper(this);
		try {
			helper.migrateDatabase();
			return new SoundDao(helper.openSoundDatabase());
		} catch (IOException e) {
			Log.e("SoundboardApplication", "Failed to install the sound database", e);
		} catch (SQLiteException e) {
			Log.e("SoundboardApplication", "Failed to open the sound database", e);
		}
		return null;
	}

	public SoundDao getSoundDatabase() {
		return soundDatabase;
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public MediaPlayerController getMediaPlayerController() {
		return mediaPlayerController;
	}
}
