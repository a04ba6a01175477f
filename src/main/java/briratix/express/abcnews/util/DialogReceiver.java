package briratix.express.abcnews.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the close-system-dialogs broadcast for a DialogWatcher and tells its listener which key
 * closed them.
 */
class DialogReceiver extends BroadcastReceiver {
	final DialogWatcher watcher;

	DialogReceiver(DialogWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		if ("homekey".equals(reason)) {
			watcher.listener.onHomePressed();
		} else if ("recentapps".equals(reason)) {
			watcher.listener.onRecentAppsPressed();
		}
	}
}
