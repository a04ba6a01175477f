package briratix.express.abcnews;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import briratix.express.abcnews.data.SoundFilter;
import briratix.express.abcnews.data.SoundItem;

/** What the tests ask of the host: its media players, and the bundled sounds by name. */
public class Host {
	/** Gives every sound file half a second of media and collects the players made from now on. */
	public static List<MediaPlayer> players() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for work on other threads (filters, fetches) to reach the main thread. */
	public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		return done.getAsBoolean();
	}

	/** The installed sound database, opened beside the app's own connection. */
	public static SQLiteDatabase database() {
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("db_v1.sqlite")
				.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static SoundItem sound(String name) {
		SoundboardApplication app = (SoundboardApplication) RuntimeEnvironment.getApplication();
		try (Cursor cursor = app.getSoundDatabase().query(SoundFilter.ALL, name)) {
			cursor.moveToFirst();
			return SoundItem.fromCursor(cursor);
		}
	}
}
