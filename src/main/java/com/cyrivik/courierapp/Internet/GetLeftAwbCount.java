package com.cyrivik.courierapp.Internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrivik.courierapp.HelperMethod.MyPreference;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the count of AWBs left and stores it in preferences.
 */
public class GetLeftAwbCount extends AsyncTask<String, Void, String> {

    private String Url;
    private Context context;

    public GetLeftAwbCount(String url, Context context) {
        this.Url = url;
        this.context = context;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        MyPreference myPreference = new MyPreference(this.context);
        // On failure s is null and that null is saved, replacing the last stored count.
        myPreference.saveCount(s);
    }

    @Override
    protected String doInBackground(String... strings) {
        String model = null;
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(this.Url)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            model = ResponseParser.parseLeftAwbCount(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }
}
