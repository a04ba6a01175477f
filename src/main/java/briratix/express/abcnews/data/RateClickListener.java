package briratix.express.abcnews.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Sets the flag before opening the store, so the prompt stays off even if no app store can open
 * the link.
 */
final class RateClickListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor editor;
	final Context context;

	RateClickListener(SharedPreferences.Editor editor, Context c) {
		this.editor = editor;
		this.context = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null editor the store still opens, but the prompt is not turned off.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}

		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=briratix.express.abcnews")));
		} catch (ActivityNotFoundException e) {
			// No app store is installed, so only the prompt closes.
		}
		dialog.dismiss();
	}

}
