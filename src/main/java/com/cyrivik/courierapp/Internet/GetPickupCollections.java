/*
 * Posts a rider id and date range as JSON to the given URL and shows the returned pickup
 * collections in the activity's listView, with progressBar4 visible meanwhile. The constructor
 * captures the request fields and shows the spinner. doInBackground builds and sends the body,
 * then parses the reply with ResponseParser.parsePickupData. onPostExecute binds the result to a
 * PickupCollectionAdapter.
 */
package com.cyrivik.courierapp.Internet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.Adapter.PickupCollectionAdapter;
import com.cyrivik.courierapp.Models.PickupModel;
import com.cyrivik.courierapp.Models.PickupReqModel;
import com.cyrivik.courierapp.R;

import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class GetPickupCollections extends AsyncTask<String, Void, ArrayList<PickupModel>> {
    private String url;
    private String riderId;
    private String startDate, endDate;

    private Context context;
    private ProgressBar loading;

    public GetPickupCollections(String url, String riderId, String startDate, String endDate, Context context) {
        this.url = url;
        this.riderId = riderId;
        this.startDate = startDate;
        this.endDate = endDate;

        this.context = context;
        // The context must be an Activity. The spinner is turned on as soon as the task is
        // constructed, not when it starts running.
        this.loading = (ProgressBar) ((Activity) context).findViewById(R.id.progressBar4);
        this.loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(ArrayList<PickupModel> pickupModels) {
        super.onPostExecute(pickupModels);
        this.loading.setVisibility(View.GONE);

        // On a null result the list keeps whatever adapter it had before; only the spinner is
        // hidden.
        if (pickupModels != null) {
            ListView lv = (ListView) ((Activity) context).findViewById(R.id.listView);

            PickupCollectionAdapter adapter = new PickupCollectionAdapter(
                    this.context
                    , R.layout.list_item_pickup
                    , pickupModels);
            lv.setAdapter(adapter);
        }
    }

    @Override
    protected ArrayList<PickupModel> doInBackground(String... strings) {
        ArrayList<PickupModel> model = null;

        // Gson serialises this model's fields as the JSON request body, by default under their
        // field names.
        PickupReqModel request = new PickupReqModel();
        request.startdate = this.startDate;
        request.enddate = this.endDate;
        request.riderid = this.riderId;

        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

        try {
            HttpPost httpPost = new HttpPost(this.url);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(request);
            StringEntity se = new StringEntity(json);
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

            httpPost.setEntity(se);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Any exception, including a parse failure, is caught below and leaves model null.
            if (httpResponse != null) {
                String responseBody = IOUtils.toString(
                        httpResponse.getEntity().getContent()
                        , "UTF-8");

                model = ResponseParser.parsePickupData(responseBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down on every path, so this per-call client releases
            // its connections.
            httpClient.getConnectionManager().shutdown();
        }
        return model;
    }
}
