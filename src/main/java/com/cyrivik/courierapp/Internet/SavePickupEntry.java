/*
 * Posts one pickup entry as UTF-8 JSON and returns the server's status and message, or null on any
 * failure. The addByRef flag given at construction picks the endpoint: Urls.SAVEPICKUPBYREFNO when
 * true, Urls.SAVEPICKUP otherwise, with the same body either way. The constructor stores the
 * values, and doInBackground copies them into a PickupSaveModel and serialises it with Gson.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.Models.PickupSaveModel;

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

public class SavePickupEntry extends AsyncTask<String, Void, GeneralModel> {

    private String originStationId;
    private String skybillprefix;
    private String skybillno;
    private String pieces;
    private String weight;
    private String service;
    private String refno;
    private String destination;
    private String accountno;
    private String name;
    private boolean addByRefNo;

    /**
     * service and destination are trimmed, so a null for either throws here; pieces and weight are
     * kept as given and sent as strings.
     */
    public SavePickupEntry(String originStationId, String skybillprefix, String skybillno, String pieces, String weight, String service, String refno,
                           String destination, String accountno, String name, boolean addByRef) {
        this.originStationId = originStationId;
        this.skybillprefix = skybillprefix;
        this.skybillno = skybillno;
        this.pieces = pieces;
        this.weight = weight;
        this.service = service.trim();
        this.refno = refno;
        this.destination = destination.trim();
        this.accountno = accountno;
        this.name = name;
        this.addByRefNo = addByRef;
    }

    @Override
    protected GeneralModel doInBackground(String... args) {
        PickupSaveModel pickup = new PickupSaveModel();
        pickup.destination = destination;
        pickup.originStationId = originStationId;
        pickup.pieces = pieces;
        pickup.refno = refno;
        pickup.service = service;
        pickup.weight = weight;
        pickup.skybillno = skybillno;
        pickup.skybillprefix = skybillprefix;
        pickup.accountno = accountno;
        pickup.name = name;

        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        try {
            // The flag only changes the address; the body is built the same way for both.
            HttpPost httppost = new HttpPost(addByRefNo ? Urls.SAVEPICKUPBYREFNO : Urls.SAVEPICKUP);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String requestJson = gson.toJson(pickup);
            StringEntity se = new StringEntity(requestJson, "UTF-8");
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(se);

            HttpResponse response = httpClient.execute(httppost);

            if (response != null) {
                // Read in full before the finally block shuts the connection manager down.
                String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
                JSONObject jsonobject = new JSONObject(responseBody);
                GeneralModel model = new GeneralModel();
                // A false status still produces a model; null comes only from an exception or a
                // null response.
                model.setStatus(jsonobject.getBoolean("status"));
                model.setMessage(jsonobject.getString("message"));
                return model;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each task owns its client, so shutting it down here frees its connections whether or
            // not the post succeeded.
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }


}
