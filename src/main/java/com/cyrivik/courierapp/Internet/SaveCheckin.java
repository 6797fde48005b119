/*
 * Sends one check-in record to Urls.SAVECHECKIN on a background thread and reports the outcome
 * with a toast. The constructor captures the values, doInBackground copies them into a
 * CheckinModel, serialises it with Gson and posts it as UTF-8 JSON, then reads "status" and
 * "message" from the reply. onPostExecute runs on the UI thread, dismisses the dialog passed in
 * and shows either the server's message or a fixed failure text. Each run builds and shuts down
 * its own HTTP client.
 */
package com.cyrivik.courierapp.Internet;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.Models.CheckinModel;
import com.cyrivik.courierapp.Models.GeneralModel;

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

public class SaveCheckin extends AsyncTask<String, Void, GeneralModel> {
    private String prefix;
    private String number;
    private String service;
    private String destination;
    private String accountno;
    private String id;
    private String name;
    private AlertDialog dialog;
    private Context context;

    /**
     * service and destination are trimmed here, so a null for either throws NullPointerException
     * at construction, before any request; the other strings are stored unchanged.
     */
    public SaveCheckin(AlertDialog dialog, Context context, String skybillprefix, String skybillno, String service, String destination, String accountno, String id, String name) {
        this.prefix = skybillprefix;
        this.number = skybillno;
        this.service = service.trim();
        this.destination = destination.trim();
        this.accountno = accountno;
        this.id = id;
        this.name = name;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    protected GeneralModel doInBackground(String... args) {
        CheckinModel checkin = new CheckinModel();
        checkin.destination = destination;
        checkin.service = service;
        checkin.number = number;
        checkin.prefix = prefix;
        checkin.account = accountno;
        checkin.id = id;
        checkin.name = name;

        HttpClient httpClient = new DefaultHttpClient();
        // Only connection setup is limited, to 10 000 ms.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        try {
            HttpPost httppost = new HttpPost(Urls.SAVECHECKIN);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String requestJson = gson.toJson(checkin);
            StringEntity se = new StringEntity(requestJson, "UTF-8");
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(se);

            HttpResponse response = httpClient.execute(httppost);

            if (response != null) {
                // The body is read in full here, before the finally block shuts the connection
                // manager down.
                String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
                JSONObject jsonobject = new JSONObject(responseBody);
                GeneralModel model = new GeneralModel();
                // A reply without status or message throws JSONException, which the catch turns
                // into a null result.
                model.setStatus(jsonobject.getBoolean("status"));
                model.setMessage(jsonobject.getString("message"));
                return model;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        // Reached on any exception or on a null response, which onPostExecute reports as a failed
        // check-in.
        return null;
    }

    @Override
    protected void onPostExecute(GeneralModel generalModel) {
        super.onPostExecute(generalModel);
        // Dismissed first so the dialog closes on both the failure and the message path.
        dialog.dismiss();
        // no result when the request failed
        if (generalModel == null) {
            Toast.makeText(context, "Check-in failed!", Toast.LENGTH_LONG).show();
            return;
        }
        // The server's message is shown alike for success and failure.
        Toast.makeText(context, generalModel.getMessage(), Toast.LENGTH_LONG).show();
    }
}
