/*
 * The whole screen is a ZXingScannerView. The camera runs only between onResume and onPause, and
 * the first decoded result ends the activity.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one barcode with the camera and returns its text as the extra "barcode".
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so results still
        // reach handleResult after the screen returns.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here frees the camera whenever the screen leaves the foreground.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        setResult(RESULT_OK, new Intent().putExtra("barcode", result.getText()));
        // Finishing after the first result allows one scan per launch. A caller whose user backs
        // out gets RESULT_CANCELED and no extra.
        finish();
    }
}
