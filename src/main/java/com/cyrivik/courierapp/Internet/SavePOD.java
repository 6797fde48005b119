/*
 * Builds a SavePodModel from constructor values plus fixed fields and hands the reply to
 * ResponseParser.UpdatePodResponse. One constructor carries a cash amount and the other a comment
 * and a removed flag. Whatever a constructor does not set keeps its default: cash 0.0, comment
 * null, removed "no". No onPostExecute is overridden, so the result is not acted on here.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.Models.SavePodModel;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * Posts a proof-of-delivery body as JSON to Urls.UPDATEPOD and returns the server's status and
 * message, or null on failure. The url given is stored but is not the address used.
 */
public class SavePOD extends AsyncTask<String, Void, GeneralModel> {

    private String prefix;
    private String number;
    private String date;
    private String name;
    private String eid;
    private String sig;
    private String sid;
    private String dname;
    private String exception;
    private double cash;
    private String comment;
    /**
     * Sent as the text "yes" or "no", not a boolean; the cash constructor leaves "no".
     */
    private String removed = "no";
    private String url;

    public SavePOD(String url, String name, String number, String prefix, String date, String eid, String sig, String sid, String dname, String exception, double cash) {
        this.name = name;
        this.number = number;
        this.prefix = prefix;
        this.date = date;
        this.eid = eid;
        this.sig = sig;
        this.sid = sid;
        this.url = url;
        this.dname = dname;
        this.exception = exception;
        this.cash = cash;
    }

    /**
     * Takes a comment and removed flag instead of cash, so cash stays 0.0.
     */
    public SavePOD(String url, String name, String number, String prefix, String date, String eid, String sig, String sid, String dname, String exception, String comment, boolean removed) {
        this.name = name;
        this.number = number;
        this.prefix = prefix;
        this.date = date;
        this.eid = eid;
        this.sig = sig;
        this.sid = sid;
        this.url = url;
        this.dname = dname;
        this.exception = exception;
        this.comment = comment;
        // true becomes "yes", false becomes "no".
        this.removed = removed ? "yes" : "no";
    }

    @Override
    protected GeneralModel doInBackground(String... args) {
        SavePodModel pod = new SavePodModel();
        pod.skyBillPrefix = prefix;
        pod.date = date;
        pod.recipent = name;
        pod.skybillNo = number;
        pod.skybillId = sid;
        pod.signaturePath = sig;
        pod.eidImagePath = eid;
        // These fixed values and the empty podId are sent on every request whichever constructor
        // was used.
        pod.transmitId = "0";
        pod.originId = "1";
        pod.delayreason = "none";
        pod.podId = "";
        pod.statusId = "0";
        pod.riderName = dname;
        pod.exception = exception;
        // With the cash constructor comment is null, and Gson omits null fields unless
        // serializeNulls is set, so "comment" is then absent from the body.
        pod.comment = comment;
        // cash is a primitive double, so it is always written, as 0.0 after the comment
        // constructor.
        pod.cash = cash;
        pod.removed = removed;

        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

        try {

            HttpPost httppost = new HttpPost(Urls.UPDATEPOD);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String requestJson = gson.toJson(pod);

            StringEntity se = new StringEntity(requestJson, "UTF-8");
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(se);

            HttpResponse response = httpClient.execute(httppost);
            if (response != null) {
                // A reply without the "UpdatePodResult" wrapper makes UpdatePodResponse return
                // null, the same result as a network failure.
                return ResponseParser.UpdatePodResponse(IOUtils.toString(response.getEntity().getContent(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }


}
