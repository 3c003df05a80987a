/*
 * Drives one ambulance ride screen: the intent supplies the starting status and request, the
 * buttons post ride steps, and each successful step is followed by a fresh status read that
 * decides which buttons show or whether the screen closes. Ride steps and periodic updates both
 * pass through withLastLocation, which refreshes the shared AppConstants coordinates before
 * rideBody copies them into the JSON body. All requests share one set of headers, one retry policy
 * and the application's Volley queue. The status read, the button layout and the update timer all
 * consult statuts, the screen's one piece of ride state.
 */
package com.garverel.mawaqaa.dash.Driver;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.GetAmbulanceDriverRequestStatusModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves one ambulance request through its ride steps. Status 1 to 3 offers Start, 4 (started)
 * offers Pick up, 5 (picked up) offers Deliver; Cancel is offered before pick up. While the ride
 * is started or picked up, the driver's last known position is sent every 5 s. The position is
 * read from the device before each step or update (a driver never passes through MainActivity).
 */
public class DriverTraking extends AppCompatActivity {
    public static final String TAG = "DriverTraking";
    /**
     * 5000 ms is both the delay before the first tick and the gap between ticks.
     */
    private static final long UPDATE_INTERVAL = 5000;

    /**
     * Starts from the intent, or 0 if the extra is absent, which hides every button; each
     * successful status read replaces it.
     */
    private int statuts;
    private int orderNumber;
    private String patientLat, patientLong;
    private Button btn_start, btn_pick_up, btn_deliver, btn_cancel;
    private Handler handler;
    private Runnable updateLocationRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_traking);

        Intent intent = getIntent();
        // Extra keys are case-sensitive: statuts, OrderNumber, Long and Lat must be spelled
        // exactly as the sender put them.
        statuts = intent.getIntExtra("statuts", 0);
        orderNumber = intent.getIntExtra("OrderNumber", 0);
        patientLong = intent.getStringExtra("Long");
        patientLat = intent.getStringExtra("Lat");

        TextView tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_number.setText(getString(R.string.driver_order_number, orderNumber));
        btn_start = findViewById(R.id.btn_start);
        btn_pick_up = findViewById(R.id.btn_pick_up);
        btn_deliver = findViewById(R.id.btn_deliver);
        btn_cancel = findViewById(R.id.btn_cancel);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRideAction(UrlClass.StartRide);
            }
        });
        btn_pick_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRideAction(UrlClass.PickedUpRide);
            }
        });
        btn_deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRideAction(UrlClass.DeliverRide);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRideAction(UrlClass.CancelRide);
            }
        });
        findViewById(R.id.btn_patient_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A geo URI with 0,0 and a q of lat,long asks a map app to search those
                // coordinates; when no app can handle it, the exception is only printed.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + patientLat + "," + patientLong));
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Buttons are set from the intent's status at once, then corrected by callGetRequestStatus
        // when the server answers.
        showStatus();
        // The permission request runs asynchronously; until it is granted, withLastLocation sends
        // whatever coordinates AppConstants already holds.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Handler() binds to the thread running onCreate, the main looper, so the runnable runs on
        // the UI thread alongside the statuts updates.
        handler = new Handler();
        updateLocationRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reschedules itself on every tick whatever the status, so a ride
                // that later reaches 4 starts sending without a new post; ticks at statuts 1 to 3
                // do nothing.
                if (statuts == 4 || statuts == 5) {
                    callUpdateLocation();
                }
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        };
        handler.postDelayed(updateLocationRunnable, UPDATE_INTERVAL);

        callGetRequestStatus();
    }

    @Override
    protected void onDestroy() {
        // Without this, the self-posting runnable would keep firing after the screen closes,
        // holding on to the activity and sending updates.
        handler.removeCallbacks(updateLocationRunnable);
        super.onDestroy();
    }

    private void showStatus() {
        // Example: statuts 4 shows Pick up and Cancel, 5 shows only Deliver, 2 shows Start and
        // Cancel; 0, 6 or 7 hide all four.
        btn_start.setVisibility(statuts >= 1 && statuts <= 3 ? View.VISIBLE : View.GONE);
        btn_pick_up.setVisibility(statuts == 4 ? View.VISIBLE : View.GONE);
        btn_deliver.setVisibility(statuts == 5 ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(statuts >= 1 && statuts <= 4 ? View.VISIBLE : View.GONE);
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the device's last known position into AppConstants.UserLat/UserLong, as
     * MainActivity.getLastLocation does, then sends. Without a position they are left as they were.
     */
    @SuppressWarnings("MissingPermission")
    private void withLastLocation(final Runnable send) {
        // Without permission the last-location call is skipped, and the body carries whatever
        // AppConstants held before.
        if (!hasLocationPermission()) {
            send.run();
            return;
        }
        // The activity-scoped listener is dropped when the activity stops, so if the screen leaves
        // the foreground before the location arrives, send never runs.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // getLastLocation can succeed with a null result when the device has no
                        // cached fix; the step is still sent, with the previous coordinates.
                        if (task.isSuccessful() && task.getResult() != null) {
                            AppConstants.UserLat = task.getResult().getLatitude();
                            AppConstants.UserLong = task.getResult().getLongitude();
                        }
                        send.run();
                    }
                });
    }

    private JSONObject rideBody() {
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("requestID", orderNumber);
            // driverID is taken from the PatientID pref, with a default of 0 when nothing is
            // stored.
            jsonBodyObj.put("driverID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            // Read at call time, so rideBody must run after withLastLocation's update;
            // sendRideAction and sendUpdateLocation call it only from inside the send callback.
            jsonBodyObj.put("latitude", AppConstants.UserLat);
            jsonBodyObj.put("longitude", AppConstants.UserLong);
            jsonBodyObj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBodyObj;
    }

    /**
     * Posts one ride step. On Status_Code 1 the request's status is fetched again; any other code
     * shows the server's message.
     */
    private void callRideAction(final String url) {
        withLastLocation(new Runnable() {
            @Override
            public void run() {
                sendRideAction(url);
            }
        });
    }

    private void sendRideAction(String url) {
        Log.d(TAG, url);
        JSONObject jsonBodyObj = rideBody();
        Log.d(TAG + "_body", jsonBodyObj.toString());
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonBodyObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e(TAG + "_resp", response.toString());
                    // Success does not change statuts here; the follow-up status read sets it, so
                    // the buttons change only after that second round trip.
                    if (response.getInt("Status_Code") == 1) {
                        callGetRequestStatus();
                    } else {
                        messagePopUp(response.getString("Status_Message"));
                    }
                } catch (Exception e) {
                    String errorMessage = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", errorMessage);
                    AppConstants.stopSpinWheel();
                }
            }
        }, errorListener(true)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        addToQueue(objectRequest);
    }

    /**
     * Reads the request's current status and shows the matching buttons. A canceled (6) or
     * delivered (7) request closes the screen.
     */
    private void callGetRequestStatus() {
        // The status read sends no coordinates, so it skips withLastLocation and goes straight to
        // the queue.
        String url = UrlClass.GetAmbulanceDriverRequestStatus;
        Log.d("GetAmbulanceDriverRequestStatus", url);
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("requestID", orderNumber);
            jsonBodyObj.put("driverID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBodyObj.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(this, false, true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonBodyObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAmbulanceDriverRequestStatus", response.toString());
                    // The JSONObject is turned back into a string so Gson can map it onto the
                    // model.
                    GetAmbulanceDriverRequestStatusModel model = new Gson().fromJson(String.valueOf(response), GetAmbulanceDriverRequestStatusModel.class);
                    if (model.getStatusCode() == 1) {
                        // Status arrives as a string; a non-numeric value throws, is caught below,
                        // and leaves the old status and buttons in place.
                        statuts = Integer.parseInt(model.getAmbulanceRequest().getStatus());
                        if (statuts == 6 || statuts == 7) {
                            // finish() closes the screen, and onDestroy then cancels the location
                            // updates.
                            finish();
                        } else {
                            showStatus();
                        }
                    } else {
                        messagePopUp(model.getStatusMessage());
                    }
                } catch (Exception e) {
                    String errorMessage = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", errorMessage);
                    AppConstants.stopSpinWheel();
                }
            }
        }, errorListener(true)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        addToQueue(objectRequest);
    }

    private void callUpdateLocation() {
        withLastLocation(new Runnable() {
            @Override
            public void run() {
                sendUpdateLocation();
            }
        });
    }

    private void sendUpdateLocation() {
        // Update calls start no spinner and report failures silently, since they fire every 5 s
        // and a dialog per tick would pile up.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, UrlClass.UpdateLocation,
                rideBody(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("resp_UpdateLocation", response.toString());
            }
        }, errorListener(false)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        addToQueue(objectRequest);
    }

    /**
     * showMessage is true for driver-initiated calls that started a spinner; both paths log the
     * server's error body when one came back.
     */
    private Response.ErrorListener errorListener(final boolean showMessage) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showMessage) {
                    AppConstants.stopSpinWheel();
                    messagePopUp(getString(R.string.no_internet_connection));
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    Log.d("jsonError", new String(networkResponse.data));
                }
            }
        };
    }

    private Map<String, String> headers() {
        Map<String, String> params = new HashMap<>();
        String token = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
        params.put("content-type", "application/json");
        // The token is read from prefs on each getHeaders call, so a token saved after this screen
        // opened is used by later requests.
        params.put("Authorization", "Bearer " + token);
        return params;
    }

    private void addToQueue(JsonObjectRequest objectRequest) {
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Volley's DefaultRetryPolicy with 2 retries and a multiplier of 2: for a base timeout T,
        // the attempts wait T, then 3T, then 9T before giving up.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(objectRequest);
    }

    private void messagePopUp(String messageText) {
        // Building or showing the dialog can throw once the activity is finishing; that case is
        // only printed.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(messageText).setCancelable(false)
                    .setPositiveButton(R.string.mok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            alertDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
