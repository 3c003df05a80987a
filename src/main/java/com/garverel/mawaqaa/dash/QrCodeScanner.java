/*
 * Shows a full-screen camera scanner and, once a code is decoded, compares its text against one
 * expected value before handing the text back to MainActivity. onCreate asks for camera permission
 * and builds the ZXingScannerView. onResume registers this activity as the result handler and
 * starts the camera, and onPause stops it, so the camera runs only while the screen is in front. A
 * matching scan queues a POST built from walk-in values kept in shared preferences. Both request
 * methods follow one pattern: start the spinner, send a Volley JSON request with a bearer token
 * header, and stop the spinner when a reply or error arrives.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.WalkInOnArrivalModel;
import com.garverel.mawaqaa.dash.models.WalkInPatientArrivedModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ZXingScannerView.ResultHandler lets the scanner view pass each decoded code to
 * handleResult on this activity.
 */
public class QrCodeScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public static final String TAG = "QrCodeScannerActivity";

    /**
     * Assigned in onCreate and used by onResume and onPause, so those lifecycle callbacks depend
     * on onCreate having already run.
     */
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Programmatically initialize the scanner view
        verifyCameraPermissions(QrCodeScanner.this);
        // The permission request is asynchronous, so the scanner view is created and shown
        // straight away, whether or not the user has granted the camera yet.
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    /**
     * The handler is set before startCamera so that frames decoded right after the camera starts
     * already have a receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);

        // Start camera on resume
        mScannerView.startCamera();
    }

    /**
     * Releases the camera each time the activity leaves the foreground. onResume starts it again,
     * so the two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        mScannerView.stopCamera();
    }

    /**
     * Receives one decoded code. Only an exact, case-sensitive match on selfWalkinCheckin starts
     * the on-arrival request. Any other text only shows the invalid-scan toast.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.e(TAG, "Scanned Code: " + rawResult.getText());      // Prints the scanned QR code number

        if (rawResult.getText().equals("selfWalkinCheckin")) {
            //Walk-In OnArrival
            callOnArrivalWalkIn();

            // The success toast appears as soon as the request is queued, before the server
            // replies. It reports a matching scan, not a confirmed check-in.
            Toast.makeText(getApplicationContext(), getText(R.string.scanned_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), getText(R.string.invalid_scan), Toast.LENGTH_LONG).show();
        }

        // Reached for both matching and non-matching codes, so every scan leaves this screen.
        Intent intent = new Intent(QrCodeScanner.this, MainActivity.class);

        // The raw text travels under the scannedCode extra. setResult only reaches a caller that
        // opened this screen for a result, while startActivity opens MainActivity in either case.
        intent.putExtra("scannedCode", rawResult.getText());
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
        // finish removes the scanner from the back stack. The queued request keeps running on the
        // app-wide queue, and its callbacks use the application context for their toasts.
        finish();
    }

    /**
     * Posts the stored walk-in request ID, read from the App_WalkIn_ID integer preference. When no
     * ID is stored it falls back to 0, so the body carries 0 instead of failing.
     */
    public void callWalkInPatientArrived() {
        String walkInPatientArrivedUrl = UrlClass.WalkInPatienArrived;
        Log.d(TAG + "_walkInPatientArrivedUrl", walkInPatientArrivedUrl);

        // Request Body
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("WalkInRquestID", SharedPrefsUtils.getIntegerPreference(getApplicationContext(), "App_WalkIn_ID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG + "_walkInPatientArrivedBody", jsonBody.toString());

        // The spinner is stopped at the start of the success handler, in its catch block and in
        // the error listener, so it cannot stay on after a reply.
        AppConstants.startSpinwheel(getApplicationContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, walkInPatientArrivedUrl, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    AppConstants.stopSpinWheel();

                    Log.e(TAG + "_walkInPatientArrivedResponse", response.toString());

                    if (response != null) {
                        // The JSONObject is turned back into text and mapped by Gson. A
                        // Status_Code of 1 counts as success, and any other code shows the
                        // server's Status_Message as a toast.
                        WalkInPatientArrivedModel walkInPatientArrivedModel = new Gson().fromJson(String.valueOf(response), WalkInPatientArrivedModel.class);
                        if (walkInPatientArrivedModel.getStatus_Code() == 1) {

                        } else {
                            // Display Message
                            Toast.makeText(getApplicationContext(), walkInPatientArrivedModel.getStatus_Message(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        Toast.makeText(getApplicationContext(), getText(R.string.data_empty), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_walkInPatientArrivedException", ex);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {

            /*
             *error for json request*/
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                // Volley leaves networkResponse null for timeouts and connection failures. The
                // body is therefore logged only when the server actually answered with an error
                // status.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.e(TAG + "_walkInPatientArrivedJsonError", jsonError);
                }
            }
        }) {
            /*Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // getHeaders runs when Volley builds the request, so the token is read at send
                // time, not when the request object is created.
                String tokenPass = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + tokenPass);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // appTimeOut is the first attempt's timeout in ms. With 2 retries and a multiplier of 2,
        // each retry adds twice the previous timeout, so a timeout T grows to 3T and then 9T
        // across at most three attempts.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Sends the queue reference, patient ID, doctor ID and secret key saved in preferences. The
     * two integer IDs default to 0. If a string lookup returns null, JSONObject.put removes that
     * key, and the body goes out without it.
     */
    private void callOnArrivalWalkIn() {
        String OnArrivalUrl = "https://walkin.hospital.example/api/OnArrival";
        Log.d(TAG + "_OnArrivalWalkInUrl", OnArrivalUrl);

        // Request Body
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("QUEUEREFID", SharedPrefsUtils.getStringPreference(getApplicationContext(), "App_WalkIn_Qmatic_ID"));
            jsonBody.put("PATIENTID", SharedPrefsUtils.getIntegerPreference(getApplicationContext(), "PatientID", 0));
            jsonBody.put("DOCTORID", SharedPrefsUtils.getIntegerPreference(getApplicationContext(), "App_WalkIn_Doctor_ID", 0));
            jsonBody.put("SECRETKEY", SharedPrefsUtils.getStringPreference(getApplicationContext(), "App_WalkIn_Secret_Key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getApplicationContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, OnArrivalUrl, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Any exception thrown in this block, including a Gson mapping failure, lands
                    // in the catch, which logs it and stops the spinner.
                    AppConstants.stopSpinWheel();

                    Log.e(TAG + "_OnArrivalWalkInResponse", response.toString());

                    if (response != null) {
                        WalkInOnArrivalModel walkInOnArrivalModel = new Gson().fromJson(String.valueOf(response), WalkInOnArrivalModel.class);
                    } else {
                        AppConstants.stopSpinWheel();
                        Toast.makeText(getApplicationContext(), getText(R.string.data_empty), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    String ex = String.valueOf(e.getLocalizedMessage());
                    Log.e(TAG + "_OnArrivalWalkInException", ex);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {

            /*
             *error for json request*/
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                // Unlike the patient-arrived call, this error path also shows the user a failure
                // toast before logging any server body.
                Toast.makeText(getApplicationContext(), getText(R.string.failed), Toast.LENGTH_LONG).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d(TAG + "_reserveTicketWalkInJsonError", jsonError);
                }
            }
        }) {
            /*Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String tokenPass = SharedPrefsUtils.getStringPreference(getApplicationContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + tokenPass);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry schedule as the patient-arrived call: three attempts at most, with timeouts
        // of T, 3T and 9T ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }

    /*
      Verify user's camera permission
     */
    public static void verifyCameraPermissions(Activity activity) {

        // Verify that the camera permission has been granted
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // If permission is not granted, request permissions to the user
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }
}
