/*
 * No, thanks button: commits "dontshowagain" so countLaunch exits early from then on, then closes
 * the dialog; with a null editor it only closes.
 */
package briratix.express.abcnews.data;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NeverShowClickListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor editor;

	NeverShowClickListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}

}
