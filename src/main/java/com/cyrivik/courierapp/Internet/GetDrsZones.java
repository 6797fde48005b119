/*
 * Downloads the list of DRS zones and passes them to an EventListener as id/name ValueItem pairs.
 * doInBackground does the GET and JSON parsing off the UI thread. onPostExecute forwards the
 * result, which may be null, to the listener on the UI thread.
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

public class GetDrsZones extends AsyncTask<Void,Void,List<ValueItem>> {
    private EventListener<List<ValueItem>> listener;

    public GetDrsZones(EventListener<List<ValueItem>> listener)
    {
        this.listener=listener;
    }

    @Override
    protected void onPostExecute(List<ValueItem> valueItems) {
        super.onPostExecute(valueItems);
        listener.onEvent(valueItems);
    }

    @Override
    protected List<ValueItem> doInBackground(Void... voids) {
        HttpClient httpClient = new DefaultHttpClient();
        // Connection attempts give up after 10000 ms.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

        try {
            HttpGet httpGet = new HttpGet(Urls.GET_DRS_ZONES);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse != null) {
                String responseBody = IOUtils.toString(
                        httpResponse.getEntity().getContent()
                        , "UTF-8");

                List<ValueItem> list= new ArrayList<>();

                JSONObject root = new JSONObject(responseBody);
                // Each element must have an integer "id" and a string "name". A missing key or bad
                // JSON throws, is caught below, and yields null.
                JSONArray jsonArray = root.getJSONArray("GetDrsZonesResult");
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);

                    ValueItem v = new ValueItem();
                    v.setId(j.getInt("id"));
                    v.setName(j.getString("name"));

                    list.add(v);
                }

                // An empty array is reported as null, so the listener sees the same value for "no
                // zones" as for a failure.
                if (list.isEmpty()) list=null;

                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, releasing the client's connections whether parsing succeeded or
            // not.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }
}
