/*
 * Builds the app's simple alert dialogs and opens the "get more" links. The select dialog shows a
 * fixed title. The info dialog shows the text of an asset file. Both have an OK button that
 * cancels them. As a view click listener, it maps two button ids to the static top and bottom URLs
 * and opens them in a viewer through the static appContext, which must be set before a click.
 */
package briratix.express.abcnews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import briratix.express.abcnews.R;

public class GetMoreDialogs implements View.OnClickListener {
	
	/**
	 * The listener holds no state, so one static instance serves every dialog.
	 */
	private static final DialogInterface.OnClickListener okListener = new CancelDialogListener();
	static String getMoreTopUrl, getMoreBottomUrl;
	static Context appContext;

	public static AlertDialog createSelectDialog(Context context) {
		// Initialize a new alert dialog builder
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.select_button);

		dialogBuilder.setPositiveButton(android.R.string.ok, okListener);

		return dialogBuilder.create();
	}

	private static void openUrl(String url) {
		Intent in = new Intent(Intent.ACTION_VIEW);
		if (url.startsWith("http://") || url.startsWith("https://")) {
			in.setData(Uri.parse(url));
		} else {
			in.setData(Uri.parse("http://" + url));
		}
		appContext.startActivity(in);
	}

	public static AlertDialog createInfoDialog(Context context) {
		CharSequence message;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(android.R.string.ok, okListener);
		message = readInformation(context.getApplicationContext());

		builder.setMessage(message);

		return builder.create();
	}

	/**
	 * Each line is appended with a trailing newline, including the last. If the asset can't be
	 * opened or read, the dialog gets an empty message instead of an exception. Close failures are
	 * ignored.
	 */
	private static CharSequence readInformation(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("information.txt")));

			StringBuilder builder = new StringBuilder();
			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line).append('\n');
			}

			return builder;
		} catch (IOException e) {
			return "";
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e1) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.get_more_top:
			openUrl(GetMoreDialogs.getMoreTopUrl);
			break;
		case R.id.get_more_bottom:
			openUrl(GetMoreDialogs.getMoreBottomUrl);
			break;
		}
	}
}
