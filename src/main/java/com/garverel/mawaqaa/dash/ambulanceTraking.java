/*
 * Shows a ride's location on a Google map inside a fragment and keeps it current. Once the view
 * exists, a Timer thread calls getLastLocation every 5 seconds. That call posts the driver and
 * request IDs from the fragment arguments to the location endpoint through the shared Volley
 * queue, and a successful reply moves the camera and the marker to the ride's current point, or to
 * its start point when the current one is 0,0. When fine-location permission is granted, device
 * GPS fixes also go through setMarker, so both sources draw into the same single marker. Polling
 * and GPS updates end in onDestroyView.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetLocationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects an arguments Bundle holding int Request_ID and Driver_ID, because getLastLocation reads
 * both from getArguments on every poll.
 */
public class ambulanceTraking extends Fragment implements OnMapReadyCallback {
    private GoogleMap mGoogleMap;
    private SupportMapFragment mapFrag;
    MarkerOptions markerOptions;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * defineView replaces this Timer when the view is created, so the Timer that onDestroyView and
     * onDestroy cancel is the one running the poll.
     */
    Timer mtimer = new Timer();
    public ambulanceTraking() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainActivity exposes its toolbar views as static fields, and this screen hides the
        // delete-notification button and sets its own title each time its view is built.
        MainActivity.btn_delete_notification.setVisibility(View.GONE);
        MainActivity.tv_page_title.setText(R.string.car_track);
        View view = inflater.inflate(R.layout.fragment_ambulance_traking, container, false);
        // The map is a child fragment declared in the inflated layout, so it is found through the
        // child fragment manager; getMapAsync later calls onMapReady on this fragment.
        mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFrag.getMapAsync(this);
        // The keep-screen-on flag goes on the host activity's window, so the display stays on
        // while the location is watched.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Timer accepts no new tasks, so this ends polling for this view (a new view
        // gets a new Timer); cancelling again in onDestroy has no extra effect. Location updates
        // stop with the view.
        mtimer.cancel();
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the first grant result and a fresh permission check must pass, since
        // requestLocationUpdates and getLastKnownLocation need fine-location permission at the
        // moment they are called.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MyApplication.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            locationManager = requireContext().getSystemService(LocationManager.class);
            // Each new fix moves the marker, as the last known fix does below.
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    setMarker(new LatLng(location.getLatitude(), location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                }
            };
            // Zero minimum time and zero minimum distance ask for every GPS fix, and each fix
            // redraws the marker and recenters the camera.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0,
                    locationListener);
            // A device without a last fix waits for the listener's first one.
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation != null) {
                LatLng lastKnownLatLng = new LatLng(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude());
                setMarker(lastKnownLatLng);
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The Maps SDK delivers onMapReady on the main thread, where runOnUiThread runs the body
        // immediately, so mGoogleMap and markerOptions are set before this method returns.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoogleMap = googleMap;
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

                markerOptions = new MarkerOptions();
                // Map taps only log the tapped coordinates and do not move the marker.
                mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Log.e("latLng",String.valueOf(latLng));

                    }
                });
            }
        });
    }

    /**
     * Keeps one marker on the map: clear removes every marker, then the reused MarkerOptions is
     * added at the new point, titled with the raw coordinates, so 12.5, 34.25 gives "12.5 :
     * 34.25". It needs onMapReady to have run first, since it uses the map and MarkerOptions
     * stored there.
     */
    public void setMarker(LatLng latLng) {

        markerOptions.position(latLng);
        markerOptions.title(latLng.latitude + " : " + latLng.longitude);
        mGoogleMap.clear();
        mGoogleMap.addMarker(markerOptions);
        // Only the camera move is posted to the UI thread, and it uses a close-up zoom of 20.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latLng.latitude, latLng.longitude))
                        .zoom(20)
                        .build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Polling starts as soon as the view exists, and because the first delay is zero the first
        // request goes out at once, not after 5 seconds.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mtimer.cancel();

    }

    private void defineView(View view) {

        // Polls the ambulance location every 5 seconds
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                getLastLocation();

            }
        };
        mtimer = new Timer();
        // A delay of 0 and a period of 5000 ms run the task at 0 s, 5 s, 10 s and so on, on the
        // Timer's own background thread rather than the UI thread.
        mtimer.schedule(mTimerTask, 0, 5000);
    }

    public void getLastLocation() {
        final String url = UrlClass.GetLocation;
        Log.d("TrackingByTicketNumber", url);


        // Both IDs are read again from the arguments on every poll, and Bundle.getInt gives 0 for
        // a missing key.
        int requestID = getArguments().getInt("Request_ID");
        int driverID = getArguments().getInt("Driver_ID");

        JSONObject mRequestBody = new JSONObject();
        try {
            mRequestBody.put("driver_ID", driverID);
            mRequestBody.put("request_ID", requestID);
            // The language ID is fixed at 1 for this request.
            mRequestBody.put("language_ID", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Mresponse", mRequestBody.toString());

        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, mRequestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status code 1 updates the map; any other code leaves the marker
                            // where it is.
                            if (response.getInt("Status_Code") == 1) {
                                Log.e("Mresponse", response.toString());
                                Gson gson = new Gson();
                                // Any exception while reading the reply, from JSON access or from
                                // the model, is logged and stops the spinner in the catch below.
                                GetLocationModel getLocationModel = gson.fromJson(String.valueOf(response), GetLocationModel.class);
                                double Currentlatitude = getLocationModel.getRide().getCurrentLatitude();
                                double Currentlongitude = getLocationModel.getRide().getCurrentLongitude();
                                // Fall back to the start point when no current position is known
                                if(Currentlatitude==0.0 && Currentlongitude==0.0){
                                    // For example, current (0.0, 0.0) with start (12.5, 34.25)
                                    // centers on (12.5, 34.25), while a current point with only
                                    // one coordinate at 0 is used as is.
                                    Currentlatitude = getLocationModel.getRide().getStartedLatitude();
                                    Currentlongitude = getLocationModel.getRide().getStartedLongitude();
                                }

                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(new LatLng(Currentlatitude, Currentlongitude))
                                        .zoom(20)
                                        .build();
                                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                setMarker(new LatLng(Currentlatitude, Currentlongitude));

                            }
                        } catch (Exception e) {
                            String error = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", error);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // networkResponse is null for timeouts and connection failures, so only an HTTP
                // error response has a body to log.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // The body bytes are decoded with the platform default charset.
                    String jsonError = new String(response.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> mHeaders = new HashMap<>();
                // The token is read from shared preferences on each request, so a newly stored
                // token applies from the next poll.
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                mHeaders.put("content-type", "application/json");
                mHeaders.put("Authorization", "Bearer " + token);

                return mHeaders;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley retries up to 2 times with a backoff multiplier of 2, so with a base timeout T
        // the attempts wait T, 3T and 9T before the error listener is called.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjReq);
    }
}
