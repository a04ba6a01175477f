/*
 * Filter provider that passes the adapter's constraint, converted with String.valueOf, to
 * ConfigureWidgetActivity.queryCursor and returns the cursor it gets back.
 */
package briratix.express.abcnews.activity;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class WidgetQueryFilter implements FilterQueryProvider {
	final ConfigureWidgetActivity widget;

	WidgetQueryFilter(ConfigureWidgetActivity configureWidgetActivity) {
		widget = configureWidgetActivity;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		return widget.queryCursor(String.valueOf(constraint));
	}
}
