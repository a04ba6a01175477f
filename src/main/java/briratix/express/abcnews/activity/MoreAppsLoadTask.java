/*
 * Fetches the more-apps list in the background and hands it to the activity. onPreExecute puts up
 * a spinner in activity.progressDialog. doInBackground posts a form to the URL taken from the
 * first Bundle and parses the JSON reply into the sounds field. onPostExecute then dismisses the
 * spinner and shows the list if parsing produced one. The returned Bundle stays empty, and the
 * list reaches onLoadFinished only through the sounds field.
 */
package briratix.express.abcnews.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import briratix.express.abcnews.R;
import briratix.express.abcnews.util.MoreAppSound;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MoreAppsLoadTask extends AsyncTask<Bundle, Object, Bundle> {
	final SoundboardActivity activity;

	MoreAppsLoadTask(SoundboardActivity activity) {
		this.activity = activity;
	}

	private List<MoreAppSound> sounds;

	protected Bundle loadMoreAppsJson(Bundle... args) {
		Bundle result = new Bundle();
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The endpoint comes from the first argument Bundle under the "url" key.
			String url = args[0].getString("url");
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
			pairs.add(new BasicNameValuePair("app_name",
					"SelfAndroidSoundboardMoreApps"));
			post.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = httpClient.execute(post);
			String res = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(res);
			// The three comma-separated fields sit inside a "Result" object. A missing key throws
			// JSONException, which is caught below before sounds is assigned.
			jsonObject = jsonObject.getJSONObject("Result");
			String app_lnk_ids = jsonObject.getString("app_lnk_bntype");
			String sound_name = jsonObject.getString("sound_name");
			String app_lnk_snd_types = jsonObject.getString("app_lnk_snd_type");
			String[] ids = app_lnk_ids.split(",");
			String[] soundName = sound_name.split(",");
			String[] types = app_lnk_snd_types.split(",");
			// sounds is set only after the request and all parsing have succeeded, so on any
			// caught failure it stays null and no list is shown.
			sounds = new ArrayList<MoreAppSound>();
			// The shortest of the three lists drives the loop, and ids, names and types are read at
			// the same index. For example, "a,b" splits into two entries.
			for (int i = 0; i < types.length && i < ids.length && i < soundName.length; i++) {
				MoreAppSound appsSound = new MoreAppSound();
				appsSound.linkButtonType = ids[i];
				appsSound.soundName = soundName[i];
				appsSound.linkSoundType = types[i];
				sounds.add(appsSound);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onLoadFinished(Bundle results) {
		super.onPostExecute(results);

		// Dismissed on success and failure alike, so the spinner from onPreExecute does not stay
		// up after the task ends.
		activity.progressDialog.dismiss();

		if (sounds != null) {
			activity.showSoundList(sounds);
		}
	}

	@Override
	protected Bundle doInBackground(Bundle... arg0) {
		return loadMoreAppsJson(arg0);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		onLoadFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the download starts. The dialog is kept on the activity so
		// that onLoadFinished can dismiss it.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog
				.setMessage(activity.getString(R.string.more_button_json_loading_text));
		activity.progressDialog.show();
	}

}
