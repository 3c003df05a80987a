/*
 * Fragment page for an external health app. If that app is installed, it launches the app and
 * moves navigation to the home destination; otherwise it shows a page with buttons for the store
 * listing and an enrollment site. launchIntent keeps the lookup result across view recreation and
 * decides which branch onCreateView takes. While the user is logged in, onResume asks the server
 * for the unseen notification count and updates MainActivity's static badge views. Failures are
 * shown through messagePopUp.
 */
package com.garverel.mawaqaa.dash.ui.Fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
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
import com.garverel.mawaqaa.dash.models.NotificationModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Sehaty_app#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Sehaty_app extends Fragment {
    /**
     * Package looked up with the package manager and also used to build both store links.
     */
    final String appPackageName = "com.example.healthonline.app";

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the lookup result; it stays null while the app is not installed, so each view creation
     * repeats the lookup.
     */
    Intent launchIntent;

    public Sehaty_app() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     *
     * @return A new instance of fragment Sehaty_app.
     */
    public static Sehaty_app newInstance(String param1, String param2) {
        Sehaty_app fragment = new Sehaty_app();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

       // Sets the page title through MainActivity's static title view.
       MainActivity.tv_page_title.setText(getString(R.string.sehaty_online));

        // Launch the external app when it is installed, otherwise this page is shown
        if (launchIntent == null) {
             launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (launchIntent != null) {
                // NEW_TASK with CLEAR_TASK starts the other app in its own task, clearing any
                // existing task of that app.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                // Moves this app's navigation to the home destination, so the user does not come
                // back to this page.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.testHomePage);
            }

        } else {  Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.testHomePage);
            requireActivity().finish();
        }

        // The layout is inflated and returned on every branch, including after a launch or a
        // finish.
        return inflater.inflate(R.layout.fragment_sehaty_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_google_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme needs a store app; when none can handle it,
                    // ActivityNotFoundException switches to the web listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        view.findViewById(R.id.btn_register_sehaty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                String surl="https://enroll.example/self-enroll/";
                // Opens the enrollment page with whatever app handles web links.
                i.setData(Uri.parse(surl));
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is not logged in, the notification button and badge keep whatever state
        // MainActivity gave them.
        Boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(getContext(), "IsLoggedIn", false);

        if (isLoggedIn) {
            MainActivity.btn_notification.setVisibility(View.VISIBLE);
            UpdateNotificationCount();
        }

    }
    /**
     * Posts the stored PatientID (0 if absent), isPatient true and the language ID, then maps the
     * reply to NotificationModel with Gson. Only Status_Code 1 changes the UI: a count of 0 hides
     * the badge, and any other count shows it with the number, so 3 shows "3". Other codes change
     * nothing and show no message.
     */
    private void UpdateNotificationCount() {

        String URL = UrlClass.GetMyNotifications;
        Log.d("GetMyNotifications",URL);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(requireContext(), "PatientID", 0));
            jsonBody.put("isPatient", true);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetAllNationalities", response.toString());

                    if (response != null) {
                        int StatusCode = 0;
                        Gson gson = new Gson();
                        // The JSONObject is turned back into text so Gson can fill the model
                        // through its own field mapping.
                        NotificationModel notificationModel = gson.fromJson(String.valueOf(response), NotificationModel.class);
                        StatusCode = notificationModel.getStatusCode();

                        if (StatusCode == 1) {

                            int count = notificationModel.getNotSeenCount();
                            if (count == 0) {
                                MainActivity.lblNotificationCount.setVisibility(View.GONE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.lblNotificationCount.setVisibility(View.VISIBLE);
                                MainActivity.btn_notification.setVisibility(View.VISIBLE);
                                MainActivity.lblNotificationCount.setText(Integer.toString(count));
                            }

                        }

                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));

                    }


                } catch (Exception e) {
                    // Parse or mapping failures are only logged; unlike network errors, they show
                    // no dialog.
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Getting the string through the application context does not need this fragment
                // to be attached.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    Log.d("jsonError", new String(networkResponse.data));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                headers.put("content-type", "application/json");
                // The token is read from preferences each time headers are built.
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Same retry policy as the other screens: appTimeOut first, up to 2 retries, with the
        // timeout growing each time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Modal dialog that closes only through OK. requireContext throws when the fragment is
     * detached, and the catch prints and absorbs that exception.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
