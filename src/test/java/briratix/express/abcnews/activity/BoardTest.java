/*
 * Base for the soundboard tests: it collects every media player created, resets the activity's
 * static flags before each test, and starts the activity as a launch would. Helpers find a cell by
 * the name it shows, and touch sends synthesised multi-touch events straight to the grid, aimed at
 * the centre of chosen views.
 */
package briratix.express.abcnews.activity;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;
import briratix.express.abcnews.SoundboardApplication;

/** Starts the soundboard as the app does and touches its grid as a finger would. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardTest {
	/**
	 * Set up per test instance before start runs, so each player the activity makes, one-shot or
	 * looping, lands here in creation order.
	 */
	final List<MediaPlayer> players = Host.players();
	SoundboardActivity board;
	GridView grid;

	@Before
	public void setUpHost() {
		// Static fields outlive a single test, so each test starts from a name sort and with
		// showAdOnResume cleared.
		SoundboardActivity.sortByName = true;
		SoundboardActivity.showAdOnResume = false;
	}

	SoundboardActivity start() {
		board = Robolectric.buildActivity(SoundboardActivity.class).setup().get();
		grid = board.soundGrid;
		return board;
	}

	SoundboardApplication app() {
		return (SoundboardApplication) board.getApplication();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	List<String> names() {
		// Idles first so pending adapter changes are laid out; only the children the grid has
		// created are read, not the adapter's full count.
		Host.idle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.icon_text));
		}
		return names;
	}

	View cell(String name) {
		// An unknown name gives index -1, for which getChildAt returns null, so the caller's next
		// lookup fails.
		return grid.getChildAt(names().indexOf(name));
	}

	View image(String name) {
		return cell(name).findViewById(R.id.icon_image);
	}

	View caption(String name) {
		return cell(name).findViewById(R.id.icon_text);
	}

	boolean playing(MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	/** One finger on each view, in the grid's coordinates; the action's pointer is the last. */
	void touch(int action, View... fingers) {
		touch(action, fingers.length - 1, 0, fingers);
	}

	/** As touch, with the action's pointer at the given index and ids counted from firstId. */
	void touch(int action, int pointer, int firstId, View... fingers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		int[] gridAt = new int[2];
		grid.getLocationInWindow(gridAt);
		for (int i = 0; i < fingers.length; i++) {
			int[] at = new int[2];
			fingers[i].getLocationInWindow(at);
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			// Coordinates are relative to the grid because the event goes to the grid directly: a
			// 100-pixel-wide view at window x 250 in a grid at x 10 gives x 290.
			coords[i].x = at[0] - gridAt[0] + fingers[i].getWidth() / 2f;
			coords[i].y = at[1] - gridAt[1] + fingers[i].getHeight() / 2f;
		}
		// Only pointer-down and pointer-up carry a pointer index, shifted into the action bits so
		// the grid knows which finger changed.
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			action |= pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(View view) {
		touch(MotionEvent.ACTION_DOWN, view);
		touch(MotionEvent.ACTION_UP, view);
	}
}
