/*
 * Exercises the pickup screens as rider 7, who is logged in before each test: the collections list
 * with status updates, the AWB list of pickup 300 with its check-in dialog, and the entry screen
 * that saves new pickups. Screens are built from intents carrying refno 300 and accountno ACC100,
 * filled through their views, and checked against toasts, started intents and the JSON found in
 * server.log(). Two tests end by running the rule's after() and repeating an action, which is then
 * expected to fail with an error toast.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.listOf;
import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.pickDate;
import static com.cyrivik.courierapp.ServerRule.row;
import static com.cyrivik.courierapp.ServerRule.text;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyrivik.courierapp.Adapter.PickupCollectionAdapter;
import com.cyrivik.courierapp.Models.PickupModel;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 13: pickup collections, the AWBs of a pickup with check-in, and new pickup entries. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void rider() {
        login("7", "rider1");
    }

    /**
     * Opens the AWB list for pickup 300 of account ACC100; the entry test reuses it to see what
     * was saved.
     */
    private static PickupAwbList awbList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupAwbList.class).putExtra("refno", "300").putExtra("accountno", "ACC100");
        return Robolectric.buildActivity(PickupAwbList.class, intent).setup().get();
    }

    @Test
    public void collectionsListTheRidersPickupsInTheDatesAndTakeANewStatus() throws Exception {
        PickupActivity activity = Robolectric.buildActivity(PickupActivity.class).setup().get();
        // Both dates set to the same day give one pickup, ref 300, whose status spinner starts at
        // Not Collected.
        pickDate(activity.findViewById(R.id.fromDateP), 2026, 11, 1);
        pickDate(activity.findViewById(R.id.toDateP), 2026, 11, 1);
        View row = row(listOf((ListView) activity.findViewById(R.id.listView), 1), 0);
        assertEquals("Falcon Electronics", text(row, R.id.nameTv));
        assertEquals("Ref No : 300", text(row, R.id.refNoTv));
        assertEquals("Remarks: Fragile", text(row, R.id.pickupRemarkTxt));
        Spinner status = (Spinner) row.findViewById(R.id.statusSpinner);
        assertEquals("Not Collected", status.getSelectedItem());

        // The contact area dials the pickup's number, and the AWB button opens PickupAwbList with
        // the pickup's ref and account.
        row.findViewById(R.id.linearLayout3).performClick();
        assertEquals("tel:043339999", shadowOf(activity).getNextStartedActivity().getData().toString());
        row.findViewById(R.id.awbBill).performClick();
        Intent awbs = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickupAwbList.class.getName(), awbs.getComponent().getClassName());
        assertEquals("300", awbs.getStringExtra("refno"));
        assertEquals("ACC100", awbs.getStringExtra("accountno"));

        // Index 1 of the status spinner is posted as status D, together with the typed reason, the
        // rider's name, ref 300 and collection id 1.
        status.setSelection(1, false);
        ((EditText) row.findViewById(R.id.statusReasonTxt)).setText("picked up");
        row.findViewById(R.id.statusSubmitBtn).performClick();
        waitFor(() -> "Status updated for reference 300".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log().contains("{\"status\":\"D\",\"reason\":\"picked up\",\"name\":\"rider1\",\"refno\":300,\"collectionId\":1}"));

        // A row reused for another pickup shows that pickup's remarks and edits only them.
        PickupModel first = new PickupModel();
        first.setRemarks("gate locked");
        first.setDispatchStatus("F");
        PickupModel second = new PickupModel();
        second.setDispatchStatus("F");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        PickupCollectionAdapter adapter = new PickupCollectionAdapter(activity, R.layout.list_item_pickup, Arrays.asList(first, second));
        // Position 0's view is passed in as the convertView for position 1, so the same views are
        // rebound to second; the remarks field comes back empty, and typing there changes only
        // second while first keeps its own remarks.
        EditText remarks = (EditText) adapter.getView(1, adapter.getView(0, null, list), list).findViewById(R.id.statusReasonTxt);
        assertEquals("", remarks.getText().toString());
        remarks.setText("call first");
        assertEquals("gate locked", first.getRemarks());
        assertEquals("call first", second.getRemarks());

        // With the rule's after() run early, the next submit ends in Error!, and the latest dialog
        // is no longer showing.
        server.after();
        row.findViewById(R.id.statusSubmitBtn).performClick();
        waitFor(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void awbListSplitsTheRowsAndChecksInOnlyListedAwbs() throws Exception {
        PickupAwbList activity = awbList();
        // Pickup 300 has two AWBs; the second row shows AWB, weight, volume, destination and
        // service, each in its own field.
        View row = row(listOf((ListView) activity.findViewById(R.id.listView4), 2), 1);
        assertEquals("AWB No : SKYB20000002", text(row, R.id.p_awb));
        assertEquals("Weight : 3", text(row, R.id.p_wg));
        assertEquals("Volumen : 4.8", text(row, R.id.p_vol));
        assertEquals("Destination : SHJ", text(row, R.id.p_dest));
        assertEquals("Service : DOMESTIC", text(row, R.id.p_serv));

        // Check-in opens a dialog whose barcode button starts ScannerActivity for a result; the
        // test delivers that result itself, and its barcode extra fills the first AWB field.
        shadowOf(activity).clickMenuItem(R.id.action_checkin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.getBarCodeBtn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "SKYB20000001"));
        assertEquals("SKYB20000001", ((EditText) dialog.findViewById(R.id.entAwbEd)).getText().toString());
        // The entry rows share the grandparent of an entAwbEd field; filling the first one added a
        // second row, which then gets an AWB that pickup 300 does not list.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.entAwbEd).getParent().getParent();
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.entAwbEd)).setText("SKYB29999999");
        // Tapping the first row's button refuses the unlisted AWB with a toast while the dialog
        // stays open, then checks in SKYB20000001 alone, closes the dialog and never shows
        // Success!.
        rows.getChildAt(0).findViewById(R.id.imageView35).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("AWB Not Available"));
        waitFor(() -> "SKYB20000001 checked in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertFalse(ShadowToast.showedToast("Success!"));
        assertTrue(server.log().contains("{\"prefix\":\"SKYB\",\"number\":\"20000001\",\"service\":\"COD\",\"destination\":\"DXB\",\"account\":\"ACC100\",\"id\":\"7\",\"name\":\"rider1\"}"));
        // split counts the POSTs: one occurrence cuts the log into two pieces, giving 2 - 1 = 1,
        // so the unlisted AWB was never posted.
        assertEquals(1, server.log().split("POST /SaveCheckin \\{").length - 1);

        // The add button offers a choice; item 1 opens the entry screen with barcodetype 1, the
        // reference form.
        activity.findViewById(R.id.fab).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickupEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(1, entry.getIntExtra("barcodetype", 0));

        // After after(), a check-in of a listed AWB fails and its dialog closes.
        server.after();
        shadowOf(activity).clickMenuItem(R.id.action_checkin);
        Dialog failing = ShadowDialog.getLatestDialog();
        ((EditText) failing.findViewById(R.id.entAwbEd)).setText("SKYB20000002");
        failing.findViewById(R.id.imageView35).performClick();
        waitFor(() -> "Check-in failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isShowing());
    }

    /**
     * Builds an entry screen for pickup 300 with the given barcode type, fills its first form with
     * the text, 2 pieces, weight 1.5 and two spinner picks, then taps save; it returns without
     * waiting for the reply.
     */
    private static PickupEntryActivity entry(int barcodeType, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupEntryActivity.class)
                .putExtra("refno", "300").putExtra("accountno", "ACC100").putExtra("barcodetype", barcodeType);
        PickupEntryActivity activity = Robolectric.buildActivity(PickupEntryActivity.class, intent).setup().get();
        View form = ((LinearLayout) activity.findViewById(R.id.rootLayout)).getChildAt(0);
        ((EditText) form.findViewById(R.id.entAwbEd)).setText(text);
        ((EditText) form.findViewById(R.id.piecesEd)).setText("2");
        ((EditText) form.findViewById(R.id.weighEd)).setText("1.5");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(3, false);
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(6, false);
        shadowOf(activity).clickMenuItem(R.id.save_sig);
        return activity;
    }

    @Test
    public void pickupEntrySavesNewEntriesByAwbAndByReference() throws Exception {
        PickupEntryActivity byAwb = entry(0, "SKYB20000003");
        // Saving waits on the server, so the screen is still open right after the tap and finishes
        // only once the reply comes; spinner picks 3 and 6 are posted as service COD and
        // destination SHJ.
        assertFalse(byAwb.isFinishing());
        waitFor(byAwb::isFinishing);
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertEquals("AWB No.", ((EditText) byAwb.findViewById(R.id.entAwbEd)).getHint().toString());
        assertTrue(server.log().contains("POST /SavePickup {\"originStationId\":\"1\",\"skybillprefix\":\"SKYB\",\"skybillno\":\"20000003\",\"pieces\":\"2\",\"weight\":\"1.5\",\"service\":\"COD\",\"refno\":\"300\",\"destination\":\"SHJ\""));
        // Barcode type 1 labels the field Ref No.; the escaped non-ASCII reference is saved and
        // listed back unchanged.
        PickupEntryActivity byRef = entry(1, "REF\u0645\u0631\u062c\u06399");
        assertEquals("Ref No.", ((EditText) byRef.findViewById(R.id.entAwbEd)).getHint().toString());
        waitFor(byRef::isFinishing);

        // SKYB20000001 already belongs to pickup 300, so the server refuses it and the screen
        // stays open.
        PickupEntryActivity refused = entry(0, "SKYB20000001");
        waitFor(() -> "SKYB20000001 is already entered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        // The AWB list then holds its two rows followed by the two saved entries, in the order
        // they were saved.
        ListView list = listOf((ListView) awbList().findViewById(R.id.listView4), 4);
        assertEquals("AWB No : SKYB20000003", text(row(list, 2), R.id.p_awb));
        assertEquals("AWB No : REF\u0645\u0631\u062c\u06399", text(row(list, 3), R.id.p_awb));
    }
}
