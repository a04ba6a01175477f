/*
 * Runs the widget configuration activity against Robolectric's widget manager. A search narrows
 * the grid to one sound, a tap opens a size dialog, and the chosen size is saved, drawn into the
 * widget and returned with the widget id. A second test covers the cancel button and an intent
 * with no widget id.
 */
package briratix.express.abcnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.widget.SoundWidgetProvider;
import briratix.express.abcnews.widget.WidgetConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigureWidgetActivityTest {
	/**
	 * Shadow of the application's widget manager; createWidget gives ids the activity can
	 * configure, and getViewFor reads back the views it drew.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

	private static ConfigureWidgetActivity configure(Intent intent) {
		ConfigureWidgetActivity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup().get();
		// Runs main-thread work posted during setup before the caller reads the views.
		Host.idle();
		return activity;
	}

	private static Intent configuring(int widget) {
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
	}

	@Test
	public void aPickedSoundAndSizeAreSavedDrawnAndReturned() throws InterruptedException {
		String[] sizes = { "Small", "Normal", "Large" };
		int[] imageWidths = { 40, 60, 90 };
		// Each pass makes a fresh widget and picks the size at the loop index, so Small, Normal
		// and Large must give icon widths 40, 60 and 90.
		for (int size = 0; size < 3; size++) {
			int widget = widgets.createWidget(SoundWidgetProvider.class, R.layout.view_sound_widget);
			ConfigureWidgetActivity activity = configure(configuring(widget));
			GridView grid = (GridView) activity.findViewById(R.id.gridView);
			activity.onQueryTextChange("sting");
			// The filter runs off the main thread, so the adapter count is polled; only Sports
			// Sting matches this query.
			assertTrue(Host.waitUntil(() -> grid.getAdapter().getCount() == 1));
			Host.idle();
			assertEquals(1, grid.getChildCount());
			StateListDrawable image = (StateListDrawable) ((ImageView) grid.getChildAt(0)
					.findViewById(R.id.icon_image)).getDrawable();
			// The icon is a state list whose idle and pressed images differ, so one pixel is
			// checked in each state.
			assertEquals(0xffb0b0b0, ((BitmapDrawable) image.getCurrent()).getBitmap().getPixel(1, 1));
			image.setState(new int[] { android.R.attr.state_pressed });
			assertEquals(0xffd09020, ((BitmapDrawable) image.getCurrent()).getBitmap().getPixel(1, 1));

			grid.performItemClick(grid.getChildAt(0), 0, 0);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// The dialog lists sizes in the order Small, Normal, Large, so the item index equals
			// the loop index.
			assertEquals(sizes[size], dialog.getAdapter().getItem(size));
			dialog.clickOnItem(size);

			assertEquals("Sports Sting", WidgetConfigStore.loadWidgetConfig(activity, widget).name);
			assertEquals(imageWidths[size], widgets.getViewFor(widget).findViewById(R.id.icon_image)
					.getLayoutParams().width);
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			Intent result = shadowOf(activity).getResultIntent();
			assertEquals(widget, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			// The picked sound travels back as a bundle under soundRecord, which
			// SoundItem.fromBundle turns back into an item.
			assertEquals("Sports Sting", SoundItem.fromBundle(result.getBundleExtra("soundRecord")).name);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void cancellingReturnsCanceledAndNoWidgetIdFinishes() {
		ConfigureWidgetActivity activity = configure(configuring(3));
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// With no search text, every one of the six sounds is listed.
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The negative button must close the dialog and set RESULT_CANCELED with the widget id,
		// yet leave the activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertFalse(activity.isFinishing());

		// An intent without a widget id makes the activity finish at once.
		assertTrue(configure(new Intent()).isFinishing());
	}
}
