/*
 * Fetches DRS entries for one reference number and rider, then either shows them in a list or
 * passes a message to a CloseListener. The constructor stores the inputs and weak references to
 * the screen. doInBackground performs a blocking GET and turns the JSON into either a list of
 * DrsDetailModel or a message string. onPostExecute then branches on that result's type on the UI
 * thread. Arguments given to execute are ignored.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyrivik.courierapp.Adapter.DrsDetailAdapter;
import com.cyrivik.courierapp.HelperMethod.CloseListener;
import com.cyrivik.courierapp.Models.DrsDetailModel;
import com.cyrivik.courierapp.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDrsByRefNo extends AsyncTask<String, Void, Object> {

    private String refNo, riderID;
    /**
     * The activity and views are held weakly, so a finished request does not keep a closed screen
     * alive; onPostExecute checks all three before using them.
     */
    private WeakReference<FragmentActivity> context;
    private WeakReference<ListView> listView;
    private WeakReference<ProgressBar> progressBar;
    private CloseListener closeListener;

    public GetDrsByRefNo(FragmentActivity context, ListView listView, ProgressBar progressBar,
                         String refNo, String riderID, CloseListener closeListener) {

        this.context = new WeakReference<>(context);
        this.listView = new WeakReference<>(listView);
        this.progressBar = new WeakReference<>(progressBar);
        this.refNo = refNo;
        this.riderID = riderID;
        this.closeListener = closeListener;
    }

    @Override
    protected void onPostExecute(Object object) {
        // If any of the three has been collected, the result is dropped silently and the listener
        // is not called either.
        if (progressBar.get() == null
                || listView.get() == null
                || context.get() == null)
            return;

        progressBar.get().setVisibility(View.GONE);
        listView.get().setVisibility(View.VISIBLE);

        // A parsed list goes into a DrsDetailAdapter with a null last argument. A String is either
        // the server's message or "Error!" and is handed to the listener. Anything else, including
        // a null result, becomes "Error!".
        if (object instanceof ArrayList) {
            ArrayList<DrsDetailModel> drsDetailModels = (ArrayList<DrsDetailModel>) object;
            DrsDetailAdapter adapter = new DrsDetailAdapter(context.get()
                    , R.layout.list_item_drsdetail, drsDetailModels, null);
            listView.get().setAdapter(adapter);
        } else if (object instanceof String)
            closeListener.shouldClose((String) object);
        else
            closeListener.shouldClose("Error!");
    }

    @Override
    protected Object doInBackground(String... strings) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getURL())
                .build();

        Object model;

        try (Response response = httpClient.newCall(request).execute()) {
            JSONObject root = new JSONObject(response.body().string());
            // A true "status" means the "response" array holds the entries; otherwise "message"
            // carries the reason. A missing key throws JSONException, which ends as "Error!".
            if (root.getBoolean("status")) {
                JSONArray jsonArray = root.getJSONArray("response");
                model = ResponseParser.parseDrsJSONArray(jsonArray);
            } else
                model = root.getString("message");
        } catch (IOException e) {
            e.printStackTrace();
            model = "Error!";
        } catch (JSONException e1) {
            e1.printStackTrace();
            model = "Error!";
        }

        return model;
    }

    private String getURL() {
        // For example, refNo "R12" and riderID "7" give GET_DRS_BY_REF_NO followed by "/R12/7".
        return Urls.GET_DRS_BY_REF_NO + "/" + refNo + "/" + riderID;
    }
}
