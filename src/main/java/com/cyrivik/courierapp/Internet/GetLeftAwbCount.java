/*
 * Fetches a remaining-AWB count from the given URL in the background and stores it through
 * MyPreference on the UI thread once done.
 */
package com.cyrivik.courierapp.Internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrivik.courierapp.HelperMethod.MyPreference;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetLeftAwbCount extends AsyncTask<String, Void, String> {

    private String url;
    private Context context;

    public GetLeftAwbCount(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        MyPreference myPreference = new MyPreference(this.context);
        // The value saved is whatever parseLeftAwbCount returned; after an IOException that is
        // null, and saveCount still receives it.
        myPreference.saveCount(s);
    }

    @Override
    protected String doInBackground(String... strings) {
        String count = null;
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(this.url)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            count = ResponseParser.parseLeftAwbCount(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }
}
