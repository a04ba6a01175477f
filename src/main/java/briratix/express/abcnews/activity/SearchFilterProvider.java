/*
 * Answers filter requests by turning the constraint into a string and passing it to the activity's
 * queryCursor. A null constraint becomes the text "null".
 */
package briratix.express.abcnews.activity;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class SearchFilterProvider implements FilterQueryProvider {
	final SoundboardActivity activity;

	SearchFilterProvider(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		return activity.queryCursor(String.valueOf(constraint));
	}
}
