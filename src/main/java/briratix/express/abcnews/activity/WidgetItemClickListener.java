/*
 * Grid click handler that reads the SoundItem that SoundRecordAdapter stored as the cell's view
 * tag and opens the size dialog for it. The position and id are ignored.
 */
package briratix.express.abcnews.activity;

import android.view.View;
import android.widget.AdapterView;

import briratix.express.abcnews.data.SoundItem;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {
	final ConfigureWidgetActivity activity;

	WidgetItemClickListener(ConfigureWidgetActivity configureWidgetActivity) {
		this.activity = configureWidgetActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SoundItem sound = (SoundItem) view.getTag();
		this.activity.showSizeDialog(sound);
	}
}
