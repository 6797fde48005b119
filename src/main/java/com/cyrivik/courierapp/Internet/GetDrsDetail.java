/*
 * Loads DRS detail rows from a caller-supplied URL and binds them to the activity's
 * listViewDrsDetail list, with progressBar3 shown while loading. The URL text decides which
 * ResponseParser method reads the body. The done string is passed unchanged to DrsDetailAdapter.
 */
package com.cyrivik.courierapp.Internet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyrivik.courierapp.Adapter.DrsDetailAdapter;
import com.cyrivik.courierapp.Models.DrsDetailModel;
import com.cyrivik.courierapp.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetDrsDetail extends AsyncTask<String, Void, ArrayList<DrsDetailModel>> {
    private String url;
    private String done;

    private Context context;
    private ProgressBar loading;

    /**
     * The context must be an Activity because both views are looked up through it. The spinner
     * becomes visible at construction time, before execute is called.
     */
    public  GetDrsDetail(String url, String done, Context context){
        this.url = url;
        this.done=done;

        this.context=context;
        this.loading = (ProgressBar) ((Activity) context).findViewById(R.id.progressBar3);
        this.loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(ArrayList<DrsDetailModel> drsDetailModels) {
        super.onPostExecute(drsDetailModels);
        this.loading.setVisibility(View.GONE);

        ListView lv = (ListView) ((Activity) context).findViewById(R.id.listViewDrsDetail);

        if (drsDetailModels != null){
            DrsDetailAdapter adapter = new DrsDetailAdapter(
                    this.context
                    , R.layout.list_item_drsdetail
                    , drsDetailModels
                    , done);
            lv.setAdapter(adapter);
        }
        else{
            // A failed request clears the list rather than leaving the previous rows on screen.
            lv.setAdapter(null);
        }
    }

    @Override
    protected ArrayList<DrsDetailModel> doInBackground(String... strings) {
        ArrayList<DrsDetailModel> model=null;

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(this.url)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            // The checks are case-sensitive and run in order, so a URL containing both
            // "drsdetaildone" and "Driver" uses the done parser.
            if (this.url.contains("drsdetaildone"))
                model = ResponseParser.parseDrsDetailDone(response.body().string());
            else if (this.url.contains("Driver"))
                model = ResponseParser.parseDrsDetailAsDriver(response.body().string());
            else
                model = ResponseParser.parseDrsDetail(response.body().string());
        } catch (IOException e) {
            // On IOException the model stays null, and onPostExecute then clears the list.
            e.printStackTrace();
        }
        return model;
    }
}
