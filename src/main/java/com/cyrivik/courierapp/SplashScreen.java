/*
 * GetVersion runs in the background. Its onPostExecute, overridden here, compares the returned
 * version name with the installed one and then chooses the next screen.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetVersion;

/**
 * Launcher: checks the app version against the server's, then opens the login screen when no
 * rider is saved, and the home screen otherwise. An outdated app goes no further.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GetVersion() {
            @Override
            protected void onPostExecute(String version) {
                // current stays null if the package lookup fails, and any non-null server version
                // then counts as different.
                String current = null;
                try {
                    current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A null version skips the check. Otherwise the comparison is exact text equality,
                // so 1.2 and 1.2.0 count as different.
                if (version != null && !version.equals(current)) {
                    Toast.makeText(SplashScreen.this, "Please update the app to version " + version, Toast.LENGTH_LONG).show();
                } else if (new MyPreference(SplashScreen.this).getDetail() == null) {
                    startActivity(new Intent(SplashScreen.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }
                // finish runs on all three paths. In the outdated case the toast still shows after
                // the activity closes.
                finish();
            }
        }.execute();
    }
}
