/*
 * Opens a full-screen camera barcode scanner and runs the camera only between onResume and
 * onPause. On the first decoded code it passes the text to Register as the "st_civil_id" extra and
 * closes itself.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garverel.mawaqaa.dash.QrCodeScanner;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class IDScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public static final String TAG = "IDScannerActivity";

    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        QrCodeScanner.verifyCameraPermissions(IDScannerActivity.this);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the handler before startCamera means the first decode already has a receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The decoded text is logged, then sent unchanged along with a fixed "DarClinent" of 2 and
        // an empty "fileNumber". Finishing afterwards removes the scanner from the back stack, so
        // pressing back from Register does not reopen it.
        Log.e(TAG, "Scanned Code: " + rawResult.getText());

        Bundle bundle = new Bundle();
        bundle.putInt("DarClinent", 2);
        bundle.putString("fileNumber", "");
        bundle.putString("st_civil_id", rawResult.getText());
        Intent intent = new Intent(IDScannerActivity.this, Register.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
