/*
 * Sends one HTTP POST off the main thread. The constructor captures five values, and
 * doInBackground packs them into a JSON body for Urls.UPDATE_PICKUP_STATUS. It then reads the
 * "message" field of the JSON reply. The arguments given to execute are never read, and the
 * returned string goes to onPostExecute as usual for AsyncTask.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Posts a new status and remarks for one pickup collection and returns the server's message, or
 * null on any failure.
 */
public class UpdatePickupStatus extends AsyncTask<String, Void, String> {
    private String status;
    private String reason;
    private String name;
    private int refNo;
    private int collectionId;

    public UpdatePickupStatus(String status, String reason, String name, int refNo, int collectionId) {
        this.status = status;
        this.reason = reason;
        this.name = name;
        this.refNo = refNo;
        this.collectionId = collectionId;
    }

    @Override
    protected String doInBackground(String... args) {
        HttpClient httpClient = new DefaultHttpClient();
        // Only the connect timeout is set here, at 10000 ms; every other client setting stays at
        // its default.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        try {
            JSONObject body = new JSONObject();
            body.put("status", status);
            body.put("reason", reason);
            body.put("name", name);
            // refno and collectionId go out as JSON numbers and the other three as strings.
            // JSONObject.put with a null value leaves that key out of the body.
            body.put("refno", refNo);
            body.put("collectionId", collectionId);

            HttpPost httppost = new HttpPost(Urls.UPDATE_PICKUP_STATUS);
            StringEntity se = new StringEntity(body.toString(), "UTF-8");
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(se);

            HttpResponse response = httpClient.execute(httppost);
            if (response != null) {
                // Reads the whole reply body as UTF-8. A body that is not JSON, or that lacks
                // "message", throws into the catch and ends in null.
                String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
                return new JSONObject(responseBody).getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }
}
