/*
 * Tests SoundWidgetProvider and WidgetConfigStore. onUpdate redraws each widget from its stored
 * sound, and a tap on its image sends AudioPlayerService an intent carrying an action code and a
 * sound bundle. onDeleted sends stop for each configured widget and removes its config. The store
 * returns saved sounds per widget ID and null for an ID never saved.
 */
package briratix.express.abcnews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.R;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.service.AudioPlayerService;

@RunWith(RobolectricTestRunner.class)
public class SoundWidgetProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	private final ShadowAppWidgetManager widgets = shadowOf(manager);

	/** The next intent sent to the player service: its action code and sound. */
	private String nextServiceRequest() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AudioPlayerService.class.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("action", -1) + " "
				+ SoundItem.fromBundle(intent.getBundleExtra("soundRecord")).name;
	}

	@Test
	public void updateRedrawsConfiguredWidgetsWhoseImageSendsPlayOrToggle() {
		// Three widgets are created but only the first two get a sound, so the third shows the
		// unconfigured case.
		int[] ids = widgets.createWidgets(SoundWidgetProvider.class, R.layout.view_sound_widget, 3);
		WidgetConfigStore.saveWidgetConfig(app, ids[0], Host.sound("Studio Hum"));
		WidgetConfigStore.saveWidgetConfig(app, ids[1], Host.sound("Anchor Intro"));
		new SoundWidgetProvider().onUpdate(app, manager, ids);

		View loop = widgets.getViewFor(ids[0]);
		assertEquals("Studio Hum", ((TextView) loop.findViewById(R.id.icon_text)).getText());
		loop.findViewById(R.id.icon_image).performClick();
		// The looping sound is sent toggle (2) and the one-shot is sent play (0); the unconfigured
		// widget's label is empty.
		assertEquals("2 Studio Hum", nextServiceRequest());
		widgets.getViewFor(ids[1]).findViewById(R.id.icon_image).performClick();
		assertEquals("0 Anchor Intro", nextServiceRequest());
		assertEquals("", ((TextView) widgets.getViewFor(ids[2]).findViewById(R.id.icon_text)).getText());
	}

	@Test
	public void deletingWidgetsSendsStopForTheirSounds() {
		WidgetConfigStore.saveWidgetConfig(app, 4, Host.sound("Newsroom Loop"));
		WidgetConfigStore.saveWidgetConfig(app, 5, Host.sound("Studio Hum"));
		// IDs 4 and 5 have configs and 6 has none, so exactly two stop requests follow, in array
		// order, and nothing is sent for 6.
		new SoundWidgetProvider().onDeleted(app, new int[] { 4, 5, 6 });
		assertEquals("1 Newsroom Loop", nextServiceRequest());
		assertEquals("1 Studio Hum", nextServiceRequest());
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(WidgetConfigStore.loadWidgetConfig(app, 4));
	}

	@Test
	public void storedConfigReadsBackPerWidgetAndAMissingOneIsNull() {
		SoundItem saved = Host.sound("Newsroom Loop");
		WidgetConfigStore.saveWidgetConfig(app, 8, saved);
		WidgetConfigStore.saveWidgetConfig(app, 9, Host.sound("Anchor Intro"));
		SoundItem loaded = WidgetConfigStore.loadWidgetConfig(app, 8);
		// Fields are compared one by one, because the loaded item is a new object rebuilt from
		// storage.
		assertEquals(saved.soundId, loaded.soundId);
		assertEquals(saved.name, loaded.name);
		assertEquals(saved.buttonPath, loaded.buttonPath);
		assertEquals(saved.soundFilename, loaded.soundFilename);
		assertTrue(loaded.looping);
		// ID 10 was never saved, and saving ID 9 did not change what ID 8 reads back.
		assertNull(WidgetConfigStore.loadWidgetConfig(app, 10));
	}
}
