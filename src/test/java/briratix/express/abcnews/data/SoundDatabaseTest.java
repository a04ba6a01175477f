/*
 * Tests the bundled database file "db_v1.sqlite". On start it is installed at version 1; a current
 * copy is kept, and an outdated one is replaced while its favorites are carried over. Without a
 * usable file, the activities finish. SoundDao queries filter by favorites and by name. The
 * fixture has six listed sounds plus a blocked "Late Edition" that queries leave out.
 */
package briratix.express.abcnews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.SoundboardApplication;
import briratix.express.abcnews.activity.ConfigureWidgetActivity;
import briratix.express.abcnews.activity.SoundboardActivity;

@RunWith(RobolectricTestRunner.class)
public class SoundDatabaseTest {
	private final SoundboardApplication app = (SoundboardApplication) RuntimeEnvironment.getApplication();
	/**
	 * The path is kept so a test can put a directory in place of the database file.
	 */
	private final File file = app.getDatabasePath("db_v1.sqlite");

	/**
	 * Reads every row through SoundItem.fromCursor and closes the cursor, so callers need not
	 * manage it.
	 */
	private static List<String> names(Cursor cursor) {
		List<String> names = new ArrayList<>();
		while (cursor.moveToNext()) {
			names.add(SoundItem.fromCursor(cursor).name);
		}
		cursor.close();
		return names;
	}

	/**
	 * Opens its own handle per call and closes it through try-with-resources, so each check sees
	 * what earlier statements committed.
	 */
	private List<String> favorites() {
		try (SQLiteDatabase db = Host.database()) {
			return names(new SoundDao(db).query(SoundFilter.FAVORITES_ONLY));
		}
	}

	@Test
	public void startUpInstallsTheBundledDatabaseAndServesThePlayers() {
		try (SQLiteDatabase db = Host.database()) {
			assertEquals(1, db.getVersion());
		}
		assertEquals(6, names(app.getSoundDatabase().query(SoundFilter.ALL)).size());
		assertNotNull(app.getSoundPlayer());
		assertNotNull(app.getMediaPlayerController());
	}

	@Test
	public void aCurrentDatabaseIsKeptAndAnOutdatedOneReplacedWithItsFavorites() throws Exception {
		try (SQLiteDatabase db = Host.database()) {
			db.execSQL("insert into ZFAVORITES (SOUND_ID) values (2)");
		}
		// With the version already 1, migrateDatabase returns false, and the favorite just added
		// (ID 2, Anchor Intro) survives, so the file was not replaced.
		assertFalse(new SoundDatabaseHelper(app).migrateDatabase());
		assertEquals(Arrays.asList("Anchor Intro"), favorites());

		// Dirties the copy with a second favorite (ID 6), a renamed sound and version 0. The
		// migration then returns true, keeps both favorites, restores version 1 and brings back
		// the bundled names, since 'Old Name' is absent.
		try (SQLiteDatabase db = Host.database()) {
			db.execSQL("insert into ZFAVORITES (SOUND_ID) values (6)");
			db.execSQL("update ZSOUNDSPATHEX set ZNAME = 'Old Name' where _id = 3");
			db.setVersion(0);
		}
		assertTrue(new SoundDatabaseHelper(app).migrateDatabase());
		assertEquals(Arrays.asList("Anchor Intro", "Studio Hum"), favorites());
		try (SQLiteDatabase db = Host.database()) {
			assertEquals(1, db.getVersion());
			assertEquals(Arrays.asList("Anchor Intro", "Breaking News", "Newsroom Loop", "Sports Sting",
					"Studio Hum", "Weather Jingle"), names(new SoundDao(db).query(SoundFilter.ALL)));
		}
	}

	@Test
	public void withoutADatabaseTheActivitiesFinish() {
		// Deleting the file and making a directory at its path leaves nothing to open, so onCreate
		// leaves getSoundDatabase null, and both activities finish during create alone.
		assertTrue(app.deleteDatabase("db_v1.sqlite") && file.mkdir());
		app.onCreate();
		assertNull(app.getSoundDatabase());
		assertTrue(Robolectric.buildActivity(SoundboardActivity.class).create().get().isFinishing());
		Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		assertTrue(Robolectric.buildActivity(ConfigureWidgetActivity.class, configure).create().get()
				.isFinishing());
	}

	@Test
	public void queriesLeaveOutBlockedSoundsMatchNamesAnywhereAndJoinFavorites() {
		SoundDao dao = app.getSoundDatabase();
		// Confirms at table level that the row exists with BLOCKED_TYPE 1 before checking that
		// queries leave it out.
		try (SQLiteDatabase db = Host.database(); Cursor blocked = db.rawQuery(
				"select BLOCKED_TYPE from ZSOUNDSPATHEX where ZNAME = 'Late Edition'", null)) {
			assertTrue(blocked.moveToFirst());
			assertEquals(1, blocked.getInt(0));
		}
		assertFalse(names(dao.query(SoundFilter.ALL)).contains("Late Edition"));
		// Search matches anywhere in the name and regardless of case: "NEWS" finds two names, and
		// "o H" matches across the space inside "Studio Hum". An empty string returns all six.
		assertEquals(Arrays.asList("Breaking News", "Newsroom Loop"), names(dao.query(SoundFilter.ALL, "NEWS")));
		assertEquals(Arrays.asList("Studio Hum"), names(dao.query(SoundFilter.ALL, "o H")));
		assertEquals(6, names(dao.query(SoundFilter.ALL, "")).size());

		// All three calls report true, yet only two names are listed, so ID 7 does not reach the
		// favorites view. Names come back sorted (Breaking News before Sports Sting) even though
		// ID 5 was added first.
		assertTrue(dao.setFavorite(5, true) && dao.setFavorite(4, true) && dao.setFavorite(7, true));
		assertEquals(Arrays.asList("Breaking News", "Sports Sting"), names(dao.query(SoundFilter.FAVORITES_ONLY)));
		assertEquals(Arrays.asList("Sports Sting"), names(dao.query(SoundFilter.FAVORITES_ONLY, "sport")));
		assertTrue(dao.setFavorite(5, false));
		assertEquals(Arrays.asList("Breaking News"), names(dao.query(SoundFilter.FAVORITES_ONLY)));
	}
}
