package briratix.express.abcnews.util;

import android.content.Context;

import java.util.List;

/**
 * Owner of a list of links, in the order of its rows, for UrlItemClickListener.
 */
class LinkListController {
	final Context context;
	final List<LinkItem> links;

	LinkListController(Context context, List<LinkItem> links) {
		this.context = context;
		this.links = links;
	}
}
