/*
 * Callbacks for presses of the Home or recent-apps button.
 */
package briratix.express.abcnews.util;

public interface DialogListener {
	public void onHomePressed();
	public void onRecentAppsPressed();
}
