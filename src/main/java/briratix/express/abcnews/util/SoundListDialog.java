package briratix.express.abcnews.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import briratix.express.abcnews.R;

/**
 * Lists the sound names of the more-apps entries, with the More caption as title and an OK button.
 */
public class SoundListDialog extends AlertDialog {
	public SoundListDialog(Context context, List<MoreAppSound> sounds) {
		super(context);
		ArrayList<String> names = new ArrayList<String>();
		for (MoreAppSound sound : sounds) {
			names.add(sound.soundName);
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, names));
		setTitle(R.string.button_caption_more);
		setView(list);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(DialogInterface.OnClickListener) null);
	}
}
