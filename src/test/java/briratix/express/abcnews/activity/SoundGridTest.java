package briratix.express.abcnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;

/**
 * Checks the soundboard grid through BoardTest's touch helpers: the names listed, icon and caption
 * colours and badges, taps that play a sound once, holds that loop a sound only while a finger
 * stays on it across moves, cancels and several pointers, badges that vanish for good once
 * touched, sorting, searching and the stop menu item.
 */
public class SoundGridTest extends BoardTest {
	/**
	 * Gives the resource id the badge drawable was created from, or 0 when the cell has no badge
	 * view, so an unblocked sound reports 0.
	 */
	private int badge(String name) {
		View badge = cell(name).findViewById(R.id.icon_unblocked_source);
		return badge == null ? 0 : shadowOf(((ImageView) badge).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridListsUnblockedSoundsByNameWithImagesLoopColourAndBadges() {
		start();
		assertEquals(Arrays.asList("Anchor Intro", "Breaking News", "Newsroom Loop", "Sports Sting",
				"Studio Hum", "Weather Jingle"), names());
		// The pixel at (1,1) of each icon shows which image the cell loaded.
		assertEquals(0xffe060a0, ((BitmapDrawable) ((ImageView) image("Anchor Intro")).getDrawable())
				.getBitmap().getPixel(1, 1));
		assertEquals(0xffa0d040, ((BitmapDrawable) ((ImageView) image("Breaking News")).getDrawable())
				.getBitmap().getPixel(1, 1));
		assertEquals(Color.RED, ((TextView) caption("Newsroom Loop")).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) caption("Anchor Intro")).getCurrentTextColor());
		assertEquals(R.drawable.fire_logo512, badge("Breaking News"));
		assertEquals(R.drawable.twitter_icon, badge("Weather Jingle"));
		assertEquals(R.drawable.fb_icon, badge("Sports Sting"));
		assertEquals(0, badge("Anchor Intro"));
	}

	@Test
	public void tapPlaysTheSoundOnceAndAnotherTapReplacesIt() {
		start();
		tap(image("Anchor Intro"));
		assertEquals(1, players.size());
		MediaPlayer first = players.get(0);
		assertTrue(playing(first));
		// A tap starts a non-looping player; a tap on another sound stops the first and creates a
		// new player rather than reusing it.
		assertFalse(first.isLooping());
		tap(caption("Sports Sting"));
		assertEquals(2, players.size());
		assertFalse(playing(first));
		assertTrue(playing(players.get(1)));
	}

