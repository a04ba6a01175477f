/*
 * Later button: closes the dialog without setting the flag, so prompting continues.
 */
package briratix.express.abcnews.data;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
