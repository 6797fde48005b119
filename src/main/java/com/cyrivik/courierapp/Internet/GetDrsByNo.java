/*
 * Background task that fetches a DRS list from a caller-built URL and parses the body with
 * ResponseParser.parseDrsByNo. It defines no onPostExecute, so the list is only available as the
 * task's result.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.cyrivik.courierapp.Models.DrsNoModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetDrsByNo extends AsyncTask<String, Void, ArrayList<DrsNoModel>> {
    private String url;

    public GetDrsByNo(String url){
        this.url = url;
    }

    @Override
    protected ArrayList<DrsNoModel> doInBackground(String... params) {
        ArrayList<DrsNoModel> drsno = null;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // An IOException leaves the result null; try-with-resources closes the response either
        // way.
        try (Response response = client.newCall(request).execute()) {
            drsno = ResponseParser.parseDrsByNo(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drsno;
    }

}
