package briratix.express.abcnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;
import briratix.express.abcnews.util.SoundListDialog;

/**
 * Covers the soundboard's dialogs and ads: the help text, the More button's network fetch and
 * list, the banner and interstitial, the interstitial shown on resume after the home key, and the
 * get-more links. The More test starts a separate Java process that serves a list file on a local
 * port, and polls until that port accepts connections.
 */
public class SoundboardDialogsTest extends BoardTest {
	private void click(int button) {
		board.findViewById(button).findViewById(R.id.clickable).performClick();
	}

	@Test
	public void helpShowsTheInformationText() throws Exception {
		start();
		click(R.id.show_info);
		String information = new String(Files.readAllBytes(new File("src/main/assets/information.txt")
				.toPath()), StandardCharsets.UTF_8);
		// The help dialog must show the asset file's text unchanged.
		assertEquals(information, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Runs the More button's fetch to its end; the spinner it showed is returned. */
	private AlertDialog more() throws InterruptedException {
		click(R.id.show_more_app);
		AlertDialog spinner = ShadowAlertDialog.getLatestAlertDialog();
		// The fetch runs off the main thread; the spinner's dismissal marks its end, whether it
		// succeeded or failed.
		assertTrue(Host.waitUntil(() -> !spinner.isShowing()));
		return spinner;
	}

	@Test
	public void moreListsTheServedSoundsClosesTheSpinnerOnFailureAndNeedsANetwork() throws Exception {
		start();
		AlertDialog spinner = more();
		// Nothing serves the list yet, so the fetch fails and no list dialog follows the spinner.
		assertSame(spinner, ShadowAlertDialog.getLatestAlertDialog());

		// A last entry without a name makes the served name list one shorter than the others.
		File served = File.createTempFile("more_apps", ".txt");
		Files.write(served.toPath(), (new String(Files.readAllBytes(new File("stubs/moreapps/more_apps.txt").toPath()),
				StandardCharsets.UTF_8) + "2,,1\n").getBytes(StandardCharsets.UTF_8));
		// Runs the list server in its own JVM from the same Java installation, given the port and
		// the file to serve.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/moreapps/MoreAppsServer.java", "18089", served.getPath()).inheritIO().start();
		try {
			// Polls for up to thirty seconds, in 100 ms steps, until the port accepts a
			// connection.
			for (int i = 0; i < 300 && !listening(); i++) {
				Thread.sleep(100);
			}
			more();
			AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(list instanceof SoundListDialog);
			assertEquals("More", shadowOf(list).getTitle());
			Adapter names = ((ListView) shadowOf(list).getView()).getAdapter();
			assertEquals(3, names.getCount());
			assertEquals("Evening Headlines", names.getItem(0));
			assertEquals("Election Night", names.getItem(2));
		} finally {
			// Destroyed in finally so a failing assertion does not leave the server holding the
			// port.
			server.destroy();
		}

		// With no active network, the More button must answer with a toast.
		shadowOf((ConnectivityManager) board.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(R.id.show_more_app);
		assertEquals("An internet connection is required", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * True once something accepts a TCP connection on the port; any failure, such as a refused
	 * connection, counts as not ready.
	 */
	private static boolean listening() {
		try (Socket socket = new Socket("localhost", 18089)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void bannerLoadsAndTheInterstitialShowsAndReloadsOnceClosed() {
		start();
		assertEquals("Ad", ((TextView) board.findViewById(R.id.adView)).getText());
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		interstitial.dismiss();
		Host.idle();
		// Once the first interstitial is closed a new one must be loaded, so showing again gives a
		// different dialog and clears the pending flag.
		board.showInterstitial();
		assertNotSame(interstitial, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(board.adPendingShow);
	}

	@Test
	public void homeKeyShowsTheInterstitialOnTheNextResumeButRecentAppsDoesNot() {
		ActivityController<SoundboardActivity> controller = Robolectric
				.buildActivity(SoundboardActivity.class).setup();
		// Recent apps comes first and must bring no new interstitial on resume; the home key must
		// bring one. The check compares the latest dialog with the one dismissed.
		for (String reason : new String[] { "recentapps", "homekey" }) {
			Dialog shown = ShadowDialog.getLatestDialog();
			shown.dismiss();
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
			Host.idle();
			controller.pause().resume();
			assertEquals(reason.equals("homekey"), shown != ShadowDialog.getLatestDialog());
		}
		// After the activity is destroyed its receiver must be gone, so a later home-key broadcast
		// leaves showAdOnResume false.
		controller.pause().stop().destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		Host.idle();
		assertFalse(SoundboardActivity.showAdOnResume);
	}

	@Test
	public void getMoreLinksOpenTheTopOrBottomUrl() {
		GetMoreDialogs.appContext = RuntimeEnvironment.getApplication();
		GetMoreDialogs.getMoreTopUrl = "example.com/top";
		GetMoreDialogs.getMoreBottomUrl = "https://example.com/bottom";
		View link = new View(GetMoreDialogs.appContext);
		link.setId(R.id.get_more_top);
		new GetMoreDialogs().onClick(link);
		assertEquals("http://example.com/top", shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getDataString());
		link.setId(R.id.get_more_bottom);
		new GetMoreDialogs().onClick(link);
		assertEquals("https://example.com/bottom", shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getDataString());
	}
}
