/*
 * Performs a GET on the given URL and parses the body with ResponseParser.parsePickups into a
 * GeneralModel. No onPostExecute is defined here, so the model is available only as the task's
 * result, and an IOException yields null.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.cyrivik.courierapp.Models.GeneralModel;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSkyBillId extends AsyncTask<String, Void, GeneralModel> {
    private String url;

    public  GetSkyBillId(String url){
        this.url = url;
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
            model=null;
        }

        return model;
    }
}
