/*
 * Checks the home screen after rider 7 logs in: the action bar's rider name and left-AWB count,
 * and which screen and extras each button opens from the text in the search box. The open helper
 * types the text, clicks, and returns the next started intent, so home must be set before it is
 * used.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the home screen, its action bar and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule public ServerRule server = new ServerRule();

    private MainActivity home;

    private Intent open(int button, String text) {
        ((EditText) home.findViewById(R.id.searchTxt)).setText(text);
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void actionBarShowsTheRiderAndLeftCountAndEachButtonOpensItsScreen() throws Exception {
        login("7", "rider1");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View bar = home.getSupportActionBar().getCustomView();
        assertEquals("rider1", ((TextView) bar.findViewById(R.id.driver_name)).getText().toString());
        // The name comes straight from the login, while the count of 2 arrives from the server
        // later, so the test waits for it.
        waitFor(() -> "2".equals(((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.textView3)).getText().toString()));

        home.getSupportActionBar().getCustomView().findViewById(R.id.notifDisplay).performClick();
        assertEquals(DrsByDate.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An AWB typed as SKYB10000001 is passed split into prefix and number; reference and
        // mobile text go through whole.
        Intent intent = open(R.id.byAwbBtn, "SKYB10000001");
        assertEquals(DrsShipmentList.class.getName(), intent.getComponent().getClassName());
        assertEquals("SKYB", intent.getStringExtra("prefix"));
        assertEquals("10000001", intent.getStringExtra("number"));
        assertEquals("REF100", open(R.id.byRefBtn, "REF100").getStringExtra("refNo"));
        assertEquals("0501112222", open(R.id.byMobileBtn, "0501112222").getStringExtra("mobileNo"));
        intent = open(R.id.drsDetailBtn, "1001");
        assertEquals(DrsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("drsno"));
        // The DRS detail button also passes the logged-in rider's id.
        assertEquals("7", intent.getStringExtra("riderID"));
        assertEquals(CreateDRSActivity.class.getName(), open(R.id.createDrsBtn, "").getComponent().getClassName());
        assertEquals(PickupActivity.class.getName(), open(R.id.pickupBtn, "").getComponent().getClassName());

        // The logo tap starts a new home screen and finishes the current one.
        home.getSupportActionBar().getCustomView().findViewById(R.id.imageView1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
