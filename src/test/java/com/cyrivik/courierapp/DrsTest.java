/*
 * Drives the DRS screens against the server behind ServerRule: listing a rider's DRS over dates,
 * the detail list in its pending, done and per-rider forms, shipment search, and DRS creation.
 * Screens fill from server replies after setup returns, so steps wait with waitFor or listOf
 * before asserting. Requests are checked by searching server.log() for the path or JSON a screen
 * should send.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.detail;
import static com.cyrivik.courierapp.ServerRule.listOf;
import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.pickDate;
import static com.cyrivik.courierapp.ServerRule.row;
import static com.cyrivik.courierapp.ServerRule.text;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivik.courierapp.HelperMethod.LabelledSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 8: DRS by date, DRS detail, shipment search and creating a DRS. */
@RunWith(RobolectricTestRunner.class)
public class DrsTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void drsByDateListsTheRidersDrsAndConfirmsANotStartedOneBySms() throws Exception {
        login("7", "rider1");
        DrsByDate activity = Robolectric.buildActivity(DrsByDate.class).setup().get();
        // Both dates get 2026, month index 11, day 1, and the to-date field is then expected to
        // read 2026-12-02, one day past the pick.
        pickDate(activity.findViewById(R.id.fromDate), 2026, 11, 1);
        pickDate(activity.findViewById(R.id.toDate), 2026, 11, 1);
        assertEquals("2026-12-02", ((EditText) activity.findViewById(R.id.toDate)).getText().toString());
        // listOf is given the expected row count, one DRS here: 1001 with 2 AWBs, none complete.
        ListView list = listOf((ListView) activity.findViewById(R.id.listView2), 1);
        View row = row(list, 0);
        assertEquals("1001", text(row, R.id.drsNumTv));
        assertEquals("2", text(row, R.id.awbNoTv));
        assertEquals("0", text(row, R.id.awbCompleTv));
        assertEquals("AED 225.50", text(row, R.id.totalDRSTxt));

        // Tapping the completed cell opens the detail screen for DRS 1001 with done set to 1.
        row.findViewById(R.id.awbDoneCon).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("1001", detail.getStringExtra("drsno"));
        assertEquals("1", detail.getStringExtra("done"));

