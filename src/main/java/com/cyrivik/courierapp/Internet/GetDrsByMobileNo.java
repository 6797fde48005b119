/*
 * Background task that looks up DRS details by mobile number for one rider and shows them in a
 * ListView. doInBackground returns the parsed ArrayList of detail models on a true status, the
 * server's message on a false one, or "Error!" on a network or JSON failure. onPostExecute hides
 * the progress bar, reveals the list, and either sets a DrsDetailAdapter or hands the string to
 * the CloseListener. Weak references let the activity and views be collected while the request
 * runs.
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetDrsByMobileNo extends AsyncTask<String, Void, Object> {

    private WeakReference<FragmentActivity> context;
    private WeakReference<ListView> listView;
    private WeakReference<ProgressBar> progressBar;

    private String mobileNo, riderID;

    private CloseListener closeListener;

    public GetDrsByMobileNo(FragmentActivity context, ListView listView, ProgressBar progressBar, String mobileNo, String riderID, CloseListener closeListener) {
        this.context = new WeakReference<>(context);
        this.listView = new WeakReference<>(listView);
        this.progressBar = new WeakReference<>(progressBar);
        this.mobileNo = mobileNo;
        this.riderID = riderID;
        this.closeListener = closeListener;
    }

    @Override
    protected void onPostExecute(Object object) {
        // When any weak reference has been cleared, the result is dropped without updating views
        // or calling closeListener.
        if (progressBar.get() != null && listView.get() != null && context.get() != null) {
            progressBar.get().setVisibility(View.GONE);
            listView.get().setVisibility(View.VISIBLE);

            if (object instanceof ArrayList) {
                // Unchecked cast; it assumes ResponseParser fills the list with DrsDetailModel
                // items.
                ArrayList<DrsDetailModel> drsDetailModels = (ArrayList<DrsDetailModel>) object;

                DrsDetailAdapter adapter = new DrsDetailAdapter(context.get(), R.layout.list_item_drsdetail, drsDetailModels, null);
                listView.get().setAdapter(adapter);
            } else if (object instanceof String) {
                // Covers both the server's message from a false status and the "Error!" returned
                // after a failure.
                closeListener.shouldClose((String) object);
            } else {
                closeListener.shouldClose("Error!");
            }
        }

    }

    @Override
    protected Object doInBackground(String... params) {

	    Response response = null;

	    OkHttpClient client = new OkHttpClient();
	    Request request = new Request.Builder()
			                      .url(getURL())
			                      .build();

	    try {
		    response = client.newCall(request).execute();

		    JSONObject responseObject = new JSONObject(response.body().string());
		    // A reply without a status or response field throws JSONException and ends in
		    // "Error!".
		    if (responseObject.getBoolean("status")) {
			    return ResponseParser.parseDrsJSONArray(responseObject.getJSONArray("response"));

		    } else {
			    return responseObject.getString("message");
		    }

	    } catch (IOException e) {
		    e.printStackTrace();
	    } catch (JSONException e) {
		    e.printStackTrace();
	    } finally {
		    // Closing in finally frees the connection on every return path through the try.
		    if (response != null) response.close();
	    }

	    return "Error!";
    }

    private String getURL() {
        StringBuilder builder = new StringBuilder();
        builder.append(Urls.GET_DRS_BY_MOBILE_NO);
        // With mobile number "555" and rider "7" the appended path is "/555/7".
        builder.append("/").append(mobileNo).append("/").append(riderID);

        return builder.toString();
    }
}
