/*
 * Asks the CHECK_VERSION endpoint for the current version and returns the "message" field of its
 * JSON reply as a string. No UI callback is defined, so the value is available only as the task's
 * result.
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

public class GetVersion extends AsyncTask<String, Void, String> {

    public GetVersion()
    {

    }

    @Override
    protected String doInBackground(String... strings) {
        String version = null;

        HttpClient httpClient = new DefaultHttpClient();
        // Connection attempts time out after 10000 ms. Any exception, including a missing
        // "message" key, is caught, and the task then returns null.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

        try {
            HttpGet httpGet = new HttpGet(Urls.CHECK_VERSION);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse != null) {
                String responseBody = IOUtils.toString(
                        httpResponse.getEntity().getContent()
                        , "UTF-8");

                JSONObject root = new JSONObject(responseBody);
                version = root.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shut down on every path, so the client's connections are released.
            httpClient.getConnectionManager().shutdown();
        }
        return version;
    }
}
