/*
 * Runs the main soundboard screen. onCreate takes the player, media controller and database from
 * the application, then fills a grid from a cursor adapter and wires a toolbar of five buttons. It
 * also starts banner and interstitial ads and records launch preferences. Search text, the
 * favorites toggle and the sort toggle all act by giving the adapter a new or filtered cursor.
 * Grid touches are logged and fed to a pointer tracker that onPause resets. An interstitial that
 * isn't ready yet is marked pending in adPendingShow, and a resume with showAdOnResume set tries
 * again.
 */
package briratix.express.abcnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import briratix.express.abcnews.R;
import briratix.express.abcnews.SoundboardApplication;
import briratix.express.abcnews.audio.MediaPlayerController;
import briratix.express.abcnews.audio.SoundPlayer;
import briratix.express.abcnews.data.AppRater;
import briratix.express.abcnews.data.SoundDao;
import briratix.express.abcnews.data.SoundFilter;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.util.DialogWatcher;
import briratix.express.abcnews.util.MoreAppSound;
import briratix.express.abcnews.util.MotionEventLogger;
import briratix.express.abcnews.util.SoundListDialog;

public class SoundboardActivity extends Activity implements
		SearchView.OnQueryTextListener {
	/**
	 * This flag is shared by every instance. onResume reads it, shows the interstitial when it is
	 * set, then clears it.
	 */
	static volatile boolean showAdOnResume = false;
	/**
	 * toggleSortOrder flips this flag and then requeries. Because it is static, the choice
	 * outlives one activity instance.
	 */
	public static boolean sortByName = true;
	/**
	 * showInterstitial sets this to true when the ad wasn't loaded yet and to false once it has
	 * been shown.
	 */
	volatile boolean adPendingShow = false;
	
	/**
	 * This decides both the filter toggleFavorites queries and whether the options dialog offers
	 * adding or removing a favorite.
	 */
	boolean showingFavorites;
	GridView soundGrid;
	/**
	 * The grid's column width in pixels, or -1 until the first bind measures it.
	 */
	int columnWidth = -1;
	ArrayList<Integer> unblockedSoundIds = new ArrayList<>();

	/**
	 * Opens a list dialog over this activity for the given sounds.
	 */
	public void showSoundList(List<MoreAppSound> sounds) {
		SoundListDialog dialog = new SoundListDialog(this, sounds);
		dialog.show();
	}

	private View favoritesButton;
	SoundCursorAdapter soundAdapter;

	SoundDao soundDatabase;
	LayoutInflater inflater;
	ProgressDialog progressDialog;
	private MenuItem searchItem;
	private SearchView searchView;
	final SoundFileCache soundFileCache = new SoundFileCache(this);
	private SharedPreferences prefs;
	SoundItem selectedSound;
	SoundItem lastSound;
	int loopPressCount;
	private DialogWatcher dialogWatcher;
	private InterstitialAd interstitialAd;

	/**
	 * Every grid touch reaches this tracker through dispatchTouch, and onPause resets it.
	 */
	private final TouchPointerTracker pointerTracker = new TouchPointerTracker(this);
	static double SPRING_TENSION = 50;
	static double SPRING_FRICTION = 3.0;
	boolean ignoreFrameworkPresses;
	/**
	 * A null or empty constraint returns the full list, so clearing the search box restores every
	 * sound. Any other text runs the filtered query. A non-null cursor is moved to its first row
	 * before it is returned.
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

	boolean selectRequested;

	/**
	 * Looks up the caption view inside the given toolbar button, so each button needs its own
	 * caption child.
	 */
	private static void setCaption(View v, int captionId) {
		TextView textView = (TextView) v.findViewById(R.id.caption);
		textView.setText(captionId);
	}

	/**
	 * An iconId of -1 means no icon. The image is cleared and its width is set to 0 so the caption
	 * gets the room. The caption is set in both cases.
	 */
	private static void setButtonIcon(View v, int iconId, int captionId) {
		ImageView imgIcon = (ImageView) v.findViewById(R.id.icon);
		if (iconId != -1) {
			imgIcon.setImageResource(iconId);
		} else {
			imgIcon.setImageBitmap(null);

			// No icon: collapse the image view to zero width
			ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
			layoutParams.width = 0;
			imgIcon.setLayoutParams(layoutParams);
		}
		setCaption(v, captionId);
	}

	/**
	 * On Jelly Bean and later the grid reports its width. Older versions divide the display width
	 * by the column count; a 480 px display with 3 columns gives 160.
	 */
	int getColumnWidthPx(GridView gridView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return gridView.getColumnWidth();
		} else {
			return getWindowManager().getDefaultDisplay().getWidth()
					/ computeColumns(gridView);
		}
	}

	/**
	 * Notifying the adapter makes the grid rebind every visible cell, so the new selection shows
	 * at once.
	 */
	void setSelectedSound(SoundItem sound) {
		selectedSound = sound;
		soundAdapter.notifyDataSetChanged();
	}

	/**
	 * This must run after setContentView, because every lookup below searches the inflated layout.
	 */
	private void setupButtons() {
		// Set up the button layout contents
		soundGrid = (GridView) findViewById(R.id.soundGrid);
		// Raw touches on the grid go to ActivityTouchListener as well as to the normal item
		// handling.
		soundGrid.setOnTouchListener(new ActivityTouchListener(this));

		// First button
		View v = this.findViewById(R.id.choose_action);
		v.findViewById(R.id.clickable).setOnClickListener(
				new ActionClickListener(SoundboardActivity.this));
		SoundboardActivity.setButtonIcon(v, R.drawable.icon_save,
				R.string.button_caption_save_as);

		// Favorites button
		v = this.findViewById(R.id.show_favorites);
		v.findViewById(R.id.clickable).setOnClickListener(
				new FavoritesClickListener(this));
		SoundboardActivity.setButtonIcon(v, R.drawable.icon_star,
				R.string.button_caption_favorites);
		// The favorites button is kept so toggleFavorites can swap its caption later.
		favoritesButton = v;

		// Info
		v = this.findViewById(R.id.show_info);
		v.findViewById(R.id.clickable).setOnClickListener(
				new InfoClickListener(this));
		SoundboardActivity.setButtonIcon(v, R.drawable.icon_question,
				R.string.button_caption_help);

		// Sort
		v = this.findViewById(R.id.sort_buttons);
		v.findViewById(R.id.clickable).setOnClickListener(
				new SortClickListener(this));
		SoundboardActivity.setButtonIcon(v, R.drawable.icon_folder,
				R.string.button_caption_sort);

		// More
		v = this.findViewById(R.id.show_more_app);
		v.findViewById(R.id.clickable).setOnClickListener(
				new MoreClickListener(this));
		SoundboardActivity.setButtonIcon(v, R.drawable.icon_plus,
				R.string.button_caption_more);
	}

	/**
	 * changeCursor closes the cursor it replaces, so repeated toggles don't leave old cursors
	 * open.
	 */
	final void toggleSortOrder() {
		sortByName = !sortByName;
		Cursor sounds = soundDatabase.query(SoundFilter.ALL);
		soundAdapter.changeCursor(sounds);
		soundAdapter.notifyDataSetChanged();
	}

	/**
	 * The player and controller are assigned before the database check. A null database returns
	 * false, and onCreate then finishes without building the screen.
	 */
	private boolean loadAppServices() {
		SoundboardApplication app = (SoundboardApplication) getApplication();

		soundPlayer = app.getSoundPlayer();
		mediaPlayerController = app.getMediaPlayerController();

		soundDatabase = app.getSoundDatabase();
		if (soundDatabase == null) {
			// Bail if we can't read the database.
			return false;
		}
		inflater = LayoutInflater.from(this);
		return true;
	}

	/**
	 * This is true only when an active network exists and is connected or connecting.
	 * loadMoreSounds uses it to decide between starting a download and showing a toast.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	SoundPlayer soundPlayer;
	MediaPlayerController mediaPlayerController;

	/**
	 * Stops both the one-shot player and every loop; the stop menu item calls this.
	 */
	private void stopAllSounds() {
		soundPlayer.stop();
		mediaPlayerController.stop();
	}

	/**
	 * interstitialAd must already exist, so this only works after onCreate has created it.
	 */
	final void loadInterstitialRequest() {
		AdRequest interstitialRequest = new AdRequest.Builder()
				.addTestDevice("37A1D76B6543A98FDABB30D68AD91787").build();
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Honeycomb and later ask the grid directly. On older versions the value is read by
	 * reflection, and any failure there gives 1.
	 */
	public int computeColumns(GridView view) {
		int result = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			result = view.getNumColumns();

		} else {
			// use reflection for older API levels, or default 1
			try {
				Class cls = this.getClass().getSuperclass();

				Field field = cls.getDeclaredField("mNumColumns");

				// get value
				field.setAccessible(true);
				result = field.getInt(this);
			} catch (Exception e) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * selectRequested records that this dialog has been shown.
	 */
	protected void showSelectDialog() {
		AlertDialog dialog;
		// The flag is set before the dialog is shown, so it is already true while the dialog is
		// open.
		selectRequested = true;

		dialog = GetMoreDialogs.createSelectDialog(this);
		dialog.show();
	}

	/**
	 * Each event is logged first, then passed to the pointer tracker.
	 */
	protected void dispatchTouch(MotionEvent ev) {
		MotionEventLogger.logEvent(ev);

		pointerTracker.onTouchEvent(ev);
	}

	/**
	 * The listener receives the clicked row index. Rows 0, 1 and 2 are ringtone, notification and
	 * the favorite toggle, in that order. Reordering this array changes which row triggers which
	 * action.
	 */
	protected void showSoundOptions(SoundItem sound) {
		Resources res = getResources();
		final CharSequence[] items = {
				res.getString(R.string.save_as_ringtone),
				res.getString(R.string.save_as_notification),
				res.getString(showingFavorites ? R.string.remove_from_favorites
						: R.string.add_to_favorites) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sound.name);
		builder.setOnCancelListener(new DialogCancelListener(this));
		builder.setItems(items, new SoundMenuClickListener(this, this,
				sound));
		Dialog alert = builder.create();
		alert.setOwnerActivity(this);
		alert.show();
	}

	/**
	 * The JSON address goes to MoreAppsLoadTask inside a Bundle under the key "url". Without a
	 * network the user only sees a toast.
	 */
	protected void loadMoreSounds() {
		if (isNetworkAvailable()) {
			Bundle data = new Bundle();
			String jsonDownloadUrl = getString(R.string.more_button_json_url);
			data.putString("url", jsonDownloadUrl);
			new MoreAppsLoadTask(this).execute(data);
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.more_button_internet_required),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The caption names what the next press will show. While favorites are listed, it reads as the
	 * way back to all sounds.
	 */
	protected void toggleFavorites() {
		showingFavorites = !showingFavorites;
		SoundboardActivity.setCaption(
				favoritesButton,
				showingFavorites ? R.string.button_caption_all_sounds
						: R.string.button_caption_favorites);
		SoundFilter selectedFilter = showingFavorites ? SoundFilter.FAVORITES_ONLY
				: SoundFilter.ALL;
		Cursor sounds = soundDatabase.query(selectedFilter);
		soundAdapter.changeCursor(sounds);
	}

	protected void showInfo() {
		AlertDialog dialog = GetMoreDialogs.createInfoDialog(this);
		dialog.show();
	}

	/**
	 * If the ad isn't loaded, this only records the wish in adPendingShow.
	 */
	public void showInterstitial() {
    	// Show the ad, if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			adPendingShow = false;
		} else {
			// Otherwise wait.
			adPendingShow = true;
		}
	}
	
	/**
	 * The order matters here. Services come first, and a missing database finishes the activity
	 * before anything else runs, so dialogWatcher stays null for onDestroy's check. setContentView
	 * must come before setupButtons. The adapter needs soundGrid from setupButtons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!loadAppServices()) {
			// Exit early.
			finish();
			return;
		}
		// Layout everything
		setContentView(R.layout.activity_soundboard);
		// Action bar settings
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#151515")));
		prefs = getSharedPreferences("SoundboardPrefs", MODE_PRIVATE);
		setupButtons();

		// Populate the sound view
		soundAdapter = new SoundCursorAdapter(this, this,
				soundDatabase.query(SoundFilter.ALL));
		soundGrid.setAdapter(soundAdapter);
		soundAdapter.setFilterQueryProvider(new SearchFilterProvider(this));

		MobileAds.initialize(getApplicationContext(), getResources()
				.getString(R.string.banner_ad_unit_id));
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("C06591CE9689D14DA9099514E4749328").build();
		adView.loadAd(adRequest);

		// Interstitial Ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.full_screen_ad_unit_id));
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		loadInterstitialRequest();
		dialogWatcher = new DialogWatcher(this);
		dialogWatcher.setListener(new HomePressListener(this));
		dialogWatcher.register();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SharedPreferences.Editor pEdit =  prefs.edit();
        // The first branch runs when "disableInfo" was never stored, or when the stored
        // "isNativeBanner" time is more than 3*24*60*60*1000 = 259,200,000 ms (three days) old. It
        // sets both flags and drops the timestamp. Otherwise only "isNotSecondStart" is written.
        if(!prefs.contains("disableInfo") || (prefs.contains("isNativeBanner") && ((System.currentTimeMillis()-prefs.getLong("isNativeBanner",0))>3*24*60*60*1000))){
        	pEdit.putString("disableInfo", "true");
        	pEdit.putString("isNotSecondStart", "true");
        	pEdit.remove("isNativeBanner");
    	}
    	else{
    		pEdit.putString("isNotSecondStart", "true");
    	}
        pEdit.commit();
        // "first_time" defaults to true, so the first launch stores false and later launches skip
        // this branch.
        if (getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("first_time", true)) {
			SharedPreferences prefsB = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			prefsB.edit().putBoolean("first_time", false).commit();
		}
        // The interstitial was requested only moments earlier; if it hasn't loaded yet, this call
        // just marks it pending.
        showInterstitial();
	}

	/**
	 * The search view reports text changes and submits to this activity's query callbacks.
	 */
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// Only the stop item is handled here; every other item goes to the framework.
		switch (itemId) {
		case R.id.stop:
			stopAllSounds();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public void onPause() {
		// Resetting here keeps pointers from staying tracked while the activity is in the
		// background.
		pointerTracker.reset();
		super.onPause();
	}

	/**
	 * Releases the watcher and the grid's cursor, which onCreate made unless it finished early.
	 */
	@Override
	protected void onDestroy() {
		// dialogWatcher is non-null only when onCreate ran fully, which also means the adapter
		// exists. Clearing its cursor closes it.
		if (dialogWatcher != null) {
			dialogWatcher.unregister();
			soundAdapter.changeCursor(null);
		}
		super.onDestroy();
	}
	@Override
	public boolean onQueryTextChange(String newText) {

		// The adapter is filtered on every keystroke. Returning true marks the change as handled.
		soundAdapter.getFilter().filter(newText);
		return true;

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView carry out its default submit action after filtering.
		soundAdapter.getFilter().filter(query);
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag after showing keeps the next resume from showing the ad again.
		if (showAdOnResume) {
			Log.e("admob","showing admob full screen ad - soft close.");
			showInterstitial();
			showAdOnResume = false;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Each start, including a return from the background, counts as a launch.
		AppRater.countLaunch(this);
	}
}
