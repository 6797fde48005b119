/*
 * Fetches pending pickups from a URL and fills the activity's listView4 with AWBPickupModel rows,
 * showing progressBar5 while waiting. doInBackground returns the GeneralModel from
 * ResponseParser.parsePickups. onPostExecute then splits that model's message text into rows and
 * columns and builds the list from them.
 */
package com.cyrivik.courierapp.Internet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyrivik.courierapp.Adapter.PickupsAdapter;
import com.cyrivik.courierapp.Models.AWBPickupModel;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetPickups extends AsyncTask<String, Void, GeneralModel> {

    private String url;
    private Context context;
    private ProgressBar loading;

    public GetPickups(String url, Context context) {
        this.url = url;
        this.context = context;

        this.loading = (ProgressBar) ((Activity) context).findViewById(R.id.progressBar5);
        this.loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(GeneralModel pickups) {
        super.onPostExecute(pickups);
        this.loading.setVisibility(View.GONE);

        // A null model, which comes from an IOException, or a false status leaves the list
        // untouched.
        if (pickups == null || !pickups.getStatus())
            return;

        // rows separated by '^', columns by '|'
        String[] rows = pickups.getMessage().split("\\^");
        // Both separators are regex metacharacters, hence the escaping. For example,
        // "A1|2|10|10|10|0.2|DST^A2|1|5|5|5|0.1|DST|EXP" yields two rows, and only the second has
        // a service.
        ArrayList<AWBPickupModel> awbPickups = new ArrayList<>();

        for (String s : rows) {
            // Empty rows, such as those produced by "^^" or a leading "^", are skipped; split
            // already drops trailing ones.
            if (s.length() == 0) continue;
            String[] cols = s.split("\\|");
            AWBPickupModel p = new AWBPickupModel();
            p.setAwbNo(cols[0]);
            p.setWeight(cols[1]);
            p.setL(cols[2]);
            p.setW(cols[3]);
            p.setH(cols[4]);
            p.setVol(cols[5]);
            p.setDestination(cols[6]);
            // Column 7 is optional and is read only when a row has exactly eight fields.
            if (cols.length == 8)
                p.setService(cols[7]);
            awbPickups.add(p);
        }

        // If no rows were parsed, the previous adapter stays in place.
        if (awbPickups.size() > 0) {
            ListView lv = (ListView) ((Activity) context).findViewById(R.id.listView4);
            PickupsAdapter adapter = new PickupsAdapter(
                    this.context
                    , R.layout.list_item_pickups
                    , awbPickups
            );
            lv.setAdapter(adapter);
        }
    }

    @Override
    protected GeneralModel doInBackground(String... strings) {
        OkHttpClient httpClient = new OkHttpClient();
        GeneralModel model;

        Request request = new Request.Builder()
                .url(this.url)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            model = ResponseParser.parsePickups(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            model = null;
        }

        return model;
    }
}
