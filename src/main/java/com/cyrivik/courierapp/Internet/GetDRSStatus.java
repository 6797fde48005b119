package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Fetches the DRS status message; the listener is called on the background thread, not the UI
 * thread.
 */
public class GetDRSStatus extends AsyncTask<String, Void, String> {
	private Listener listener;

	public interface Listener {
		void onResponse(String status);
	}

    private String drsNo;

	public GetDRSStatus(String drsNo) {
		this.drsNo = drsNo;
	}

	/**
	 * Must be set before execute(), since every path calls the listener directly.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String status = null;
		HttpClient mHttpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(), 10000);
		try {
			HttpGet httpPost = new HttpGet(Urls.GET_DRS_STATUS + drsNo);
			HttpResponse response = mHttpClient.execute(httpPost);

			if (response != null) {
				String myString = IOUtils.toString(response.getEntity()
						.getContent(), "UTF-8");

				JSONObject obj = new JSONObject(myString);
				status = obj.getString("message");
				// The listener receives the "message" field; null signals either no response or an
				// exception.
				listener.onResponse(status);
			} else {
				listener.onResponse(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = null;
			listener.onResponse(status);
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}

		return status;
	}
}
