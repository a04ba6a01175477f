/*
 * Click handler for the size dialog that turns the chosen label into a size code and hands it to
 * applyWidget, which saves the widget choice and finishes the configuration screen.
 */
package briratix.express.abcnews.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import briratix.express.abcnews.data.SoundItem;

class IconSizeClickListener implements DialogInterface.OnClickListener {
	final ConfigureWidgetActivity activity;
	final ArrayAdapter<String> adapter;
	final SoundItem sound;

	IconSizeClickListener(
			ConfigureWidgetActivity activity,
			ArrayAdapter<String> adapter,
			SoundItem sound) {
		this.activity = activity;
		this.adapter = adapter;
		this.sound = sound;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String selected = adapter.getItem(which);
		// Small maps to 0 and Large to 2. Any other label, here Normal, maps to 1.
		int result = selected.equals("Small") ? 0 : selected.equals("Large") ? 2 : 1;
		activity.applyWidget(this.sound, result);
	}
}
