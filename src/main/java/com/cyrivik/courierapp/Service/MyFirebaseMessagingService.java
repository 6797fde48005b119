/*
 * Sends this device's Firebase messaging token to the server at Urls.SAVEDEVICEID and turns
 * incoming data messages into notifications. When the service is created, it reads the current
 * token and, if one exists, posts it with the stored rider id as JSON from a background task. Each
 * received message passes its "title" and "body" data fields to generateNotification, which shows
 * a notification that opens SplashScreen when tapped. All notifications share one id, so a new one
 * replaces the one before it instead of stacking.
 */
package com.cyrivik.courierapp.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.DeviceIdModel;
import com.cyrivik.courierapp.R;
import com.cyrivik.courierapp.SplashScreen;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    String TAG = "firebasemessage";
    /**
     * Passing this same id to notify each time makes the newest message overwrite the earlier one.
     */
    public static final int NOTIFICATION_ID = 101;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "created");

        final String registrationId = FirebaseInstanceId.getInstance().getToken();

        Log.v(TAG, "reg id maybe null");

        // With no token yet, nothing is sent.
        if (registrationId != null) {

            // The network call runs on a background thread, because a blocking HTTP request is not
            // allowed on the main thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    DeviceIdModel deviceId = new DeviceIdModel();
                    deviceId.deviceId = registrationId;

                    MyPreference myPreference = new MyPreference(getBaseContext());
                    deviceId.riderId = myPreference.getDetail(); //rider id will be there

                    HttpClient httpclient = new DefaultHttpClient();
                    // The 10000 ms limit covers only opening the connection, not waiting for the
                    // response.
                    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
                    HttpResponse response = null;
                    try {


                        HttpPost httppost = new HttpPost(Urls.SAVEDEVICEID);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                        String requestJsonString = gson.toJson(deviceId);
                        Log.v(TAG, requestJsonString);
                        StringEntity se = new StringEntity(requestJsonString);
                        se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httppost.setEntity(se);

                        // Execute HTTP Post Request
                        response = httpclient.execute(httppost);

                        if (response != null) {

                            // The body is read as UTF-8 only so it can be logged; the result is
                            // not otherwise checked.
                            String responseBody = IOUtils.toString(response.getEntity().getContent(), "UTF-8");

                            Log.v(TAG, responseBody);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();


                    } finally {
                        // This runs on success and on failure, so the client's connections are
                        // released either way.
                        httpclient.getConnectionManager().shutdown();
                    }
                    return null;
                }


            }.execute();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Fields are read from the data payload; a missing key gives null, which then becomes
        // empty title or text.
        String message = remoteMessage.getData().get("body");

        String title = remoteMessage.getData().get("title");

        generateNotification(message, title);

    }

    private void generateNotification(String message, String title) {


        mNotificationManager = (NotificationManager) this.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext())
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setTicker(message)
                        .setContentText(message)
                        .setAutoCancel(true);


        // Only the sound is a default; setAutoCancel already asked for removal on tap.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // Tapping the notification opens the splash screen
        Intent intent = new Intent(this.getApplicationContext(), SplashScreen.class);
        // Request code 0 and flags 0 mean every notification reuses the same pending intent for
        // the splash screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


}
