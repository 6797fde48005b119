/*
 * login is the button handler. It reads both fields on the main thread, then an AsyncTask posts
 * them as JSON to Urls.LOGIN and passes the reply text to ResponseParser.parseLogin. onPostExecute
 * picks one of three outcomes from the UserModel: null for a failure, a false status, or success.
 * Preferences are written and the screen replaced only on success.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.ResponseParser;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.UserModel;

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

/**
 * Sends the user name and password; an accepted login saves the rider id and the driver name and
 * opens the home screen, a refused one shows the server's message.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void login(View view) {
        // The user name is trimmed and the password is not, so spaces around a password are sent
        // as typed. Both are final locals because the background task reads them.
        final String userName = ((EditText) findViewById(R.id.userName)).getText().toString().trim();
        final String password = ((EditText) findViewById(R.id.password)).getText().toString();
        new AsyncTask<Void, Void, UserModel>() {
            @Override
            protected UserModel doInBackground(Void... params) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                try {
                    JSONObject body = new JSONObject();
                    body.put("username", userName);
                    body.put("password", password);

                    HttpPost httppost = new HttpPost(Urls.LOGIN);
                    StringEntity se = new StringEntity(body.toString(), "UTF-8");
                    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    httppost.setEntity(se);

                    HttpResponse response = httpClient.execute(httppost);
                    // An exception from the request, from reading the body or from parseLogin
                    // falls to the catch below and becomes a null user.
                    return ResponseParser.parseLogin(IOUtils.toString(response.getEntity().getContent(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            @Override
            protected void onPostExecute(UserModel user) {
                // A null user means no parsed reply exists, so there is no server message to show,
                // only a generic toast.
                if (user == null) {
                    Toast.makeText(LoginActivity.this, "Error!", Toast.LENGTH_LONG).show();
                } else if (!user.getStatus()) {
                    Toast.makeText(LoginActivity.this, user.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // The rider id is stored through saveDetail; SplashScreen opens the home
                    // screen instead of login when getDetail is not null. The name saved is the
                    // trimmed text the user typed, not a value from the reply.
                    new MyPreference(LoginActivity.this).saveDetail(user.getRiderid());
                    new MyPreference(LoginActivity.this).saveDName(userName);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes login from the back stack, so pressing Back on the home
                    // screen does not return here.
                    finish();
                }
            }
        }.execute();
    }
}
