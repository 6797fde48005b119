/*
 * Background task that downloads the DRS list from a caller-built URL and shows it on the
 * DrsByDate screen. doInBackground hands the raw body to ResponseParser.parseDrsByDate.
 * onPostExecute hides the progress bar and sets a DrsByDateAdapter, or clears the list's adapter
 * when the result is null.
 */
package com.cyrivik.courierapp.Internet;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyrivik.courierapp.Adapter.DrsByDateAdapter;
import com.cyrivik.courierapp.DrsByDate;
import com.cyrivik.courierapp.Models.DrsModel;
import com.cyrivik.courierapp.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetDrsByDate extends AsyncTask<String, Void, ArrayList<DrsModel>> {
    private String url;
    /**
     * Must be a DrsByDate activity, since onPostExecute casts it and looks up its views by id.
     */
    private Context context;

    public GetDrsByDate(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onPostExecute(ArrayList<DrsModel> drsModels) {
        super.onPostExecute(drsModels);

        ProgressBar progressBar = (ProgressBar) ((DrsByDate) context).findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // A null list clears the old adapter so stale entries are not left on screen.
        ListView lv = (ListView) ((DrsByDate) context).findViewById(R.id.listView2);
        if (drsModels != null) {
            DrsByDateAdapter adapter =
                    new DrsByDateAdapter(context, R.layout.list_item_drsdate, drsModels);
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(null);
        }
    }

    @Override
    protected ArrayList<DrsModel> doInBackground(String... params) {
        ArrayList<DrsModel> drsList = null;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // try-with-resources closes the response; an IOException leaves drsList null, which
        // onPostExecute turns into an empty list view.
        try (Response response = client.newCall(request).execute()) {
            drsList = ResponseParser.parseDrsByDate(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drsList;
    }
}
