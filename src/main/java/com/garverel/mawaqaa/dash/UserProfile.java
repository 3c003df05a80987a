/*
 * Builds the profile tab from stored prefs, wires each entry to a navigation action, then loads
 * the FAQ list from the server. The notification switch posts each change and, on a refusal or
 * network failure, flips itself back through setSwitchSilently so the revert is not sent again.
 * The two logout paths share logoutRequest and clearLoginPrefs: the button waits for the server
 * before clearing and restarting MainActivity, while the view-less path clears at once and fires
 * the request without waiting. All requests go through the application's Volley queue with the
 * same header shape and retry policy.
 */
package com.garverel.mawaqaa.dash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.garverel.mawaqaa.dash.Adapters.FAQRecViewAdapter;
import com.garverel.mawaqaa.dash.models.GetHelpModel;
import com.garverel.mawaqaa.dash.ui.Activities.LoginActivity;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab. A logged-in patient gets the profile, requests and appointments screens, the
 * notification setting and logout; a guest gets a login button. The info screens and the FAQ list
 * are open to both.
 * logout_fromfirebase and logout_tokenkeyExpired are called by MainActivity on an unattached
 * instance, so they only use the application context.
 */
public class UserProfile extends Fragment {

    private LinearLayout layout_logged_in;
    private TextView tv_user_name, tv_file_number, btn_login;
    private Switch switch_notification;
    private RecyclerView rv_faq;

    public UserProfile() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tv_page_title is MainActivity's static title view, so this screen needs MainActivity to
        // have set it.
        MainActivity.tv_page_title.setText(R.string.title_profile);

        layout_logged_in = view.findViewById(R.id.layout_logged_in);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_file_number = view.findViewById(R.id.tv_file_number);
        btn_login = view.findViewById(R.id.btn_login);
        switch_notification = view.findViewById(R.id.switch_notification);

        // Each action id must be defined from this destination in the navigation graph, or
        // navigate throws when the button is tapped.
        navigateOnClick(view, R.id.btn_profile_details, R.id.action_userProfile_to_user_profile_details);
        navigateOnClick(view, R.id.btn_my_requests, R.id.action_userProfile_to_myRequestsUserProfile);
        navigateOnClick(view, R.id.btn_about, R.id.action_userProfile_to_aboutTerms);
        navigateOnClick(view, R.id.btn_policy, R.id.action_userProfile_to_policy);
        navigateOnClick(view, R.id.btn_terms, R.id.action_userProfile_to_terms_and_condtion);
        navigateOnClick(view, R.id.btn_vision, R.id.action_userProfile_to_vision_Mission_CoreValues);
        navigateOnClick(view, R.id.btn_social_media, R.id.action_userProfile_to_socialMedia);
        navigateOnClick(view, R.id.btn_feedback, R.id.action_userProfile_to_sendFeedBack);
        navigateOnClick(view, R.id.btn_complaint, R.id.action_userProfile_to_sendComplaint);

