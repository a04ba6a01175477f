/*
 * Checks three listeners. UrlClickListener and UrlItemClickListener send an ACTION_VIEW intent for
 * a link's URL; the item listener picks the link by position from LinkListController's list.
 * ClearImageListener blanks an ImageView when a new image starts loading.
 */
package briratix.express.abcnews.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import briratix.express.abcnews.R;

@RunWith(RobolectricTestRunner.class)
public class LinkListenersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Only url is set, since it is the only field these listeners read.
	 */
	private static LinkItem link(String url) {
		LinkItem link = new LinkItem();
		link.url = url;
		return link;
	}

	/**
	 * Takes the next activity started on the application and requires it to be a VIEW intent.
	 */
	private String openedUrl() {
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	@Test
	public void linksOpenTheirUrlAndTheImageIsBlankWhileANewOneLoads() {
		new UrlClickListener(new LinkAdapter(app), link("https://example.com/a")).onClick(null);
		assertEquals("https://example.com/a", openedUrl());
		new UrlItemClickListener(new LinkListController(app, Arrays.asList(link("https://example.com/0"),
				link("https://example.com/1")))).onItemClick(null, null, 1, 1);
		assertEquals("https://example.com/1", openedUrl());

		ImageView image = new ImageView(app);
		// An icon is set first, so a transparent ColorDrawable (color 0) afterwards proves the
		// listener replaced it.
		image.setImageResource(R.drawable.icon);
		new ClearImageListener(new LinkAdapter(app), image).onLoadingStarted("https://example.com/i.png", image);
		assertEquals(0, ((ColorDrawable) image.getDrawable()).getColor());
	}
}
