/*
 * Checks two app behaviors under Robolectric, each against a fresh server process from ServerRule.
 * In the first, creating the push service must post the device token with the saved rider id, and
 * a data message must become a notification that opens SplashScreen. In the second, the
 * Application's own onCreate shows a GPS warning dialog. That dialog is cancelable before fine
 * location is granted and is fixed once it is granted. GPS start and stop events then hide the
 * warning and show it again.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.cyrivik.courierapp.Service.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Jobs 15 and 16: push messages and the GPS warning. */
@RunWith(RobolectricTestRunner.class)
public class PushAndGpsTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void pushServiceSendsTheTokenWithTheRiderAndShowsMessagesAsNotifications() throws Exception {
        // The expected SaveDeviceId body carries riderId 7, so the rider must be stored before the
        // service is created.
        login("7", "rider1");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The server runs as a separate process and writes its log there, so this polls it through
        // waitFor. The body must match exactly: deviceId comes before riderId, with no spaces.
        waitFor(() -> server.log().contains("POST /SaveDeviceId {\"deviceId\":\"" + token + "\",\"riderId\":\"7\"}"));

        Map<String, String> data = new HashMap<>();
        data.put("title", "New DRS");
        data.put("body", "DRS 1001 is ready");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup uses the service's own NOTIFICATION_ID. A notification posted under any other
        // id gives null here and fails on extras.
        Notification notification = shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("New DRS", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("DRS 1001 is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void appWarnsWhileGpsIsOffAndDropsTheWarningWhenGpsStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Overlay drawing is allowed before onCreate, because the dialogs asserted below come from
        // the Application with no Activity behind them.
        ShadowSettings.setCanDrawOverlays(true);
        // Fine location is not granted yet, so this first run must leave a cancelable dialog.
        app.onCreate();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // onCreate is called again by hand so that startup runs once more with the permission now
        // granted.
        app.onCreate();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertFalse(shadowOf(warning).isCancelable());

        // Takes the newest listener, since onCreate has run twice in this test.
        GpsStatus.Listener listener = GpsStatusShadow.LISTENERS.get(GpsStatusShadow.LISTENERS.size() - 1);
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        assertFalse(warning.isShowing());
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        // Reads the latest dialog rather than warning, so either a reshown or a new dialog passes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