	@Test
	public void heldLoopPlaysUntilReleaseMoveOffOrCancel() {
		start();
		// Ids that the loop controller keys its players by, as the bundled database gives them for
		// these two sounds.
		int newsroom = 3, hum = 6;
		touch(MotionEvent.ACTION_DOWN, image("Newsroom Loop"));
		assertTrue(app().getMediaPlayerController().isPlaying(newsroom));
		assertTrue(players.get(0).isLooping());
		touch(MotionEvent.ACTION_UP, image("Newsroom Loop"));
		assertFalse(app().getMediaPlayerController().isPlaying(newsroom));
		assertFalse(playing(players.get(0)));

		touch(MotionEvent.ACTION_DOWN, caption("Studio Hum"));
		assertTrue(app().getMediaPlayerController().isPlaying(hum));
		// Sliding the finger onto another cell stops the loop that was under it, even before the
		// finger lifts.
		touch(MotionEvent.ACTION_MOVE, caption("Anchor Intro"));
		assertFalse(app().getMediaPlayerController().isPlaying(hum));
		touch(MotionEvent.ACTION_UP, caption("Anchor Intro"));

		touch(MotionEvent.ACTION_DOWN, caption("Newsroom Loop"));
		// Each touch call lists every finger that is down, and the last is the one that acted, so
		// Studio Hum joins the held Newsroom Loop.
		touch(MotionEvent.ACTION_POINTER_DOWN, caption("Newsroom Loop"), caption("Studio Hum"));
		assertTrue(app().getMediaPlayerController().isPlaying(newsroom));
		assertTrue(app().getMediaPlayerController().isPlaying(hum));
		// A cancel stops the loops held by every finger at once.
		touch(MotionEvent.ACTION_CANCEL, caption("Newsroom Loop"), caption("Studio Hum"));
		assertFalse(app().getMediaPlayerController().isPlaying(newsroom));
		assertFalse(app().getMediaPlayerController().isPlaying(hum));

		touch(MotionEvent.ACTION_DOWN, image("Newsroom Loop"));
		// A second finger that presses and lifts on another cell must not disturb tracking of the
		// first, whose final up still stops its loop.
		touch(MotionEvent.ACTION_POINTER_DOWN, image("Newsroom Loop"), image("Anchor Intro"));
		touch(MotionEvent.ACTION_POINTER_UP, image("Newsroom Loop"), image("Anchor Intro"));
		touch(MotionEvent.ACTION_UP, image("Newsroom Loop"));
		assertFalse(app().getMediaPlayerController().isPlaying(newsroom));

		touch(MotionEvent.ACTION_DOWN, caption("Anchor Intro"));
		touch(MotionEvent.ACTION_POINTER_DOWN, caption("Anchor Intro"), caption("Newsroom Loop"));
		touch(MotionEvent.ACTION_POINTER_DOWN, caption("Anchor Intro"), caption("Newsroom Loop"), caption("Studio Hum"));
		// Lifting pointer index 0 removes Anchor Intro's finger; the next event lists the two
		// fingers left with ids from 1, so each id stays with its finger. Lifting index 1 then
		// frees Studio Hum, while Newsroom Loop stays pressed and playing.
		touch(MotionEvent.ACTION_POINTER_UP, 0, 0, caption("Anchor Intro"), caption("Newsroom Loop"), caption("Studio Hum"));
		touch(MotionEvent.ACTION_POINTER_UP, 1, 1, caption("Newsroom Loop"), caption("Studio Hum"));
		assertFalse(cell("Studio Hum").isPressed());
		assertTrue(cell("Newsroom Loop").isPressed());
		assertTrue(app().getMediaPlayerController().isPlaying(newsroom));
	}

	@Test
	public void touchingABadgedSoundUnblocksItForGood() {
		start();
		// Touching a badged sound unblocks it; the badge stays gone after re-sorting rebuilds the
		// cells and after a fresh activity starts, while Weather Jingle keeps its own badge.
		tap(caption("Breaking News"));
		assertEquals(0, badge("Breaking News"));
		board.toggleSortOrder();
		board.toggleSortOrder();
		assertEquals(0, badge("Breaking News"));
		start();
		assertEquals(0, badge("Breaking News"));
		assertEquals(R.drawable.twitter_icon, badge("Weather Jingle"));
	}

	@Test
	public void sortTogglesBetweenNameAndStoredOrder() {
		start();
		// The click target is the child with the clickable id inside the button layout; one click
		// switches from the name order to the order rows are stored in.
		board.findViewById(R.id.sort_buttons).findViewById(R.id.clickable).performClick();
		assertEquals(Arrays.asList("Weather Jingle", "Anchor Intro", "Newsroom Loop", "Breaking News",
				"Sports Sting", "Studio Hum"), names());
		board.findViewById(R.id.sort_buttons).findViewById(R.id.clickable).performClick();
		assertEquals("Anchor Intro", names().get(0));
	}

	@Test
	public void searchFiltersByTextAnywhereInTheName() throws InterruptedException {
		start();
		SearchView search = (SearchView) board.getWindow().getDecorView().findViewById(R.id.search);
		search.setQuery("news", false);
		// Filtering happens off the main thread, so the count is polled; the match ignores case
		// and may fall anywhere in the name.
		assertTrue(Host.waitUntil(() -> board.soundAdapter.getCount() == 2));
		assertEquals(Arrays.asList("Breaking News", "Newsroom Loop"), names());
		search.setQuery("", false);
		assertTrue(Host.waitUntil(() -> board.soundAdapter.getCount() == 6));
	}

	@Test
	public void stopItemStopsOneShotsAndLoops() {
		start();
		tap(image("Anchor Intro"));
		touch(MotionEvent.ACTION_DOWN, image("Newsroom Loop"));
		// The stop item must stop both the one-shot player and every running loop.
		shadowOf(board).clickMenuItem(R.id.stop);
		assertFalse(playing(players.get(0)));
		assertFalse(playing(players.get(1)));
		assertFalse(app().getMediaPlayerController().isPlaying(3));
	}
}
