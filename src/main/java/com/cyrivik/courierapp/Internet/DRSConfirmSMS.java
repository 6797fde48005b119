/*
 * Background task that sends a GET request for one DRS number and turns the JSON reply's status
 * and message into a GeneralModel. It defines no onPostExecute, so the model is only available as
 * the task's result. That result is null when the request fails, the body is not JSON, or either
 * key is missing.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.cyrivik.courierapp.Models.GeneralModel;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class DRSConfirmSMS extends AsyncTask<String, Void, GeneralModel> {
	private String drsNo;

    public DRSConfirmSMS(String drsNo) {
	    this.drsNo = drsNo;
    }

    @Override
    protected GeneralModel doInBackground(String... params) {
	    GeneralModel model = null;
	    HttpClient httpClient = new DefaultHttpClient();
	    // Only connecting is limited, to 10 seconds; reading the reply has no timeout set here.
	    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
	    try {
		    // The DRS number is followed by "/1"; for drsNo "45" the path ends in "45/1".
		    HttpGet httpGet = new HttpGet(Urls.DRSCONFIRMSMS + drsNo + "/1");
		    HttpResponse response = httpClient.execute(httpGet);

		    if (response != null) {
			    String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");

			    JSONObject obj = new JSONObject(responseBody);

			    model = new GeneralModel();
			    model.setStatus(obj.getBoolean("status"));
			    model.setMessage(obj.getString("message"));
		    }

        } catch(Exception e) {
            e.printStackTrace();
            model = null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return model;
    }
}
