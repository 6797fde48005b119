/*
 * Background task that loads the areas of one DRS zone and delivers them to an EventListener on
 * the main thread through onPostExecute. Each entry of the reply's GetDrsAreasResult array becomes
 * a ValueItem built from its id and name. The listener receives null both when the request fails
 * and when the zone has no areas, so it cannot tell these apart.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.cyrivik.courierapp.HelperMethod.EventListener;
import com.cyrivik.courierapp.Models.ValueItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDrsAreas extends AsyncTask<Void, Void, List<ValueItem>> {
	private ValueItem drsZone;
	private EventListener<List<ValueItem>> listener;

	public GetDrsAreas(ValueItem drsZone, EventListener<List<ValueItem>> listener) {
		this.drsZone = drsZone;
		this.listener = listener;
	}

	@Override
	protected List<ValueItem> doInBackground(Void... params) {
		List<ValueItem> areaItems = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		try {
			// A slash precedes the zone id; zone id 12 gives the base URL followed by "/12".
			HttpGet httpGet = new HttpGet(Urls.GET_DRS_AREAS + "/" + drsZone.getId());
			HttpResponse response = httpClient.execute(httpGet);

			if (response != null) {
				String responseBody = IOUtils.toString(response.getEntity()
						.getContent(), "UTF-8");

				JSONObject jsonObject = new JSONObject(responseBody);

				JSONArray areas = jsonObject.getJSONArray("GetDrsAreasResult");
				areaItems = new ArrayList<ValueItem>();
				for (int i = 0; i < areas.length(); i++) {
					JSONObject obj = areas.getJSONObject(i);

					ValueItem areaItem = new ValueItem();

					// A missing id or name throws, which discards the whole list rather than
					// skipping that one entry.
					areaItem.setId(obj.getInt("id"));
					areaItem.setName(obj.getString("name"));

					areaItems.add(areaItem);
				}

				if (areaItems.isEmpty()) areaItems = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			areaItems = null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return areaItems;
	}

	@Override
	protected void onPostExecute(List<ValueItem> valueItems) {
		super.onPostExecute(valueItems);

		// Runs on the main thread, so the listener may update views directly.
		listener.onEvent(valueItems);
	}
}
