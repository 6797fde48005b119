/*
 * Covers where the app starts and how the rider logs in and out. The splash screen waits for the
 * server, then opens Login or MainActivity depending on whether a rider is saved. Login sends the
 * entered credentials to the server; it stores the returned id and name, or shows the server's
 * refusal as a toast. Logout from the home menu clears both stored values. The helpers next and
 * logIn read the launched screen and fill and submit the form.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cyrivik.courierapp.HelperMethod.MyPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: start, log in, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Robolectric removes each intent it returns here, so a second call on the same activity sees
     * the next launch.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashChecksTheVersionThenOpensLoginOrHome() throws Exception {
        // No rider is saved yet, so the splash screen must route to LoginActivity.
        final SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> first.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(first));

        // Saving a rider between the two builds is the only change, and it flips the route to
        // MainActivity.
        login("7", "rider1");
        final SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    /**
     * Returns right after the click without waiting, so each test picks its own condition to poll.
     */
    private LoginActivity logIn(String user, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userName)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheRiderAndOpensHome() throws Exception {
        // The server accepts this pair and replies with rider id 7 and the name checked below.
        final LoginActivity activity = logIn("rider1", "pass1");
        waitFor(() -> activity.isFinishing());
        assertEquals("7", new MyPreference(activity).getDetail());
        assertEquals("rider1", new MyPreference(activity).getDName());
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity activity = logIn("rider1", "wrong");
        // A refusal never finishes the activity, so the test polls for the toast instead.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login must leave no rider id stored.
        assertNull(new MyPreference(activity).getDetail());
    }

    @Test
    public void logoutClearsTheRiderAndOpensLogin() throws Exception {
        login("7", "rider1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assertions follow with no waitFor, so logout must clear the values and start
        // LoginActivity in this same call.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertNull(new MyPreference(activity).getDetail());
        assertNull(new MyPreference(activity).getDName());
        assertEquals(LoginActivity.class.getName(), next(activity));
    }
}