        // The SMS button shows only after a later step, so the test waits for it; a click hides it
        // at once, and the request follows. The space after the path keeps a longer path such as
        // /DRSConfirmSMS/1001/10 from matching.
        final View sms = row.findViewById(R.id.smsConfirmBtn);
        waitFor(() -> sms.getVisibility() == View.VISIBLE);
        sms.performClick();
        assertEquals(View.GONE, sms.getVisibility());
        waitFor(() -> server.log().contains("GET /DRSConfirmSMS/1001/1 "));
    }

    @Test
    public void drsDetailReadsPendingDoneAndRiderRowsEachFromItsOwnReply() throws Exception {
        // detail(drsno, done, rider) opens the detail screen; with neither flag, 1001 lists two
        // pending shipments, and the first shows an enabled POD button.
        View row = row(listOf(detail("1001", null, null), 2), 0);
        assertEquals("SKYB10000001", text(row, R.id.drsAwbNo));
        assertEquals("SID : 501", text(row, R.id.drsDetailSid));
        assertEquals("AED 150.00", text(row, R.id.drs_amountt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.updatePodBtn_drsdetail).getVisibility());

        // The done form has no rows yet, and the form for rider 7 lists the same two shipments.
        listOf(detail("1001", "1", null), 0);
        assertEquals("SKYB10000002", text(row(listOf(detail("1001", null, "7"), 2), 1), R.id.drsAwbNo));
        // For rider 8 the adapter stays null, as it also is before any reply, so the test first
        // waits for the progress bar to go.
        final ListView otherRider = detail("1001", null, "8");
        final View loading = ((View) otherRider.getParent()).findViewById(R.id.progressBar3);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertNull(otherRider.getAdapter());
    }

    /**
     * Takes key and value pairs: ("prefix", "SKYB", "number", "10000002") puts two extras.
     */
    private DrsShipmentList search(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrsShipmentList.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(DrsShipmentList.class, intent).setup().get();
    }

    @Test
    public void shipmentSearchFindsTheRidersPendingShipmentsByAwbReferenceOrMobile() throws Exception {
        login("7", "rider1");
        ListView byAwb = listOf((ListView) search("prefix", "SKYB", "number", "10000002").findViewById(R.id.listView), 1);
        assertEquals("SKYB10000002", text(row(byAwb, 0), R.id.drsAwbNo));
        listOf((ListView) search("refNo", "REF100").findViewById(R.id.listView), 2);
        ListView byMobile = listOf((ListView) search("mobileNo", "0501112222").findViewById(R.id.listView), 1);
        assertEquals("Omar Saleh", text(row(byMobile, 0), R.id.drs_consignname));
    }

    @Test
    public void refusedSearchShowsTheServersMessageAndCloses() throws Exception {
        login("7", "rider1");
        // The server refuses this AWB; its message is shown as a toast and the screen finishes
        // itself.
        final DrsShipmentList activity = search("prefix", "SKYB", "number", "10000003");
        waitFor(() -> activity.isFinishing());
        assertEquals("No pending shipment for AWB SKYB10000003", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The area spinner gets an adapter only after zones and areas load, so both spinners are ready
     * when this returns.
     */
    private CreateDRSActivity createDrs() throws Exception {
        final CreateDRSActivity activity = Robolectric.buildActivity(CreateDRSActivity.class).setup().get();
        final LabelledSpinner area = (LabelledSpinner) activity.findViewById(R.id.area);
        waitFor(() -> area.getSpinner().getAdapter() != null);
        return activity;
    }

    /**
     * form indexes the entry forms inside awbListLayout, and each form has its own entAwbEd.
     */
    private static void type(CreateDRSActivity activity, int form, String awb) {
        LinearLayout forms = (LinearLayout) activity.findViewById(R.id.awbListLayout);
        ((EditText) forms.getChildAt(form).findViewById(R.id.entAwbEd)).setText(awb);
    }

    @Test
    public void createDrsLoadsZonesAndAreasAndSavesANewDrs() throws Exception {
        login("8", "rider2");
        final CreateDRSActivity activity = createDrs();
        LabelledSpinner zone = (LabelledSpinner) activity.findViewById(R.id.zone);
        final LabelledSpinner area = (LabelledSpinner) activity.findViewById(R.id.area);
        assertEquals(2, zone.getSpinner().getAdapter().getCount());
        assertEquals("Deira", area.getSpinner().getSelectedItem().toString());
        // Picking zone 2 reloads the areas, and the test waits until Al Nahda is selected.
        zone.getSpinner().setSelection(1);
        waitFor(() -> "Al Nahda".equals(area.getSpinner().getSelectedItem().toString()));

        type(activity, 0, "SKYB10000004");
        // Typing into the only form added a second, empty one.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.awbListLayout)).getChildCount());
        ((EditText) activity.findViewById(R.id.vehicleNo)).setText("V 100");
        activity.findViewById(R.id.createBtn).performClick();
        final TextView drsTxt = (TextView) activity.findViewById(R.id.drsTxt);
        waitFor(() -> drsTxt.getVisibility() == View.VISIBLE);
        assertEquals("DRS Number: 1002", drsTxt.getText().toString());
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertFalse(zone.getSpinner().isEnabled());
        // The array closes after the typed AWB, so the empty second form is left out of the body.
        waitFor(() -> server.log().contains("\"drsZoneId\":2,\"drsAreaId\":21,\"awbNumbers\":[\"SKYB10000004\"]"));
    }

    @Test
    public void createDrsNeedsAnAwbAndAVehicleAndOneOpenDrsPerRider() throws Exception {
        login("8", "rider2");
        CreateDRSActivity activity = createDrs();
        View create = activity.findViewById(R.id.createBtn);
        create.performClick();
        assertEquals("No AWB Number selected!", ShadowToast.getTextOfLatestToast());
        // SKYB1000000 is a digit short of a full AWB and counts as none; a full one in the second
        // form moves the check on to the vehicle.
        type(activity, 0, "SKYB1000000");
        create.performClick();
        assertEquals("No AWB Number selected!", ShadowToast.getTextOfLatestToast());
        type(activity, 1, "SKYB10000003");
        create.performClick();
        assertEquals("Vehicle No is required!", ShadowToast.getTextOfLatestToast());

        // The rider switches to 7 after the screen is built, and the refusal names 7's open DRS
        // 1001, so Create uses the rider logged in when it is tapped.
        login("7", "rider1");
        ((EditText) activity.findViewById(R.id.vehicleNo)).setText("V 100");
        create.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Drs already"));
        assertEquals("Drs already exists for rider. Drs no: 1001", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.drsTxt).getVisibility());
    }
}
