package briratix.express.abcnews.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import briratix.express.abcnews.R;
import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.util.BitmapAssets;

/**
 * This cursor adapter pulls sound records into grids.
 */

class SoundRecordAdapter extends CursorAdapter {
	final ConfigureWidgetActivity activity;

	/**
	 * Manager for reading images from assets.
	 */
	private final AssetManager assets;

	/**
	 * Create a SoundRecordAdapter to read from assets using the given context.
	 * 
	 * @param context
	 *            the context to use
	 * @param cursor
	 *            the cursor to use
	 */
	public SoundRecordAdapter(ConfigureWidgetActivity activity, Context context, Cursor cursor) {
		super(context, cursor);
		this.activity = activity;

		Resources resources = context.getResources();
		assets = resources.getAssets();
	}

	/**
	 * Runs for new and recycled cells. The tag is replaced every time, so it always matches the
	 * current row.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Get the sound record for this cursor position
		SoundItem record = SoundItem.fromCursor(cursor);
		
		// Store the sound record in the view
		view.setTag(record);

		// Find fields to populate
		ImageView imageView = (ImageView) view.findViewById(R.id.icon_image);
		TextView textView = (TextView) view.findViewById(R.id.icon_text);

		// Look up the normal and pressed images
		Bitmap bitmapNormal = BitmapAssets.loadBitmapFromAssets(assets, ResourcePaths.normalImagePath(record.buttonPath));
		// A null bitmap for either state falls back to the app icon below.
		Bitmap bitmapTouched = BitmapAssets.loadBitmapFromAssets(assets, ResourcePaths.pressedImagePath(record.buttonPath));

		// Convert the icons to drawables for use in Views,
		// falling back on the default image
		Drawable drawableNormal;
		if (bitmapNormal != null) {
			// Marking the bitmap as 120 dpi, Android's low density, makes the drawable scale it up
			// on denser screens instead of using raw pixels.
			bitmapNormal.setDensity(DisplayMetrics.DENSITY_LOW);
			drawableNormal = new BitmapDrawable(bitmapNormal);
		} else {
			drawableNormal = context.getResources().getDrawable(R.drawable.icon);
		}
		Drawable drawableTouched;
		if (bitmapTouched != null) {
			bitmapTouched.setDensity(DisplayMetrics.DENSITY_LOW);
			drawableTouched = new BitmapDrawable(bitmapTouched);
		} else {
			drawableTouched = context.getResources().getDrawable(R.drawable.icon);
		}
		
		// The pressed entry must come first: StateListDrawable uses the first matching state, and
		// the empty set matches everything.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, drawableTouched);
		drawable.addState(new int[] {}, drawableNormal);
		
		// Populate the ImageView and TextView
		imageView.setImageDrawable(drawable);
		textView.setText(record.name);
		// Looping sounds get a red caption and all others white, which must be reset on every bind
		// because views are recycled.
		if (record.looping) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Inflated with a null parent, so the layout root's XML layout params are not applied.
	 * CursorAdapter also calls bindView after newView, so a new cell is bound twice.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View result = inflater.inflate(R.layout.view_sound_record, null);
		bindView(result, context, cursor);
		return result;
	}
}
