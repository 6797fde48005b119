/*
 * Warns at startup when the GPS provider is off and keeps that warning in step with GPS state for
 * the app's lifetime. onCreate checks the provider once, then registers a GPS status listener: a
 * start event dismisses the current dialog, and a stop event checks the provider again and warns
 * if it is off. The alert field is shared by the listener, locationWarning and the permission
 * fallback, and is null whenever no dialog is held.
 */
package com.cyrivik.courierapp;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class App extends Application {

  private AlertDialog alert;

  @Override public void onCreate() {
    super.onCreate();
    // The check runs before the listener is registered, so a dialog created here already exists
    // when the catch block below makes it cancelable.
    if (!isGPSEnabled(this)) locationWarning();
    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    try {
      lm.addGpsStatusListener(new GpsStatus.Listener() {

        @Override public void onGpsStatusChanged(int event) {
          switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
              // Null when no warning was shown or overlay permission was missing, so there is
              // nothing to dismiss.
              if (alert != null) {
                alert.cancel();
                alert = null;
              }
              break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
              break;
            case GpsStatus.GPS_EVENT_STOPPED:
              if (!isGPSEnabled(App.this)) locationWarning();
              break;
          }
        }
      });
    } catch (SecurityException e) {
      e.printStackTrace();
      // Without location permission no listener can drop the warning, so the user may close it.
      if (alert != null) alert.setCancelable(true);
    }
  }

  private void locationWarning() {
    Toast.makeText(this, "Location services are required to be on! Please turn it on in order to use the application.",
      Toast.LENGTH_LONG).show();
    // The toast always appears; the dialog needs overlay permission because it is shown from the
    // application, which has no activity window, using a system alert window type.
    if (hasPermission()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(App.this);
      builder.setCancelable(false);
      builder.setMessage("Location services are required to be on! Please turn it on in order to use the application.");
      alert = builder.create();
      alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      alert.show();
    }
  }

  private boolean hasPermission() {
    // Overlay permission is only checked at runtime from API 23; earlier versions count as
    // granted.
    return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
  }

  private boolean isGPSEnabled(Context mContext) {
    LocationManager locationManager = (LocationManager) mContext.getSystemService(
      Context.LOCATION_SERVICE);
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }
}
