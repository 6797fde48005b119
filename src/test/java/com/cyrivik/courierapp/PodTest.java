/*
 * Covers proof of delivery and failed delivery for rider 7: PODActivity collects a recipient,
 * cash, a camera photo and a signature and then posts the POD, and PODFail posts an exception and
 * a comment. The open helper logs in and builds either screen with the awbNo and sid extras.
 * Results of started activities never come back by themselves here, so each is passed back with
 * receiveResult, and the test waits on each save until the screen finishes or shows its save
 * button again.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.detail;
import static com.cyrivik.courierapp.ServerRule.listOf;
import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.row;
import static com.cyrivik.courierapp.ServerRule.text;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.GetLeftAwbCount;
import com.cyrivik.courierapp.Internet.Urls;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: proof of delivery and failed attempts. */
@RunWith(RobolectricTestRunner.class)
public class PodTest {
    @Rule public ServerRule server = new ServerRule();

    private static <T extends Activity> T open(Class<T> screen, String awbNo, String sid) {
        login("7", "rider1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("awbNo", awbNo).putExtra("sid", sid);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void podUploadsPhotoAndSignatureSavesThePodAndReportsOneGpsFix() throws Exception {
        final PODActivity pod = open(PODActivity.class, "SKYB10000001", "501");
        ((EditText) pod.findViewById(R.id.fullNameTxt)).setText("Omar Saleh");
        ((EditText) pod.findViewById(R.id.cashTxt)).setText("150");

        pod.findViewById(R.id.imageView16).performClick();
        // The camera intent carries an output Uri and the result carries no data, so a 40 by 30
        // JPEG is written to that path before the result is delivered.
        Intent camera = shadowOf(pod).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pod).receiveResult(camera, Activity.RESULT_OK, null);

        pod.findViewById(R.id.imageView15).performClick();
        Intent signing = shadowOf(pod).getNextStartedActivityForResult().intent;
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        // The signature pad is the content view's first child; a down followed by a move draws a
        // stroke, and saving finishes the signature screen, whose result code and intent are
        // handed back to the POD screen.
        View pad = ((ViewGroup) signature.findViewById(android.R.id.content)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        shadowOf(signature).clickMenuItem(R.id.save_sig);
        assertTrue(signature.isFinishing());
        shadowOf(pod).receiveResult(signing, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        pod.findViewById(R.id.saveBtnPOD).performClick();
        waitFor(() -> pod.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pod).getResultCode());
        assertEquals("POD saved", ShadowToast.getTextOfLatestToast());
        // (?s) lets . cross line breaks in the log; the EID image path must sit under uploads/ and
        // end in _501_e.jpeg, where 501 is the sid extra.
        String log = server.log();
        assertTrue(log.contains("\"recipent\":\"Omar Saleh\""));
        assertTrue(log.contains("\"cash\":150.0"));
        assertTrue(log, log.matches("(?s).*\"eidImagePath\":\"uploads/[^\"]*_501_e.jpeg\".*"));

        // A GPS fix after saving is reported with rider 7, the latitude, the longitude and a label
        // made of POD, a dash and the AWB, with spaces encoded as %20.
        Location fix = new Location("gps");
        fix.setLatitude(25.25);
        fix.setLongitude(55.5);
        shadowOf((LocationManager) pod.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> server.log().contains("GET /UpdateLocationGps/7/25.25/55.5/POD%20-%20SKYB10000001 "));

        // SKYB10000001 now appears under done with no POD button, the pending list drops to one
        // row, and the left count refreshed through GetLeftAwbCount becomes 1.
        View done = row(listOf(detail("1001", "1", null), 1), 0);
        assertEquals("SKYB10000001", text(done, R.id.drsAwbNo));
        assertEquals(View.GONE, done.findViewById(R.id.updatePodBtn_drsdetail).getVisibility());
        listOf(detail("1001", null, null), 1);
        new GetLeftAwbCount(Urls.LEFT_AWB_COUNT + "7", pod).execute();
        waitFor(() -> "1".equals(new MyPreference(pod).getCount()));
    }

    @Test
    public void podNeedsANameOfFiveLettersAndASignatureAndAPendingShipment() throws Exception {
        final PODActivity pod = open(PODActivity.class, "SKYB10000003", "503");
        View save = pod.findViewById(R.id.saveBtnPOD);
        ((EditText) pod.findViewById(R.id.fullNameTxt)).setText("Ravi");
        // Ravi has four letters and is refused; Ravi Nair then passes the name check and stops at
        // the missing signature.
        save.performClick();
        assertEquals("Name is too short!", ShadowToast.getTextOfLatestToast());
        ((EditText) pod.findViewById(R.id.fullNameTxt)).setText("Ravi Nair");
        save.performClick();
        assertEquals("Signature must be uploaded!", ShadowToast.getTextOfLatestToast());

        pod.findViewById(R.id.imageView15).performClick();
        Intent signing = shadowOf(pod).getNextStartedActivityForResult().intent;
        // With a three-byte signature, the button hides during the save and comes back when
        // SKYB10000003 is refused as not pending; the screen stays open.
        shadowOf(pod).receiveResult(signing, Activity.RESULT_OK, new Intent().putExtra("image", new byte[]{1, 2, 3}));
        save.performClick();
        assertEquals(View.GONE, save.getVisibility());
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("Shipment is not pending", ShadowToast.getTextOfLatestToast());
        assertFalse(pod.isFinishing());

        // An empty signature fails its upload, and cash written with a comma is refused as not a
        // number. The count at the end is 1, so neither of these attempts posted a POD.
        shadowOf(pod).receiveResult(signing, Activity.RESULT_OK, new Intent().putExtra("image", new byte[0]));
        save.performClick();
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("Signature upload failed!", ShadowToast.getTextOfLatestToast());
        shadowOf(pod).receiveResult(signing, Activity.RESULT_OK, new Intent().putExtra("image", new byte[]{1, 2, 3}));
        ((EditText) pod.findViewById(R.id.cashTxt)).setText("12,5");
        save.performClick();
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("Cash amount is not a number!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.log().split("POST /UpdatePod \\{").length - 1);
    }

    @Test
    public void podFailSendsTheChosenExceptionAndCommentAndTheShipmentLeavesThePendingList() throws Exception {
        final PODFail fail = open(PODFail.class, "SKYB10000002", "502");
        ((EditText) fail.findViewById(R.id.podfail_awpno)).setText("SKY");
        // SKY is too short and is refused without closing the screen. Spinner pick 1 is posted as
        // exception REXC12, and the comment goes out prefixed with the rider's name.
        fail.findViewById(R.id.podfail_save).performClick();
        assertEquals("AWB No. is too short!", ShadowToast.getTextOfLatestToast());
        assertFalse(fail.isFinishing());
        ((EditText) fail.findViewById(R.id.podfail_awpno)).setText("SKYB10000002");
        ((Spinner) fail.findViewById(R.id.spinner3)).setSelection(1, false);
        ((EditText) fail.findViewById(R.id.commentEditText)).setText("door locked");
        fail.findViewById(R.id.podfail_save).performClick();
        waitFor(() -> fail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fail).getResultCode());
        assertEquals("Attempt recorded", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().contains("\"exception\":\"REXC12\",\"comment\":\"rider1: door locked\""));
        // Afterwards the pending list of DRS 1001 holds only SKYB10000001, so SKYB10000002 has
        // left it.
        assertEquals("SKYB10000001", text(row(listOf(detail("1001", null, null), 1), 0), R.id.drsAwbNo));
    }
}
