package briratix.express.abcnews.util;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Listens for the broadcast sent when system dialogs are closed (as happens when the Home button
 * is pressed) and calls the provided listener.
 */
public class DialogWatcher {
	private IntentFilter filter;
	private DialogReceiver receiver; // receives close-system-dialogs broadcasts
	private Context context;
	DialogListener listener;

	/**
	 * Creates a new watcher. To activate the listener, you must call register().
	 *
	 * @param context the context used to register the receiver
	 */
	public DialogWatcher(Context context) {
		this.context = context;

		// Only the close-system-dialogs broadcast is received.
		filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	}

	/** Activates the listener, if one has been set. */
	public void register() {
		// Does nothing until setListener() has created a receiver, so setListener() must be called
		// first.
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	/** Deactivates the listener that register() activated. */
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Sets the listener that should be called with events.
	 *
	 * @param listener the listener to notify
	 */
	public void setListener(DialogListener listener) {
		this.listener = listener;

		// A fresh receiver is made on every call and is given this watcher.
		receiver = new DialogReceiver(this);
	}
}
