/*
 * Click handler that cancels its dialog; GetMoreDialogs shares one instance as the OK-button
 * listener of every dialog it builds.
 */
package briratix.express.abcnews.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
