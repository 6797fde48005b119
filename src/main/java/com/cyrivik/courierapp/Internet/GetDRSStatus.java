/*
 * Background task that fetches the status text for a DRS number and hands the reply's message
 * field to a Listener. The listener is called from doInBackground, so it runs on the worker
 * thread, not the main thread. It receives null when there is no response, the request fails or
 * the body cannot be parsed.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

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
	 * Must be called before execute(), since the listener is used without a null check.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String status = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		try {
			HttpGet httpGet = new HttpGet(Urls.GET_DRS_STATUS + drsNo);
			HttpResponse response = httpClient.execute(httpGet);

			if (response != null) {
				String responseBody = IOUtils.toString(response.getEntity()
						.getContent(), "UTF-8");

				JSONObject obj = new JSONObject(responseBody);
				// Only the message field is read; a reply without it throws JSONException and is
				// reported as null.
				status = obj.getString("message");
				listener.onResponse(status);
			} else {
				listener.onResponse(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = null;
			listener.onResponse(status);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return status;
	}
}
