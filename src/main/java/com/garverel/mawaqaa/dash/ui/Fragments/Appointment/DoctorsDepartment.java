/*
 * Shows a two-column grid of departments fetched from the server, buttons leading to the user's
 * appointments, favorite doctors and the doctors list, and a search box that hands typed text to
 * the doctors screen after a pause. When the view is created, definView wires the widgets, hides
 * login-only buttons for guests and starts the department request, whose response replaces
 * departmentsList and installs a new adapter. Typing is debounced through a shared Handler and
 * Runnable, with last_text_edit holding the time of the latest edit. Both network calls post JSON
 * with a bearer token from shared preferences and drive the spinner in AppConstants. On resume and
 * on destroy, logged-in users also get MainActivity's unread-notification badge refreshed.
 */
package com.garverel.mawaqaa.dash.ui.Fragments.Appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.DepartmentsListAdapters;
import com.garverel.mawaqaa.dash.MainActivity;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.models.Department;
import com.garverel.mawaqaa.dash.models.GetAllDepartmentsModel;
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.GridSpacingItemDecoration;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsDepartment extends Fragment {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button btn_appointment_list;
    private String mParam1;
    private String mParam2;
    private DepartmentsListAdapters adapter;
    private RecyclerView departmentsGridView;
    /**
     * Starts empty in definView and is replaced by the department list from each parsed server
     * response.
     */
    private List<Department> departmentsList;
    private EditText et_search;
    EditText et_textsearch;
    public DoctorsDepartment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle so they survive fragment re-creation; onCreate
     * copies them into mParam1 and mParam2.
     */
    public static DoctorsDepartment newInstance(String param1, String param2) {
        DoctorsDepartment fragment = new DoctorsDepartment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor, in which case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Writes to a static view owned by MainActivity, so that activity must have set
        // tv_page_title before this view is inflated.
        MainActivity.tv_page_title.setText(getString(R.string.appointments));
        return inflater.inflate(R.layout.fragment_doctors_department, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        definView(view);

    }

    /**
     * Used both as the post delay in afterTextChanged and inside the threshold that
     * input_finish_checker tests.
     */
    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time of the most recent non-empty edit; written by afterTextChanged and read by
     * input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * runnable runs on that thread.
     */
    Handler handler = new Handler();
    // Opens the doctors search once typing has paused
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Example: an edit at 10,000 ms posts the check for 11,000 ms; the threshold is 10,000
            // + 1,000 - 500 = 10,500, so the check passes when it fires. Since onTextChanged
            // removes any pending check on each keystroke, only the check posted by the last edit
            // runs.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                moveToDoctors();
            }
        }
    };
    /**
     * Passes the query under "cs", with index 2 and the origin tag, to the appointments
     * destination, then clears the box.
     */
    private void moveToDoctors() {

                Log.e("moveToDoctors", "done");

                Bundle bundle1 = new Bundle();
                bundle1.putCharSequence("cs", et_textsearch.getText().toString());
                bundle1.putInt("index", 2);
                bundle1.putString("Coming_From", "DoctorsDepartment");
                Navigation.findNavController(requireView()).navigate(R.id.action_doctorsDepartment_to_appointments, bundle1);
                // Clearing fires the watcher again, but afterTextChanged posts nothing for empty
                // text, so this cannot trigger a second navigation.
                et_textsearch.setText("");
            }

    /**
     * Wires every widget once per view creation and ends by starting the department request, so
     * the grid must have its layout manager before a response can set the adapter.
     */
    private void definView(View view) {
        btn_appointment_list = view.findViewById(R.id.btn_appointment_list);
        btn_appointment_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.isrelative = false;
                Navigation.findNavController(v).navigate(R.id.action_doctorsDepartment_to_myAppointmentUpComing2);
            }
        });
        departmentsGridView = view.findViewById(R.id.gv_departments);
        int spanCount = 2;
        // Two columns; the same spanCount is passed to the spacing decoration so its gaps line up
        // with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        departmentsGridView.setLayoutManager(layoutManager);
        int mSpacing = 10;
        departmentsGridView.addItemDecoration(new GridSpacingItemDecoration(spanCount, mSpacing, mSpacing));
        departmentsList = new ArrayList<>();
        Button btn_fav_doc = view.findViewById(R.id.btn_fav_dep);
        // Guests, for whom "IsLoggedIn" is absent and so defaults to false, lose both the
        // favorites and the appointment-list buttons.
        if (!SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            btn_fav_doc.setVisibility(View.GONE);
            btn_appointment_list.setVisibility(View.GONE);
        }
        et_textsearch =view. findViewById(R.id.et_textsearch);
        et_textsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here on each keystroke is what delays navigation until typing pauses.
                handler.removeCallbacks(input_finish_checker);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Deleting all characters schedules nothing, so an empty search never opens the
                // doctors screen.
                if (s.length() > 0) {
                last_text_edit = System.currentTimeMillis();
                handler.postDelayed(input_finish_checker, delay);
                }
            }

        });

        view.findViewById(R.id.btn_doctors_dep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the search path, this opens the same destination with no bundle.
                Navigation.findNavController(v).navigate(R.id.action_doctorsDepartment_to_appointments);
            }
        });

        btn_fav_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Navigation.findNavController(v1).navigate(R.id.action_doctorsDepartment_to_favoritsDoctors);

            }
        });
        callGetAllDepartments();
    }

    /**
     * Posts the language ID; status code 1 fills the grid, any other code shows the server's
     * message, and a transport failure shows the no-internet message and logs the error body.
     */
    private void callGetAllDepartments() {

        String url = UrlClass.GetAllDepartments;
        Log.d("GetAllDepartments", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("GetAllDepartments", jsonBody.toString());

        // Every branch of both listeners below stops this spinner, so it is never left running
        // after a reply or failure.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();

                    Log.e("GetAllDepartments", response.toString());
                    if (response != null) {
                        GetAllDepartmentsModel objRes = new Gson().fromJson(String.valueOf(response), GetAllDepartmentsModel.class);
                        // Assigned before the status check, so a non-success reply still replaces
                        // the list even though no adapter is set.
                        departmentsList = objRes.getDepartments();
                        if (objRes.getStatusCode() == 1) {
                            // A fresh adapter is built from the new list on each successful reply
                            // rather than updating an existing one.
                            adapter = new DepartmentsListAdapters(getContext(), departmentsList);
                            departmentsGridView.setAdapter(adapter);
                        } else {
                            messagePopUp(objRes.getStatusMessage());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // The raw error body is decoded with the platform default charset for logging
                    // only.
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String apitoken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + apitoken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff multiplier 2: with Volley's default policy, a timeout T grows
        // to 3T and then 9T across the three attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The dialog can only be dismissed with its button; requireContext throws once the fragment is
     * detached, and the catch keeps a late reply from crashing.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search check still pending when the view goes would navigate from a fragment with no
        // view.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the shared MainActivity controls through static fields: the bottom navigation is
        // shown and the cancel-appointment button hidden.
        MainActivity.navView.setVisibility(View.VISIBLE);
        MainActivity.btn_cancel_appointment.setVisibility(View.GONE);
        // Logged-in users get the notification button back and a fresh unread count as this screen
        // is destroyed.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, so returning from another screen shows the current
        // count.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false)) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }
    }

    /**
     * Posts the stored patient ID, the isPatient flag and the language; only status code 1 updates
     * the badge, and other codes leave it as it was.
     */
    private void UpdateNotificationCount() {

        String url = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications", url);
        JSONObject jsonBody = new JSONObject();
        try {

            // Falls back to 0 when no "PatientID" is stored; requireContext throws if this runs
            // while detached.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(requireContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllNationalities", response.toString());
                    if (response != null) {
                        NotificationModel objRes = new Gson().fromJson(String.valueOf(response), NotificationModel.class);
                        if (objRes.getStatusCode() == 1) {
                            int unSeenCount = objRes.getNotSeenCount();
                            // A count of 0 hides the label; a count of 3 shows it with the text
                            // "3". The notification button is shown in both cases.
                            if (unSeenCount == 0) {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);

                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                String UnSeenCount = Integer.toString(unSeenCount);
                                MainActivity.lblNotificationCount.setText(UnSeenCount);
                            }
                        }
                    } else {
                        // Shows the data-empty message and makes no change to the badge.
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception ex) {
                    Log.e("Exception", String.valueOf(ex.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String apitoken = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + apitoken);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

}
