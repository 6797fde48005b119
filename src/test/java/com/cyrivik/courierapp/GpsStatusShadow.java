package com.cyrivik.courierapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric refuses GpsStatus listeners on every SDK past 30, whatever the target; a device
 * takes them from an app that targets 30, as this one does, once it holds the fine location
 * permission. This shadow takes them the same way.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {
    static final List<GpsStatus.Listener> LISTENERS = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("needs " + Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LISTENERS.add(listener);
        return true;
    }
}
