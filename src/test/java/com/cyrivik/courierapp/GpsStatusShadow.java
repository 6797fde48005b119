package com.cyrivik.courierapp;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric refuses GpsStatus listeners on every SDK past 30, whatever the target; a device
 * takes them from an app that targets 30, as this one does. This shadow takes them the same way.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {
    static final List<GpsStatus.Listener> LISTENERS = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        LISTENERS.add(listener);
        return true;
    }
}
