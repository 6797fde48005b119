/*
 * Background task that looks up DRS details for an airway bill, given as prefix and number, for
 * one rider, and shows them in a ListView. doInBackground returns either the parsed ArrayList of
 * detail models or a String message. onPostExecute hides the progress bar, shows the list, and
 * either sets a DrsDetailAdapter or passes the message to the CloseListener. The activity and
 * views are held through weak references, so a pending task does not keep them alive.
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

public class GetDrsByAWB extends AsyncTask<String, Void, Object> {
    private WeakReference<FragmentActivity> context;
    private WeakReference<ListView> listView;
    private WeakReference<ProgressBar> progressBar;

    private String prefix, number, riderID;

    private CloseListener closeListener;

    public GetDrsByAWB(FragmentActivity context, ListView listView, ProgressBar progressBar, String prefix, String number, String riderID, CloseListener closeListener) {
        this.context = new WeakReference<>(context);
        this.listView = new WeakReference<>(listView);
        this.progressBar = new WeakReference<>(progressBar);
        this.prefix = prefix;
        this.number = number;
        this.riderID = riderID;
        this.closeListener = closeListener;
    }

    @Override
    protected void onPostExecute(Object object) {
        // If the activity or either view has been collected, nothing happens, and the close
        // callback is not called either.
        if (progressBar.get() != null && listView.get() != null && context.get() != null) {
            progressBar.get().setVisibility(View.GONE);
            listView.get().setVisibility(View.VISIBLE);

            // The result's type picks the branch: a list fills the view, while the server's
            // message or "Error!" goes to closeListener.
            if (object instanceof ArrayList) {
                // The cast is unchecked and relies on ResponseParser returning DrsDetailModel
                // items.
                ArrayList<DrsDetailModel> drsDetailModels = (ArrayList<DrsDetailModel>) object;

                DrsDetailAdapter adapter = new DrsDetailAdapter(context.get(), R.layout.list_item_drsdetail, drsDetailModels, null);
                listView.get().setAdapter(adapter);
            } else if (object instanceof String) {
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

		    // A false status makes the server's message the result, which onPostExecute hands to
		    // closeListener.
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
		    // Closing here releases the connection whether parsing succeeded, failed or returned
		    // early.
		    if (response != null) response.close();
	    }

	    // Reached only after an IOException or JSONException; other runtime exceptions propagate
	    // out of the task.
	    return "Error!";
    }

    private String getURL() {
        StringBuilder builder = new StringBuilder();
        builder.append(Urls.GET_DRS_BY_AWB);
        // With prefix "AB", number "123" and rider "7" the appended path is "/AB/123/7".
        builder.append("/").append(prefix).append("/").append(number).append("/").append(riderID);

        return builder.toString();
    }
}
