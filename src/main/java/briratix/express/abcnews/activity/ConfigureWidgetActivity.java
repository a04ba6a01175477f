package briratix.express.abcnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SearchView;

import briratix.express.abcnews.R;
import briratix.express.abcnews.SoundboardApplication;
import briratix.express.abcnews.data.SoundDao;
import briratix.express.abcnews.data.SoundFilter;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.widget.SoundWidgetProvider;
import briratix.express.abcnews.widget.WidgetConfigStore;

/**
 * Lets the user pick a sound and an icon size for a home-screen widget. The choice is saved
 * through WidgetConfigStore and returned to the host in the result intent.
 */
public class ConfigureWidgetActivity extends Activity implements
		SearchView.OnQueryTextListener {
	private int widgetId;
	private SoundRecordAdapter soundAdapter;
	private GridView gridView;
	
	private SoundDao soundDatabase;
	private MenuItem searchItem;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the database
		soundDatabase = ((SoundboardApplication) getApplication()).getSoundDatabase();

		// Read intent extras
		Bundle extras = getIntent().getExtras();
		// A missing extra reads as 0, so 0 means "no widget id", and the activity closes without
		// setting any result.
		if (extras == null
				|| extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == 0) {
			// Exit early if data is missing
			finish();
			return;
		}

		// Remember which widget is being configured
		widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

		// If they cancel, return cancel result
		returnCancelled();

		// The cancelled result is already set here, so this exit and any later one report the
		// widget as cancelled until returnSelected replaces it.
		if (soundDatabase == null) {
			// Bail if we can't read the database.
			finish();
			return;
		}

		setContentView(R.layout.activity_configure_widget);

		setupGrid();

		// Set up the sound adapter
		soundAdapter = new SoundRecordAdapter(this, this,
				soundDatabase.query(SoundFilter.ALL));
		gridView.setAdapter(soundAdapter);
		soundAdapter.setFilterQueryProvider(new WidgetQueryFilter(this));
	}

	/**
	 * Backs the search filter. A null or empty constraint lists every sound and anything else runs
	 * a text search. A non-null cursor is moved to its first row before it is returned.
	 */
	Cursor queryCursor(String constraint) {
		Cursor cursor;
		if (constraint == null || constraint.length() == 0) {
			cursor = soundDatabase.query(SoundFilter.ALL);
		} else {
			cursor = soundDatabase.query(SoundFilter.ALL, constraint);
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Only sets RESULT_CANCELED with the widget id; the result is delivered when the activity
	 * finishes.
	 */
	private void returnCancelled() {
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_CANCELED, result);
	}

	private void setupGrid() {
		// Set up the grid view and its click listeners
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new WidgetItemClickListener(this));
	}
	
	/**
	 * Carries the widget id and the serialized sound under "soundRecord". setResult alone does not
	 * close the activity.
	 */
	private void returnSelected(SoundItem sound) {
		// If they press a button, apply their changes and return OK result
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		result.putExtra("soundRecord", sound.toBundle());
		setResult(RESULT_OK, result);
	}

	/**
	 * The size code comes from the clicked label's text, not its position, so the labels here must
	 * match those checked in IconSizeClickListener.
	 */
	protected void showSizeDialog(final SoundItem sound) {
		// Show the dialog for selecting size
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Select Widget Icon Size");

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice);
		adapter.add("Small");
		adapter.add("Normal");
		adapter.add("Large");

		// Negative button just dismisses the dialog
		builder.setNegativeButton("cancel", new DismissDialogListener(this));

		// Picking a size applies the widget choice and finishes with a success
		// result
		builder.setAdapter(adapter, new IconSizeClickListener(this, adapter, sound));

		builder.show();
	}

	/**
	 * Order matters: save the config, redraw the widget, then set RESULT_OK before finish so the
	 * host gets success instead of the cancel set in onCreate.
	 */
	protected void applyWidget(SoundItem sound, int sizeChoice) {
		// Save out the configuration
		WidgetConfigStore.saveWidgetConfig(this, widgetId, sound);

		// Update the widget to show the new values
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(this);
		SoundWidgetProvider.updateWidget(this, appWidgetManager,
				widgetId, sound, sizeChoice);

		returnSelected(sound);

		// Finish this guy
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_menu, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(true);
		searchView.setOnQueryTextListener(this);
		return true;
	}

	/**
	 * Every keystroke re-runs the filter, which queries the database through WidgetQueryFilter.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		soundAdapter.getFilter().filter(newText);
		return true;
	}

	/**
	 * Returning false leaves the SearchView's default submit handling in place after filtering.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		soundAdapter.getFilter().filter(query);
		return false;
	}
}
