/*
 * Drives choose-action mode, where touching a sound opens a dialog of options for it instead of
 * playing it. The tests check the red selection border, copying a sound to external storage and
 * making it the default ringtone or notification, and adding and removing favorites, read straight
 * from the database. They also check the toasts shown when these fail.
 */
package briratix.express.abcnews.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;

public class SoundOptionsTest extends BoardTest {
	/**
	 * Enters choose mode, taps the named sound and returns the options dialog that the tap opened.
	 */
	private ShadowAlertDialog options(String name) {
		board.findViewById(R.id.choose_action).findViewById(R.id.clickable).performClick();
		tap(image(name));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private int border(String name) {
		// The cell's background resource marks selection: a red border while its options are open,
		// a transparent one otherwise.
		return shadowOf(cell(name).getBackground()).getCreatedFromResId();
	}

	private List<Integer> favorites() {
		List<Integer> ids = new ArrayList<>();
		try (SQLiteDatabase db = Host.database(); Cursor cursor = db.rawQuery("select SOUND_ID from ZFAVORITES", null)) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		}
		return ids;
	}

	/** The path that the media-store row of the default ringtone of this type points at. */
	private String defaultPath(int type) {
		// The default ringtone URI points at a media-store row, and the insert the shadow resolver
		// recorded under a matching prefix holds the file path in its DATA column; null when no
		// insert matches.
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(board, type);
		for (InsertStatement insert : shadowOf(board.getContentResolver()).getInsertStatements()) {
			if (uri.toString().startsWith(insert.getUri().toString())) {
				return insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA);
			}
		}
		return null;
	}

	private static String copy(String file) {
		// Path under external storage where a sound copied for ringtone use is expected.
		return new File(Environment.getExternalStorageDirectory(), "media/ringtone/" + file).getPath();
	}

	@Test
	public void saveAsSelectsTheTappedSoundAndCancelClearsIt() {
		start();
		board.findViewById(R.id.choose_action).findViewById(R.id.clickable).performClick();
		assertEquals(board.getString(R.string.select_button),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		touch(MotionEvent.ACTION_DOWN, image("Anchor Intro"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Anchor Intro", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[] { "Set as ringtone", "Set as notification",
				"Add to favorites" }, shadowOf(dialog).getItems());
		assertEquals(R.drawable.background_red_border, border("Anchor Intro"));
		assertEquals(R.drawable.background_transparent_border, border("Sports Sting"));
		dialog.cancel();
		assertEquals(R.drawable.background_transparent_border, border("Anchor Intro"));
	}

	@Test
	public void ringtoneIsCopiedRecordedAndSetAsDefaultOrAToastSaysItFailed() throws IOException {
		start();
		options("Anchor Intro").clickOnItem(0);
		File copy = new File(copy("anchor_intro.wav"));
		assertEquals(4044, copy.length());
		assertEquals(copy.getPath(), defaultPath(RingtoneManager.TYPE_RINGTONE));

		// Replacing the ringtone directory with a plain file makes the next copy fail, which must
		// show the cannot-set-ringtone toast.
		assertTrue(copy.delete() && copy.getParentFile().delete() && copy.getParentFile().createNewFile());
		options("Sports Sting").clickOnItem(0);
		assertEquals(board.getString(R.string.cannot_set_ringtone), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationIsSetAsDefault() {
		start();
		options("Studio Hum").clickOnItem(1);
		assertEquals(copy("studio_hum.wav"), defaultPath(RingtoneManager.TYPE_NOTIFICATION));
	}

	@Test
	public void favoriteIsAddedAndRemovedOrAToastSaysItFailed() {
		start();
		options("Sports Sting").clickOnItem(2);
		options("Anchor Intro").clickOnItem(2);
		// Favorite ids come back in insertion order: Sports Sting first, then Anchor Intro.
		assertEquals(Arrays.asList(5, 2), favorites());
		board.findViewById(R.id.show_favorites).findViewById(R.id.clickable).performClick();
		// In favorites view the same option removes the sound, and the grid refreshes to the one
		// favorite left.
		options("Sports Sting").clickOnItem(2);
		assertEquals(Arrays.asList(2), favorites());
		assertEquals(Arrays.asList("Anchor Intro"), names());

		try (SQLiteDatabase db = Host.database()) {
			// Dropping the table makes the next favorite change fail, which the app must report
			// with a toast.
			db.execSQL("drop table ZFAVORITES");
		}
		options("Anchor Intro").clickOnItem(2);
		assertEquals(board.getString(R.string.cannot_remove_from_favorites),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favoritesButtonShowsOnlyFavoritesAndFlipsItsCaption() {
		start();
		// Marks sound id 4, Breaking News, as a favorite straight through the data-access object,
		// without the dialog.
		app().getSoundDatabase().setFavorite(4, true);
		View button = board.findViewById(R.id.show_favorites);
		button.findViewById(R.id.clickable).performClick();
		assertEquals(Arrays.asList("Breaking News"), names());
		// The caption names the view the next click switches to.
		assertEquals("All sounds", text(button, R.id.caption));
		button.findViewById(R.id.clickable).performClick();
		assertEquals(6, names().size());
		assertEquals("Favorites", text(button, R.id.caption));
	}
}
