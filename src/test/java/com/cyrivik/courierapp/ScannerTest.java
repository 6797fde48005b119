/*
 * Drives the barcode path end to end. The test clicks the form's barcode button and captures the
 * for-result intent, then starts ScannerActivity with that intent. It paints a Code 128 barcode
 * into a synthetic 640 by 480 preview frame inside the view's framing rect and feeds the frame to
 * the view. Finally it hands the scanner's result back to the form and checks the AWB field. The
 * land qualifier keeps the screen wider than tall, like the frame.
 */
package com.cyrivik.courierapp;

import static com.cyrivik.courierapp.ServerRule.login;
import static com.cyrivik.courierapp.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** Job 14: the scanner reads a barcode from the camera's preview and hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScannerTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void scannedBarcodeFillsTheAwbOfTheFormThatAskedForIt() throws Exception {
        login("8", "rider2");
        CreateDRSActivity createDrs = Robolectric.buildActivity(CreateDRSActivity.class).setup().get();
        createDrs.findViewById(R.id.barcodeBtn).performClick();
        // The same intent later goes back through receiveResult, so the request code matches the
        // one the form waits for.
        Intent scan = shadowOf(createDrs).getNextStartedActivityForResult().intent;

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back camera at index 0 so the view can open one. Camera.open(0) below uses
        // it.
        ShadowCamera.addCameraInfo(0, back);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        final ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until the preview view has its children and a framing rect for the 640 by 480
        // preview.
        waitFor(() -> view.getChildCount() > 0 && view.getFramingRectInPreview(640, 480) != null);

        // YUV 4:2:0 size: 307200 luma bytes plus half that in chroma, 460800 in all. Luma 255
        // makes the frame white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Chroma from byte 307200 to the end is set to 128, which means no color.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        Rect rect = view.getFramingRectInPreview(640, 480);
        BitMatrix code = new Code128Writer().encode("SKYB10000003", BarcodeFormat.CODE_128, rect.width(), rect.height());
        // The x bound is whichever is narrower, the rect or the matrix, so neither is overrun.
        // Dark modules set luma 0 at (rect.top + y) * 640 + rect.left + x; with top 100 and left
        // 50, the first module lands at 64050.
        for (int y = 0; y < rect.height(); y++)
            for (int x = 0; x < Math.min(rect.width(), code.getWidth()); x++)
                if (code.get(x, y)) frame[(rect.top + y) * 640 + rect.left + x] = 0;
        view.onPreviewFrame(frame, Camera.open(0));
        // The scanner finishes only after it decodes the frame and sets its result, so this polls
        // the looper until then.
        waitFor(() -> scanner.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(createDrs).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("SKYB10000003", ((EditText) createDrs.findViewById(R.id.entAwbEd)).getText().toString());
        assertTrue(((ViewGroup) createDrs.findViewById(R.id.awbListLayout)).getChildCount() == 2);
    }
}
