package briratix.express.abcnews.util;

import android.content.Context;

/**
 * Owner of the listeners of a link's views: UrlClickListener and ClearImageListener.
 */
class LinkAdapter {
	final Context context;

	LinkAdapter(Context context) {
		this.context = context;
	}
}
