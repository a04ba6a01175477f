/*
 * Click handler that dismisses the dialog it is attached to; ConfigureWidgetActivity uses it for
 * the cancel button of its icon-size dialog.
 */
package briratix.express.abcnews.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ConfigureWidgetActivity activity;

	DismissDialogListener(ConfigureWidgetActivity configureWidgetActivity) {
		activity = configureWidgetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
