/*
 * Shows the camera in a dialog, decodes the first QR code ZXing sees, passes its text to the
 * listener given in the constructor and closes. The camera runs only between onResume and onPause,
 * and onCreateView must run first because it builds the scanner view that both of those use.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.Inerfaces.IQrSelected;
import com.garverel.mawaqaa.dash.QrCodeScanner;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera dialog that reads a valet ticket's QR code, hands its text to IQrSelected and closes.
 */
public class QrScanner extends DialogFragment implements ZXingScannerView.ResultHandler {

    private IQrSelected iQrSelected;
    private ZXingScannerView mScannerView;

    /**
     * The no-argument constructor leaves iQrSelected null, as happens when the framework recreates
     * the dialog; a scan then only closes it.
     */
    public QrScanner() {
    }

    public QrScanner(IQrSelected iQrSelected) {
        this.iQrSelected = iQrSelected;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QrCodeScanner.verifyCameraPermissions(requireActivity());
        mScannerView = new ZXingScannerView(requireContext());
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (iQrSelected != null) {
            iQrSelected.onQrSelected(rawResult.getText());
        }
        dismiss();
    }
}
