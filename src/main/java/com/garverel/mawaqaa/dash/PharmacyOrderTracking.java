/*
 * Shows a map marker for a pharmacy order and keeps it current by asking a server for the order's
 * location. onCreate reads the order id, requests the map and starts a Handler loop that posts the
 * id to the order-location endpoint through Volley every 5 seconds. A successful reply is parsed
 * with Gson and its coordinates move a single marker, which appears only after onMapReady has
 * stored the map. Error replies and network failures go to one non-cancelable dialog at a time.
 * onStop clears the loop and onRestart schedules it again.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetPharmacyOrderLocation;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyOrderTracking extends AppCompatActivity implements OnMapReadyCallback {
    public static final String TAG = "PharmacyOrderTracking";

    //////////////--------Map---------///////////
    private GoogleMap mMap;
    /**
     * Created on the first successful reply that arrives after the map is ready, then only moved,
     * so the map never holds more than one marker from this screen.
     */
    private Marker currentLocationMarker;
    /**
     * Hold the last coordinates the server reported; they stay null until the first successful
     * reply.
     */
    private Double currentLatitude, currentLongitude;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Delay between the end of one poll's scheduling and the next run; requests are not awaited,
     * so a reply slower than this can overlap the next request.
     */
    private static final long UPDATE_INTERVAL = 5000; // in milliseconds
    private Handler handler;
    private LocationCallback locationCallback;
    private Integer orderId;
    private Runnable pollRunnable;
    private AlertDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pharmacy_order_tracking);
        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent to the server as the order id.
        orderId = intent.getIntExtra("orderId",0);
        Log.e(TAG+"_orderId", String.valueOf(orderId));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then updateMarkerLocation ignores replies.
        mapFragment.getMapAsync(this);

        ///////////////--------------Map----------------////////////////////
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Define the location request callback
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Do nothing here; we'll update the location in the handler
            }
        };
        //init handler
        handler = new Handler();
        // Set up a runnable to update the location at a fixed interval
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Update the location
                callGetOrderLocation();

                // Schedule the next location update
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        };
        // The first request goes out only after one full interval, not immediately on open.
        handler.postDelayed(pollRunnable, UPDATE_INTERVAL);
    }

    private void callGetOrderLocation() {
        String getOrderLocationUrl = "https://pharmacyapi.clinic.example/api/Orders/GetOrderLocation";
        Log.d(TAG+"_getOrderLocationUrl", getOrderLocationUrl);

        JSONObject getOrderLocationBody = new JSONObject();
        try {
            // The body is {"orderID": n}, using the id read in onCreate.
            getOrderLocationBody.put("orderID", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG+"_getOrderLocationBody", getOrderLocationBody.toString());
        AppConstants.startSpinwheel(getApplicationContext(),false, true);
        JsonObjectRequest getOrderLocationRequest = new JsonObjectRequest(Request.Method.POST, getOrderLocationUrl, getOrderLocationBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG+"_getOrderLocationResponse", response.toString());

                    Gson gson = new Gson();
                    // Gson maps the whole response object onto the model; a reply without a result
                    // makes getResult() return null and the resulting exception falls into the
                    // catch below.
                    GetPharmacyOrderLocation getPharmacyOrderLocation = gson.fromJson(String.valueOf(response), GetPharmacyOrderLocation.class);
                    if (getPharmacyOrderLocation.isError() == false) {
                        currentLatitude = getPharmacyOrderLocation.getResult().getLatitude();
                        currentLongitude = getPharmacyOrderLocation.getResult().getLongitude();
                        updateMarkerLocation(currentLatitude, currentLongitude);
                    } else {
                        messagePopUp(getPharmacyOrderLocation.getDescription());
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" so logging cannot
                    // throw.
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e (TAG+"_getOrderLocationException", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including timeouts and server error codes, shows the
                // no-connection message, and a failed poll opens the dialog unless one is showing.
                messagePopUp(getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                // Only failures that carry an HTTP body have data to log; timeouts and connection
                // errors have none.
                if (networkResponse != null && networkResponse.data != null)
                    Log.e (TAG+"_getOrderLocationJsonError", new String(networkResponse.data) );
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                // The token is read on each request, so a token stored after this screen opened is
                // still used.
                String Token = SharedPrefsUtils.getStringPreference(getApplicationContext(), "PharmacyToken");
                Map<String, String> params = new HashMap<String, String>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + Token);
                return params;
            }
        };

        RequestQueue getOrderLocationQueue = MyApplication.getRequestQueue();
        int socketTimeout = AppConstants.appTimeOut;
        // Volley's default policy here allows 2 retries with a backoff multiplier of 2; with a
        // base timeout T the attempts wait T, then 3T, then 9T, up to 13T in all.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2);
        getOrderLocationRequest.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        getOrderLocationQueue.add(getOrderLocationRequest);
    }

    /**
     * Shows a message with a single OK button that only dismisses it; because it is not
     * cancelable, the button is the only way to close it.
     */
    private void messagePopUp(final String message) {
        try {
            // Repeated failed polls arrive every few seconds, so this early return keeps them from
            // stacking dialogs while one is still open.
            if (messageDialog != null && messageDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PharmacyOrderTracking.this);
            alertDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Kept so the next call can check whether this dialog is still showing.
            messageDialog = alertDialog;
            alertDialog.show();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Positions only the marker; the camera is not moved, so the marker can drift off-screen.
     */
    private void updateMarkerLocation(Double lat, Double lng){
        // Replies that come before the map is ready are dropped for the marker, though their
        // coordinates are still stored in the fields.
        if(mMap != null){
            if(currentLocationMarker == null){
                LatLng newLatLng = new LatLng(lat, lng);
                MarkerOptions markerOptions = new MarkerOptions().position(newLatLng).title("Current Location");
                currentLocationMarker = mMap.addMarker(markerOptions);
            }else{
                LatLng newLatLng = new LatLng(lat, lng);
                currentLocationMarker.setPosition(newLatLng);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Polling removed here is scheduled again in onRestart when the activity comes back to the
     * foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Remove the handler callback to stop the location updates
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only after onStop, which has cleared the handler, so this does not
        // start a second loop.
        handler.postDelayed(pollRunnable, UPDATE_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop the location updates when the activity is paused
        stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the location updates when the activity is destroyed
        stopLocationUpdates();
    }

    /**
     * Unregisters locationCallback from the fused location client; it is called from both onPause
     * and onDestroy and does not touch the poll handler.
     */
    private void stopLocationUpdates() {
        // Remove the location update listener
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }
}
