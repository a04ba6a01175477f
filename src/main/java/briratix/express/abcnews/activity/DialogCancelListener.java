/*
 * When the dialog is cancelled, clears the activity's selected sound by passing null to
 * setSelectedSound.
 */
package briratix.express.abcnews.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SoundboardActivity activity;

	DialogCancelListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setSelectedSound(null);
	}
}
