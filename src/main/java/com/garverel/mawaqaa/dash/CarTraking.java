/*
 * Shows a car's position and its request status on a Google map for the ticket number in the
 * fragment arguments. onViewCreated starts a Timer that every 5 seconds posts two Volley POST
 * calls to the UI thread. One call fetches tracking points and moves the single marker to the last
 * point. The other fetches a status text, shown in English or Arabic by AppConstants.LangId.
 * onMapReady creates the map and marker state that setMarker needs, and device GPS fixes also call
 * setMarker once location permission is granted. The timer and the location updates stop in
 * onDestroyView.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.FindRequestByTicketNumberModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.models.TrackingByTicketNumberModel;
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

public class CarTraking extends Fragment implements OnMapReadyCallback {
    /**
     * Argument keys under which newInstance stores its two strings; the ticket number is read
     * under a separate key, "tiket_number", by the two polling calls.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Created in onMapReady and reused by setMarker for every position, so it is null until the
     * map is ready.
     */
    MarkerOptions markerOptions;
    private TextView status_value;
    private SupportMapFragment mapFrag;
    /**
     * Assigned in onMapReady; setMarker and the tracking response both draw on it.
     */
    private GoogleMap mGoogleMap;
    /**
     * Stays null until permission is granted in onRequestPermissionsResult, which is why
     * onDestroyView checks it before removing updates.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Shared by every polling tick of one view. After cancel() a java.util.Timer accepts no further
     * schedule() calls, so each new view gets a new one.
     */
    Timer mtimer = new Timer();

    public CarTraking() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument Bundle, which the framework keeps across fragment
     * re-creation, unlike constructor fields.
     */
    public static CarTraking newInstance(String param1, String param2) {
        CarTraking fragment = new CarTraking();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor and no
        // setArguments call, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These are static views owned by MainActivity; the notification badge and button are
        // hidden while this screen shows.
        MainActivity.tv_page_title.setText(R.string.car_track);
        MainActivity.lblNotificationCount.setVisibility(View.GONE);
        MainActivity.btn_notification.setVisibility(View.GONE);
        View v = inflater.inflate(R.layout.fragment_car_traking, container, false);

        status_value=v.findViewById(R.id.status_value);

        // Getting the Map
        mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        // onMapReady is called later, once the map is available; until then mGoogleMap and
        // markerOptions are null.
        mapFrag.getMapAsync(this);

        // Keeps the activity window's screen on while this map view is up.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling when the view goes away, so later ticks do not send requests for a
        // view that no longer exists. Location updates stop with it.
        mtimer.cancel();
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is checked, and requestCode is not compared, so any
        // grant result reaching this fragment can start GPS updates.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A minimum time of 0 ms and a minimum distance of 0 m are passed below, so every
                // GPS fix reaches the listener.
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
                //Request location updates:
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                // The last cached GPS fix lets a marker appear straight away instead of waiting
                // for the first update; a device without one waits for it.
                Location mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mCurrentLocation != null) {
                    LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    setMarker(latLng);
                }

            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Map callbacks arrive on the main thread, so runOnUiThread runs this block at once
        // instead of posting it.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoogleMap = googleMap;
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                // From here on setMarker can be called, since both markerOptions and mGoogleMap
                // are set.
                markerOptions = new MarkerOptions();
                // Taps only log the tapped coordinates; they do not move the marker.
                mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Log.e("latLng", String.valueOf(latLng));
                    }
                });

                // The camera and marker start at the user's stored position until a tracking
                // response or GPS fix replaces it.
                LatLng latLng = new LatLng(AppConstants.UserLat, AppConstants.UserLong);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                setMarker(latLng);
            }
        });
    }

    /**
     * Needs onMapReady to have run first. Because clear() removes every marker, only one marker is
     * on the map at a time. For 24.7, 46.6 the title reads "24.7 : 46.6".
     */
    public void setMarker(final LatLng latLng) {
            markerOptions.position(latLng);
            markerOptions.title(latLng.latitude + " : " + latLng.longitude);
            mGoogleMap.clear();
            mGoogleMap.addMarker(markerOptions);
            // The zoom-17 camera animation is posted to the UI thread, since GPS and Volley
            // callbacks call this method as well as the map callback.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Polling starts as soon as the view exists; its first tick runs at once, and the map may
        // not be ready yet.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mtimer.cancel();
    }

    /**
     * Replaces mtimer with a fresh Timer on each new view, because a Timer that onDestroyView
     * cancelled cannot schedule again.
     */
    private void defineView(View view) {
        // Poll the car location and request status every 5 seconds
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so both calls, which touch
                // views and the map, are moved to the UI thread. requireActivity needs the
                // fragment to be attached.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLastLocation();
                        getCarStatus();
                    }
                });
            }
        };


        mtimer = new Timer();
        // Delay 0 means the first tick runs immediately. Later ticks come 5000 ms after the
        // previous one started, with fixed-delay timing that drifts if a tick is late.
        mtimer.schedule(refreshTask, 0L, 5000);
    }

    /**
     * Sends a POST with the ticket number. On Status_Code 1 it takes the last point in LatLongs as
     * the car's position, moves the camera there and places the marker.
     */
    public void getLastLocation() {
        final String url = UrlClass.TrackingByTicketNumber;
        Log.d("TrackingByTicketNumber", url);

        JSONObject jsonBody = new JSONObject();
        int tiket_number=0;
        // Bundle.getInt returns 0 when "tiket_number" is missing, so the body is then
        // {"ticketNumber":0}.
        Bundle bundle = this.getArguments();

        if(bundle != null) {
            tiket_number = bundle.getInt("tiket_number");
        }
        try {
            jsonBody.put("ticketNumber", tiket_number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("mEmamjso", jsonBody.toString());


        // Shows a progress indicator each time the tracking call is sent.
        AppConstants.startSpinwheel(MyApplication.getAppContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int Status_Code = response.getInt("Status_Code");
                            // Any other status code is ignored, so the marker keeps its previous
                            // position.
                            if (Status_Code == 1) {
                                // getString throws JSONException when LatLongs is absent; the
                                // catch below then logs the error and hides the spinner.
                                String latLong = response.getString("LatLongs");

                                // The whole response is parsed again with Gson into the model so
                                // the point list can be indexed.
                                TrackingByTicketNumberModel model = new Gson().fromJson(String.valueOf(response), TrackingByTicketNumberModel.class);


                                //GPS location
                                double mlatitude = model.getLatLongs().get(model.getLatLongs().size() - 1).getLat();
                                // The last list element is the newest point: with 3 points, index
                                // 2 is used. An empty list gives index -1, which throws and ends
                                // up in the catch.
                                double mlongitude = model.getLatLongs().get(model.getLatLongs().size() - 1).getLong();

                                // setMarker below animates to the same point again, so the camera
                                // ends at zoom 17 on the car either way.
                                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mlatitude, mlongitude)).zoom(17).build();
                                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                Log.e("mlatitude", String.valueOf(mlatitude));
                                Log.e("mlongitude", String.valueOf(mlongitude));
                                setMarker(new LatLng(mlatitude, mlongitude));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
                    AppConstants.stopSpinWheel();
                    NetworkResponse networkResponse = error.networkResponse;
                    // networkResponse is null when no HTTP response came back, such as on a
                    // timeout or no connection, so the body is logged only when one exists.
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        Log.d("jsonError", jsonError);
                    }
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The stored API token goes in as a Bearer token on every request made by this
                // fragment.
                String token_auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content-type", "application/json");
                hashMap.put("Authorization", "Bearer " + token_auth);
                return hashMap;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Volley grows each timeout by the multiplier: with a timeout T the first try waits T, the
        // first retry 3T and the second retry 9T, giving up to 3 attempts in all.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0F));
        // Add the request to the RequestQueue.
        queue.add(jsonObjectRequest);
    }


    /**
     * Sends a POST with the same ticket number and shows the request status text. A non-1 status
     * or a network error shows a dialog instead.
     */
    private void getCarStatus() {
        final String url = UrlClass.FindRequestByTicketNumber;
        Log.d("RequestVehicle", url);
        JSONObject jsonBody = new JSONObject();


        int tiket_number=0;
        Bundle bundle = this.getArguments();

        if(bundle != null) {
            tiket_number = bundle.getInt("tiket_number");
        }
        try {
            jsonBody.put("ticketNumber", tiket_number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown on every 5-second tick and hidden on every response or error path below.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The spinner is hidden before parsing, so a parse failure still
                            // leaves it hidden.
                            AppConstants.stopSpinWheel();
                            Log.e("resp_FindRequestByTicketNumber", response.toString());
                            if (response != null) {

                                FindRequestByTicketNumberModel model = new Gson().fromJson(String.valueOf(response), FindRequestByTicketNumberModel.class);
                                // Any status other than 1 shows the server's own message in a
                                // dialog; with polling, a new dialog can appear on each tick.
                                if (model.getStatusCode() == 1) {

                                    // Language id "1" selects the English status text; every other
                                    // value, including null, selects the Arabic text.
                                    if("1".equals(AppConstants.LangId)){
                                        status_value.setText(model.getRequestDetails().getstatusEng());
                                    }else{
                                        status_value.setText(model.getRequestDetails().getstatusAr());

                                    }


                                } else {
                                    messagePopUp(model.getStatusMessage());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error, including server errors with a body, is reported with the
                // same no-connection message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        Log.d("jsonError", jsonError);
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The application context is used here, so the header can be built even after the
                // fragment detaches.
                String token_auth = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content-type", "application/json");
                hashMap.put("Authorization", "Bearer " + token_auth);
                return hashMap;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue();
        // Same retry schedule as the tracking call: T, 3T and 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0F));
        // Add the request to the RequestQueue.
        queue.add(jsonObjectRequest);
    }


    @Override
    public void onStart() {
        super.onStart();
        // "ar" sets right-to-left and "en" left-to-right; any other stored value leaves the
        // direction as it was.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if(lang.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        if(lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the same layout-direction check again when the fragment becomes active.
        String lang = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if(lang.equalsIgnoreCase("ar")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        if(lang.equalsIgnoreCase("en")){
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Fetches the patient's notifications and updates MainActivity's badge from the unseen count.
     * The notification button is made visible again on status 1.
     */
    private void UpdateNotificationCount() {


        final String url = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", url);
        JSONObject jsonBody = new JSONObject();
        try {

            // A missing PatientID preference sends 0.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID",0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetAllNationalities", response.toString());
                            if (response != null) {

                                NotificationModel model = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                                if (model.getStatusCode() == 1) {

                                    int notification_count = model.getNotSeenCount();

                                    // For a count of 0 only the button shows; for a count of 3 the
                                    // badge shows "3" next to it.
                                    if (notification_count == 0) {
                                        MainActivity.lblNotificationCount.setVisibility(View.GONE);

                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);

                                    } else {
                                        MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                        MainActivity.btn_notification.setVisibility(View.VISIBLE);

                                        MainActivity.lblNotificationCount.setText(Integer.toString(notification_count));

                                    }


                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String message = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(getActivity().getString(R.string.no_internet_connection));
                {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        Log.d("jsonError", jsonError);
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                String token_auth = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content-type", "application/json");
                hashMap.put("Authorization", "Bearer " + token_auth);
                return hashMap;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0F));
        // Add the request to the RequestQueue.
        queue.add(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable dialog that closes only through its OK button.
     */
    private void messagePopUp(String msg) {
        try {
            // requireContext throws IllegalStateException when the fragment is detached; the catch
            // swallows it, so a late response then shows no dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.mok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
