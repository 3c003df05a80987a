/*
 * Loads and shows the logged-in patient's submitted sick leave requests in a list. onCreateView
 * sets the shared page title in MainActivity, and onViewCreated wires the RecyclerView and starts
 * a single POST. The response either fills the list through SubmittedSickLeaveRequestAdapter or
 * shows a popup with the server's message. A spinner covers the request and is stopped on both
 * success and failure.
 */
package com.garverel.mawaqaa.dash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.SubmittedSickLeaveRequestAdapter;
import com.garverel.mawaqaa.dash.models.GetSickLeaveRequestsByPatientNoModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the patient's submitted sick leave requests from GetSickLeaveRequestsByPatientNo. text_v is
 * shown when the list is empty or the status code is not 1.
 */
public class MySubmittedSickLeaveList extends Fragment {
    private TextView text_v;
    private RecyclerView recyclerView;

    public MySubmittedSickLeaveList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tv_page_title is MainActivity's static title view, so this needs MainActivity to have
        // set it first.
        MainActivity.tv_page_title.setText(getString(R.string.my_requests));
        return inflater.inflate(R.layout.fragment_myrequests_sickleave, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView_myrequests);
        // A vertical LinearLayoutManager stacks the adapter's items top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        text_v = view.findViewById(R.id.text_v);
        // The request starts only after recyclerView and text_v are found, since the response
        // callback writes to both.
        GetAllRequests();
    }

    private void GetAllRequests() {
        String URL = UrlClass.GetSickLeaveRequestsByPatientNo;
        Log.d("GetSickLeaveRequestsByPatientNo", URL);

        JSONObject jsonBody = new JSONObject();
        try {
            // PatientNo is read from the PatientID pref, with a default of 0 when no patient is
            // stored.
            jsonBody.put("PatientNo", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("Language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is stopped before the model is read, so it closes even if
                        // mapping the response throws.
                        AppConstants.stopSpinWheel();
                        Log.e("resp_GetSickLeaveRequestsByPatientNo", response.toString());
                        GetSickLeaveRequestsByPatientNoModel model = new Gson().fromJson(String.valueOf(response), GetSickLeaveRequestsByPatientNoModel.class);
                        if (model.getStatusCode() == 1) {
                            // A new adapter replaces any earlier one on each response.
                            recyclerView.setAdapter(new SubmittedSickLeaveRequestAdapter(getContext(), model.getSickLeaveRequestPatient()));
                            text_v.setVisibility(model.getSickLeaveRequestPatient().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            text_v.setVisibility(View.VISIBLE);
                            messagePopUp(model.getStatusMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // The application context supplies the string because the fragment may be
                        // detached by the time the error arrives.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                // getContext() is read when Volley builds the headers, not when the request was
                // created.
                params.put("Authorization", "Bearer " + SharedPrefsUtils.getStringPreference(getContext(), "APIToken"));
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // 2 retries with a multiplier of 2, so for a base timeout T the attempts get T, 3T and 9T.
        myReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(myReq);
    }

    private void messagePopUp(String message) {
        try {
            // requireContext() throws when the fragment is no longer attached; the catch turns
            // that into a printed stack trace instead of a crash.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
