/*
 * Backs the ambulance screen: it shows three fixed notice bullets and two buttons, and each button
 * posts the same driver-request lookup to the server with the device token, language and, when
 * logged in, the stored patient id. The request button moves to the reservation screen unless the
 * reply says a request cannot be made, in which case the server's message is shown as a toast. The
 * track button opens tracking only for an active status and passes along the driver and request
 * ids. Both requests go through the shared application Volley queue and send a bearer token that
 * is read when the request goes out.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.AmbulanceReservation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.TrackingByTicketNumberModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAmbulance extends Fragment {
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView static_text;
    /**
     * Read when the fragment object is constructed and read again before each request, so a login
     * or logout after that is seen by both requests.
     */
    public boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(MyApplication.getAppContext(), "IsLoggedIn", false);

    public RequestAmbulance() {
    }

    /**
     * Puts both values in the arguments bundle under the ARG_PARAM keys, where onCreate reads them
     * back; the bundle is kept by the fragment manager when it recreates the fragment.
     */
    public static RequestAmbulance newInstance(String param1, String param2) {
        RequestAmbulance fragment = new RequestAmbulance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor rather than
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_request_ambulance, root, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Writes to a static view owned by MainActivity, so this screen must be hosted in that
        // activity after it has set up its title view.
        MainActivity.tv_page_title.setText(getString(R.string.ambulance_Title));
        static_text = view.findViewById(R.id.static_text);
        // Each bullet is separated by a blank line, giving three paragraphs in one TextView.
        String bulletPoints = "• " + getString(R.string.the_ambulance_reservation) + "\n\n" +
                "• " + getString(R.string.once_the_ambulance_arrives) + "\n\n" +
                "• " + getString(R.string.the_ambulance_service);
        static_text.setText(bulletPoints);
        // The request button runs the lookup that opens the reservation screen.
        view.findViewById(R.id.btn_request_abulance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDriverRequestIDTwo();

            }
        });
        // The track button runs the lookup that opens live tracking for an existing ride.
        view.findViewById(R.id.btn_track_ambulance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDriverRequestID();

            }
        });
        // LangId "1" means English and "2" means Arabic; any other value leaves the current
        // resource locale as it is.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Applies the stored language again when the fragment is destroyed, the same way
        // onViewCreated does.
        if (AppConstants.LangId.equalsIgnoreCase("1")) {
            setLanguage("en");
        } else if (AppConstants.LangId.equalsIgnoreCase("2")) {
            setLanguage("ar");
        }
    }

    @SuppressLint("ApplySharedPref")
    private void setLanguage(String language) {
        try {
            SharedPreferences sharedPreferences;
            SharedPreferences.Editor editor;
            sharedPreferences = MyApplication.getAppContext().getSharedPreferences("Lang", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            Locale locale = null;
            Configuration configuration;
            if (language.equalsIgnoreCase("en")) {
                AppConstants.LANGUAGE_CONSTANT = "en";
                locale = new Locale("en");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, metrics);
                // Passes the changed configuration straight to the fragment's own configuration
                // callback after the resources have been updated in place.
                onConfigurationChanged(configuration);
                editor.putString("langio", "en");
                AppConstants.LangId = "1";
            } else {
                AppConstants.LANGUAGE_CONSTANT = "ar";
                locale = new Locale("ar");
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, metrics);
                onConfigurationChanged(configuration);
                editor.putString("langio", "ar");
                AppConstants.LangId = "2";
            }
            // apply() writes the "Lang" file in the background, so a read from another
            // SharedPreferences instance right away may still see the old value.
            editor.apply();
            // The preference key is LANGUAGE_CONSTANT, which was just set to "en" or "ar". For
            // those inputs the key and the stored value are therefore the same string.
            SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), AppConstants.LANGUAGE_CONSTANT, language);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tracking lookup: it posts the same body shape as GetDriverRequestIDTwo and on status 4 or 5
     * moves to the tracking screen.
     */
    private void GetDriverRequestID() {
        // Reads the login flag again so the body matches the session at click time and not when
        // the fragment was built.
        isLoggedIn = SharedPrefsUtils.getBooleanPreference(MyApplication.getAppContext(), "IsLoggedIn", false);
        String serverURL = UrlClass.GetDriverRequestID;
        Log.d("GetDriverRequestID", serverURL);
        String deviceID = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.deviceToken_KEY);
        JSONObject jsonBody = new JSONObject();
        try {
            if (isLoggedIn) {
                jsonBody.put("patientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jsonBody.put("device_ID", deviceID);
                jsonBody.put("language_ID", AppConstants.LangId);
            } else {
                // A logged-out user is sent with patientID 0, whereas GetDriverRequestIDTwo leaves
                // the key out.
                jsonBody.put("patientID", 0);
                jsonBody.put("device_ID", deviceID);
                jsonBody.put("language_ID", AppConstants.LangId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetDriverRequestID_json", jsonBody.toString());
        // Volley calls both listeners on the main thread, so the toast and the navigation can
        // touch the UI directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverURL, jsonBody, new Response.Listener<JSONObject>() {
            @SuppressLint({"RestrictedApi", "UseRequireInsteadOfGet"})
            @Override
            public void onResponse(JSONObject resObj) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetDriverRequestID", resObj.toString());
                    int stats = resObj.getInt("Status");
                    // Only statuses 4 and 5 open tracking. For example, a reply with Status 5,
                    // Driver_ID 12 and Request_ID 40 navigates with a bundle holding 12 and 40,
                    // while a reply with Status 6 shows the no-ride toast.
                    if (stats == 4 || stats == 5) {
                        TrackingByTicketNumberModel trackingByTicketNumberModel = new Gson().fromJson(String.valueOf(resObj), TrackingByTicketNumberModel.class);
                        int driver_id = resObj.getInt("Driver_ID");
                        int Request_ID = resObj.getInt("Request_ID");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Driver_ID", driver_id);
                        bundle.putInt("Request_ID", Request_ID);
                        Navigation.findNavController(requireView()).navigate(R.id.action_requestAmbulance_to_ambulanceTraking, bundle);
                    } else {
                        Toast.makeText(requireContext(), R.string.no_ride, Toast.LENGTH_LONG).show();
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
                // networkResponse is null when no HTTP reply arrived, as on a timeout or with no
                // connection, so only server error bodies are logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String errorMessage = new String(networkResponse.data);
                    Log.d("jsonError", errorMessage);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Under Volley's policy each retry grows the timeout by twice its current value, so with a
        // timeout of 10000 ms the three attempts wait 10, 30 and 90 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reservation lookup: it hits the same endpoint as GetDriverRequestID but decides on Status
     * together with Status_Code, and shows the server's own Status_Message when it refuses.
     */
    private void GetDriverRequestIDTwo() {
        isLoggedIn = SharedPrefsUtils.getBooleanPreference(MyApplication.getAppContext(), "IsLoggedIn", false);
        String serverURL = UrlClass.GetDriverRequestID;
        Log.d("GetDriverRequestID", serverURL);
        String deviceID = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.deviceToken_KEY);
        JSONObject jsonBody = new JSONObject();
        try {
            if (isLoggedIn) {
                jsonBody.put("patientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
                jsonBody.put("device_ID", deviceID);
                jsonBody.put("language_ID", AppConstants.LangId);
            } else {
                // A logged-out user's body holds only device_ID and language_ID, with no patientID
                // key at all.
                jsonBody.put("device_ID", deviceID);
                jsonBody.put("language_ID", AppConstants.LangId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetDriverRequestID_json", jsonBody.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverURL, jsonBody, new Response.Listener<JSONObject>() {
            @SuppressLint({"RestrictedApi", "UseRequireInsteadOfGet"})
            @Override

            public void onResponse(JSONObject resObj) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetDriverRequestID", resObj.toString());
                    int stats = resObj.getInt("Status");
                    // Status_Code and Status_Message are read before the check, so a reply that
                    // lacks either one goes to the catch block and neither navigates nor shows a
                    // toast.
                    int stats_code = resObj.getInt("Status_Code");
                    String Status_Message = resObj.getString("Status_Message");
                    // Status_Code -2 with a Status other than 6 or 7 is the only case that blocks
                    // navigation. For example, Status 3 with Status_Code -2 shows the message,
                    // Status 3 with Status_Code 0 navigates, and Status 7 with Status_Code -2 also
                    // navigates.
                    if (stats == 6 || stats == 7 || stats_code != -2){
                        Navigation.findNavController(requireView()).navigate(R.id.action_requestAmbulance_to_ambulance_reservation);
                    }else {
                        Toast.makeText(requireContext(),Status_Message, Toast.LENGTH_LONG).show();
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
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String errorMessage = new String(networkResponse.data);
                    // Same handling as the tracking lookup: the spinner always stops, and a body
                    // is logged only if the server sent one.
                    Log.d("mejsonError", errorMessage);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }
}