        view.findViewById(R.id.btn_my_appointments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both appointment buttons open the same destination; only the static
                // AppConstants.isrelative flag, set just before, tells them apart.
                AppConstants.isrelative = false;
                Navigation.findNavController(v).navigate(R.id.action_userProfile_to_myAppointmentUpComing);
            }
        });
        view.findViewById(R.id.btn_relative_appointments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.isrelative = true;
                Navigation.findNavController(v).navigate(R.id.action_userProfile_to_myAppointmentUpComing);
            }
        });
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogout();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        // IsLoggedIn defaults to false, so a device with no saved session shows the guest layout.
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false);
        if (isLoggedIn) {
            layout_logged_in.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            tv_user_name.setText(SharedPrefsUtils.getStringPreference(requireContext(), "FirstName") + " "
                    + SharedPrefsUtils.getStringPreference(requireContext(), "LastName"));
            tv_file_number.setText(getString(R.string.file_number) + " "
                    + SharedPrefsUtils.getStringPreference(requireContext(), "PatientFileNumber"));
            // The saved state is applied before the listener is attached, so restoring it does not
            // post SetNotification.
            switch_notification.setChecked(SharedPrefsUtils.getBooleanPreference(requireContext(), "Notification", false));
            // The listener is attached only for logged-in patients, so guests never post a
            // notification change.
            switch_notification.setOnCheckedChangeListener(notificationListener);
        } else {
            layout_logged_in.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
        }
        // The FAQ load runs in both branches; the layout manager is set first because the
        // RecyclerView cannot lay out an adapter without one.
        rv_faq = view.findViewById(R.id.rv_faq);
        rv_faq.setLayoutManager(new LinearLayoutManager(getContext()));
        callGetFAQ();
    }

    private void callGetFAQ() {
        String url = UrlClass.GetFAQ;
        Log.d("GetFAQ", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The FAQ load shows no spinner and its failures only log, so the rest of the tab stays
        // usable while it loads.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("resp_GetFAQ", response.toString());
                GetHelpModel helpModel = new Gson().fromJson(String.valueOf(response), GetHelpModel.class);
                // getContext() is null once the fragment is detached, as when the user leaves the
                // tab before the response arrives; the list is then left unset.
                if (helpModel.getStatusCode() == 1 && helpModel.getFAQItems() != null && getContext() != null) {
                    rv_faq.setAdapter(new FAQRecViewAdapter(getContext(), helpModel.getFAQItems()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GetFAQ", String.valueOf(error.getLocalizedMessage()));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Covers the common case of a button that only follows one navigation action; actionId is
     * declared final so the anonymous listener can capture it.
     */
    private void navigateOnClick(View root, int viewId, final int actionId) {
        root.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(actionId);
            }
        });
    }

    /**
     * Kept in a field so setSwitchSilently can detach and reattach the same listener.
     */
    private final CompoundButton.OnCheckedChangeListener notificationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            callSetNotification(isChecked);
        }
    };

    /**
     * Example: the user turns the switch on and the server refuses; setChecked(false) runs with no
     * listener attached, so no second SetNotification request is sent for the revert.
     */
    private void setSwitchSilently(boolean checked) {
        switch_notification.setOnCheckedChangeListener(null);
        switch_notification.setChecked(checked);
        switch_notification.setOnCheckedChangeListener(notificationListener);
    }

    /**
     * Posts the switch's new value with the patient id; the spinner covers the call and is stopped
     * on every path that returns.
     */
    private void callSetNotification(final boolean enable) {
        String url = UrlClass.SetNotification;
        Log.d("SetNotification", url);
        JSONObject jsonBody = new JSONObject();
        try {
            // patient_ID comes from the PatientID pref, with a default of 0 when none is stored.
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("notification", enable);
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_SetNotification", response.toString());
                    if (response.getInt("Status_Code") == 1) {
                        // The pref is written only after the server accepts, so the next visit
                        // restores the state the server accepted.
                        SharedPrefsUtils.setBooleanPreference(MyApplication.getAppContext(), "Notification", enable);
                    } else {
                        setSwitchSilently(!enable);
                        messagePopUp(response.getString("Status_Message"));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // A network failure reverts the switch just as a refusal does, and the pref keeps
                // its old value.
                setSwitchSilently(!enable);
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    Log.d("jsonError", new String(response.data));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "APIToken"));
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(request);
    }

    /**
     * Logout button: the session is cleared only once the server confirms, then MainActivity
     * starts again as a guest on this tab.
     */
    private void callLogout() {
        // The spinner stays until the server answers; every response and error path stops it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest request = logoutRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_LogOut", response.toString());
                    // Only Status_Code 1 clears the session; otherwise the user stays logged in
                    // and sees the server's message.
                    if (response.getInt("Status_Code") == 1) {
                        clearLoginPrefs();
                        Intent intent = new Intent(MyApplication.getAppContext(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity of the old task, so back
                        // cannot return to a logged-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("logout", true);
                        // This is the fragment's startActivity, so it needs the fragment still
                        // attached when the response arrives; a detached fragment throws, which
                        // the catch only logs.
                        startActivity(intent);
                    } else {
                        messagePopUp(response.getString("Status_Message"));
                    }
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            }
        });
        // Unlike the view-less path, no session data is cleared before the request, so a failed
        // logout leaves the user logged in and able to retry.
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * MainActivity calls this when the "IsLogout_fromFirebase" pref is "1" (set when the server
     * ends the session by push). The session is cleared at once, so the rest of MainActivity's
     * start runs as a guest.
     */
    public void logout_fromfirebase() {
        logoutWithoutView();
        // Resetting the flag to an empty string keeps MainActivity from logging out again on its
        // next start.
        SharedPrefsUtils.setStringPreference(MyApplication.getAppContext(), "IsLogout_fromFirebase", "");
    }

    /**
     * MainActivity calls this when the stored TokenExpireDate is today or earlier.
     */
    public void logout_tokenkeyExpired() {
        logoutWithoutView();
    }

    private void logoutWithoutView() {
        // The response is only logged: the local session is already gone whether or not the server
        // call succeeds.
        JsonObjectRequest request = logoutRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("resp_LogOut", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LogOut", String.valueOf(error.getLocalizedMessage()));
            }
        });
        // Order matters: logoutRequest has already copied PatientID, the device token and
        // APIToken, so clearing now does not turn the request into one with patient 0 and an empty
        // token.
        clearLoginPrefs();
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * The body and token are read when the request is built, before the prefs are cleared.
     */
    private static JsonObjectRequest logoutRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Context context = MyApplication.getAppContext();
        String url = UrlClass.LOGOUT;
        Log.d("LogOut", url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("patient_ID", SharedPrefsUtils.getIntegerPreference(context, "PatientID", 0));
            jsonBody.put("device_ID", SharedPrefsUtils.getStringPreference(context, AppConstants.deviceToken_KEY));
            jsonBody.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured in a final local because Volley calls getHeaders later on its own thread, by
        // which point the view-less path has already cleared APIToken.
        final String token = SharedPrefsUtils.getStringPreference(context, "APIToken");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(token);
            }
        };
        // Same retry policy as the other calls: 2 retries with a multiplier of 2, so for a base
        // timeout T the attempts get T, 3T and 9T.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        return request;
    }

    /**
     * Shared by instance and static request builders, so the token is passed in rather than read
     * here.
     */
    private static Map<String, String> headers(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * Clears the session LoginActivity stores. Email and Pass stay, as fingerprint login reads them.
     */
    private static void clearLoginPrefs() {
        Context context = MyApplication.getAppContext();
        // IsDriver is cleared along with IsLoggedIn, so neither role survives the logout.
        SharedPrefsUtils.setBooleanPreference(context, "IsLoggedIn", false);
        SharedPrefsUtils.setBooleanPreference(context, "IsDriver", false);
        SharedPrefsUtils.setStringPreference(context, "APIToken", "");
        SharedPrefsUtils.setStringPreference(context, "TokenExpireDate", "");
        // PatientID and the UID key go back to 0, the same default the request builders use for a
        // missing id.
        SharedPrefsUtils.setIntegerPreference(context, "PatientID", 0);
        SharedPrefsUtils.setIntegerPreference(context, AppConstants.UID, 0);
        SharedPrefsUtils.setStringPreference(context, AppConstants.CivilID, "");
        SharedPrefsUtils.setStringPreference(context, "FirstName", "");
        SharedPrefsUtils.setStringPreference(context, "LastName", "");
        SharedPrefsUtils.setStringPreference(context, "MobileNumber", "");
        SharedPrefsUtils.setStringPreference(context, "PatientFileNumber", "");
        // With Notification reset, the switch shows off for the next logged-in patient until
        // something sets the pref again.
        SharedPrefsUtils.setBooleanPreference(context, "Notification", false);
    }

    private void messagePopUp(String message) {
        try {
            // requireContext() throws when the fragment is not attached, for example when a
            // response arrives after the user has left; the catch only prints it.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
