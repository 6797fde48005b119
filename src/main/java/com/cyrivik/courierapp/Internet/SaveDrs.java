/*
 * Creates a DRS on the server and reports its number. The constructor packs rider, vehicle, zone
 * id, area id and AWB numbers into a NewDrsRequest. doInBackground posts it as JSON to
 * Urls.SAVE_DRS, and onPostExecute hands the result to the listener on the UI thread. The listener
 * gets the server's "drsNo" when status is true, a negative "drsNo" when status is false, and null
 * in every other case, including errors.
 */
package com.cyrivik.courierapp.Internet;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.HelperMethod.EventListener;
import com.cyrivik.courierapp.Models.ValueItem;

import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SaveDrs extends AsyncTask<Void, Void, Integer> {

    private NewDrsRequest newDrsRequest;
    private EventListener<Integer> listener;

    public SaveDrs(String riderId, String vehicleNo, ValueItem drsZone, ValueItem drsArea, List<String> awbNos, EventListener<Integer> listener) {
        // getId is called now, so a null zone or area throws here rather than in the background
        // task.
        newDrsRequest = new NewDrsRequest(riderId, vehicleNo, drsZone.getId(), drsArea.getId(), awbNos);
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Integer drsNo) {
        super.onPostExecute(drsNo);
        // drsNo may be null, so the listener must check before unboxing it.
        listener.onEvent(drsNo);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        try {
            HttpPost httppost = new HttpPost(Urls.SAVE_DRS);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String requestJson = gson.toJson(newDrsRequest);
            StringEntity se = new StringEntity(requestJson);
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(se);

            HttpResponse response = httpClient.execute(httppost);

            if (response != null) {
                String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
                JSONObject jsobj = new JSONObject(responseBody);
                // Example: {"status":true,"drsNo":57} gives 57, {"status":false,"drsNo":-2} gives
                // -2, {"status":false,"drsNo":0} falls through to null, and a missing drsNo throws
                // and also gives null.
                if (jsobj.getBoolean("status")){
                    return jsobj.getInt("drsNo");
                }
                if (jsobj.getInt("drsNo") < 0){
                    return jsobj.getInt("drsNo");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Gson serialises these five fields by name, so riderId, vehicleNo, drsZoneId, drsAreaId and
     * awbNumbers are the JSON keys and renaming a field changes the request.
     */
    class NewDrsRequest{
        private String riderId;
        private String vehicleNo;
        private long drsZoneId;
        private long drsAreaId;
        private List<String> awbNumbers;

        public NewDrsRequest(String riderId, String vehicleNo, long drsZoneId, long drsAreaId, List<String> awbNumbers) {
            this.riderId = riderId;
            this.vehicleNo = vehicleNo;
            this.drsZoneId = drsZoneId;
            this.drsAreaId = drsAreaId;
            this.awbNumbers = awbNumbers;
        }

        public String getRiderId() {
            return riderId;
        }

        public void setRiderId(String riderId) {
            this.riderId = riderId;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public long getDrsZoneId() {
            return drsZoneId;
        }

        public void setDrsZoneId(long drsZoneId) {
            this.drsZoneId = drsZoneId;
        }

        public long getDrsAreaId() {
            return drsAreaId;
        }

        public void setDrsAreaId(long drsAreaId) {
            this.drsAreaId = drsAreaId;
        }

        public List<String> getAwbNumbers() {
            return awbNumbers;
        }

        public void setAwbNumbers(List<String> awbNumbers) {
            this.awbNumbers = awbNumbers;
        }
    }
}
