/*
 * Lists the signed-in patient's admission requests in a RecyclerView. The fragment sets the shared
 * page title, inflates its layout and, in defineView, wires the list before calling
 * GetAllAdmissions. onResume calls it again, so each return to the screen reloads the list.
 * GetAllAdmissions POSTs the stored patient number through the app's shared Volley queue, parses
 * the reply with Gson, copies each entry into a fresh AdmissionListInfoModel and installs a new
 * AdmissionListAdapter. The text_v label doubles as the empty-state message: it is shown when the
 * status is not 1 or the list is empty.
 */
package com.garverel.mawaqaa.dash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.AdmissionListAdapter;
import com.garverel.mawaqaa.dash.models.AdmissionListInfoModel;
import com.garverel.mawaqaa.dash.models.GetAdmissionRequestByPatientNbModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionRequestsList extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Empty-state label. It is hidden on a successful reply and shown again when the list has no
     * entries or the status is not 1.
     */
    private TextView text_v;
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every successful fetch rather than updated in place.
     */
    private AdmissionListAdapter admissionListAdapter;
    /**
     * Holds the raw entries from the latest reply. Only its size is used, to bound the copy loop
     * and to choose the empty state.
     */
    List<AdmissionListInfoModel> arraylist;
    public AdmissionRequestsList() {
    }

    /**
     * Stores both strings in the arguments bundle, so they are restored in onCreate when the
     * framework recreates the fragment.
     */
    public static AdmissionRequestsList newInstance(String param1, String param2) {
        AdmissionRequestsList fragment = new AdmissionRequestsList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The title lives in a static view on MainActivity, so it is set here each time this fragment
     * builds its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.my_requests));
        return inflater.inflate(R.layout.fragment_my_requests_admission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Views are looked up and the first fetch starts before the superclass callback runs.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
        // size, so it can skip relayout for them.
        recyclerView = view.findViewById(R.id.recyclerView_admission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        text_v = view.findViewById(R.id.text_v);
        // The first fetch starts as soon as the views exist. onResume follows onViewCreated in the
        // fragment lifecycle, so the first display sends two requests, and whichever reply is
        // handled last fills the list.
        GetAllAdmissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whenever the fragment resumes, for example after returning from another
        // screen, so changes made there appear.
        GetAllAdmissions();
    }

    private void GetAllAdmissions() {
        String url = UrlClass.GetAdmissionRequestsByPatientNo;
        Log.d("GetAdmissionRequestsByPatientNo", url);
        JSONObject jsonObject = new JSONObject();
        try {
            // The patient number comes from the "PatientID" preference. When none is stored, the
            // default 0 is sent.
            int PatientNo = SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0);
            jsonObject.put("PatientNo", PatientNo);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The spinner shown here is stopped at the start of the success listener and in the error
        // listener.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        AppConstants.stopSpinWheel();
                        Log.e("resp_GetAdmissionRequestsByPatientNo", response.toString());
                        if (response != null) {
                            Gson gson = new Gson();
                            GetAdmissionRequestByPatientNbModel result = gson.fromJson(String.valueOf(response), GetAdmissionRequestByPatientNbModel.class);

                            // Status code 1 is the only success value.
                            if (result.getStatus_Code() == 1) {

                                text_v.setVisibility(View.GONE);
                                // A null list is treated as an empty one.
                                arraylist = result.getlstPatientAdmissionRequests();
                                if (arraylist == null) {
                                    arraylist = new ArrayList<>();
                                }
                                List<AdmissionListInfoModel> lstData = new ArrayList<>();

                                // The loop bound comes from arraylist, which is the same list the
                                // getter returns when the server sent one. When it sent none, the
                                // bound is zero and the getter is never indexed. The constructor
                                // arguments are positional, so their order must match the
                                // AdmissionListInfoModel constructor.
                                for (int i=0; i<arraylist.size(); i++) {
                                    AdmissionListInfoModel admissionListInfoModel = new AdmissionListInfoModel(result.getlstPatientAdmissionRequests().get(i).getPatientID(), result.getlstPatientAdmissionRequests().get(i).getAdmissionDate(), result.getlstPatientAdmissionRequests().get(i).getDoctorName(), result.getlstPatientAdmissionRequests().get(i).getAdmissionDetails(), result.getlstPatientAdmissionRequests().get(i).getAdmissionStatus(), result.getlstPatientAdmissionRequests().get(i).getSurgeryName(), result.getlstPatientAdmissionRequests().get(i).getRoomCategory(), result.getlstPatientAdmissionRequests().get(i).getFinancialFileName(), result.getlstPatientAdmissionRequests().get(i).getAdmissionSapID(), result.getlstPatientAdmissionRequests().get(i).getIsPaid(), result.getlstPatientAdmissionRequests().get(i).getRoomNumber(), result.getlstPatientAdmissionRequests().get(i).getWardNumber(), result.getlstPatientAdmissionRequests().get(i).getPrice(), result.getlstPatientAdmissionRequests().get(i).getCheckInAdmissionSapID(), result.getlstPatientAdmissionRequests().get(i).getRequestID(), result.getlstPatientAdmissionRequests().get(i).getPaidFromHospitalOrPhone(), result.getlstPatientAdmissionRequests().get(i).getCheckedInFromHospitalOrPhone(), result.getlstPatientAdmissionRequests().get(i).getCanCheckInNow(), result.getlstPatientAdmissionRequests().get(i).getSelfCheckInStatus(), result.getlstPatientAdmissionRequests().get(i).getSelfCheckInStatusName(), result.getlstPatientAdmissionRequests().get(i).getPaymentURL(), result.getlstPatientAdmissionRequests().get(i).getPaymentMethod(), result.getlstPatientAdmissionRequests().get(i).getEmailAddress(), result.getlstPatientAdmissionRequests().get(i).getRequestUpgrade(), result.getlstPatientAdmissionRequests().get(i).getUpgradeRequestStatusResone(), result.getlstPatientAdmissionRequests().get(i).getStatus_Code(), result.getlstPatientAdmissionRequests().get(i).getLanguage_ID(), result.getlstPatientAdmissionRequests().get(i).getStatus_Message(), result.getlstPatientAdmissionRequests().get(i).getAPIToken());

                                    lstData.add(admissionListInfoModel);
                                }

                                // A fresh adapter is set each time, replacing the previous one and
                                // any state it held.
                                admissionListAdapter = new AdmissionListAdapter(getContext(), lstData);
                                recyclerView.setAdapter(admissionListAdapter);

                                // An empty list still installs an adapter with no rows, then shows
                                // the label.
                                if (arraylist.size() == 0) {
                                    text_v.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-success status shows the label and the server's status
                                // message together.
                                text_v.setVisibility(View.VISIBLE);
                                messagePopUp(result.getStatus_Message());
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
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley failure shows the same no-internet text. The server's error
                    // body, when present, is only logged.
                    AppConstants.stopSpinWheel();
                    messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        Log.d("jsonError", new String(response.data));
                    }
                }
            }
        ) {
            // Volley asks for the headers when it sends the request, so the token stored at that
            // moment is used.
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
        // The timeout is AppConstants.appTimeOut milliseconds, with up to two retries. Each retry
        // adds twice the current timeout, so T grows to 3T and then 9T.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a dialog that cannot be cancelled and that only OK closes. If the fragment is
     * detached, requireContext throws, the catch prints the trace and nothing is shown.
     */
    private void messagePopUp(String msg_alert) {
        try {
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(requireContext());
            builder1.setMessage(msg_alert)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(@SuppressLint("RTLHardcoded")final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
