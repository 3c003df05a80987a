/*
 * Lists the signed-in patient's ambulance requests in a vertical list. It posts the stored
 * "PatientID" and the current language ID to the requests-by-patient endpoint through the
 * application-wide Volley queue, and shows a spinner while it waits. The reply is parsed with Gson
 * and bound to a new adapter. The empty-state text is hidden on success and shown when the list is
 * empty or the status is not 1. The fetch runs from both onViewCreated and onResume, and network
 * errors and server messages appear in a non-cancelable dialog.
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
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.Adapters.MyRequestsListAdapter;
import com.garverel.mawaqaa.dash.models.AmbulanceRequestPatient;
import com.garverel.mawaqaa.dash.models.GetAmbulanceRequestsByPatientNo;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyRequestsUserProfile#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyRequestsUserProfile extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Vertical list of requests; it gets a new adapter on each reply with status code 1.
     */
    private RecyclerView recyclerView;
    /**
     * Empty-state text: hidden when the status is 1, shown again when the list is empty or the
     * status is anything else.
     */
    private TextView text_v;
    private MyRequestsListAdapter myRequestsListAdapter;

    /**
     * Request list exactly as parsed from the last successful reply; the adapter receives a
     * separate list built from it.
     */
    List<AmbulanceRequestPatient> arraylist;


    public MyRequestsUserProfile() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyRequestsUserProfile.
     */
    public static MyRequestsUserProfile newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they are restored when the framework recreates the
        // fragment through the empty constructor.
        MyRequestsUserProfile fragment = new MyRequestsUserProfile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created with the constructor instead of newInstance; both
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }


    /**
     * Sets the shared page title on MainActivity's static text view each time this fragment builds
     * its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MainActivity.tv_page_title.setText(getString(R.string.my_requests));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_requests_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound and the first fetch is queued before the superclass call.
        defineView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_myrequests);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // content changes do not force a re-measure of the list itself.
        recyclerView.setHasFixedSize(true);
        text_v = view.findViewById(R.id.text_v);
        // text_v must be assigned before this call, because the response handler changes its
        // visibility.
        GetAllRequests();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so request status changes appear when the
        // user returns; together with the call in defineView, the first display runs the fetch
        // from both places.
        GetAllRequests();
    }

    private void GetAllRequests() {

        String url = UrlClass.GetAmbulanceRequestsByPatientNo;
        Log.d("GetAmbulanceRequestsByPatientNo", url);
        JSONObject jsonObject = new JSONObject();
        try {
            // The patient number defaults to 0 when no "PatientID" is stored; the language ID
            // selects the language of the returned text.
            jsonObject.put("patnr", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonObject.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner starts before the request is queued and is stopped at the top of the success
        // handler, in the error handler and in the exception handler.
        AppConstants.startSpinwheel(getContext(), false, true);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stopped first so the spinner is gone even if the parsing below
                            // throws.
                            AppConstants.stopSpinWheel();

                            Log.e("resp_GetAmbulanceRequestsByPatientNo", response.toString());
                            if (response != null) {
                                // Gson maps the whole reply onto the model; a status code of 1
                                // marks success, and any other code carries a message to show.
                                GetAmbulanceRequestsByPatientNo requestsModel = new Gson().fromJson(String.valueOf(response), GetAmbulanceRequestsByPatientNo.class);
                                if (requestsModel.getStatusCode() == 1) {
                                    text_v.setVisibility(View.GONE);
                                    arraylist = requestsModel.getAmbulanceRequests();
                                    // Built fresh on each reply so the adapter never shares the
                                    // parsed list.
                                    List<AmbulanceRequestPatient> ambulanceRequestPatients = new ArrayList<>();
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        // The arguments are positional, so these 26 getters must
                                        // stay in the same order as the AmbulanceRequestPatient
                                        // constructor's parameters.
                                        ambulanceRequestPatients.add(new AmbulanceRequestPatient
                                                (requestsModel.getAmbulanceRequests().get(i).getID(),
                                                        requestsModel.getAmbulanceRequests().get(i).getRequestID(),
                                                        requestsModel.getAmbulanceRequests().get(i).getPATNR(),
                                                        requestsModel.getAmbulanceRequests().get(i).getName(),
                                                        requestsModel.getAmbulanceRequests().get(i).getCreatedDate(),
                                                        requestsModel.getAmbulanceRequests().get(i).getDesiredDate(),
                                                        requestsModel.getAmbulanceRequests().get(i).getDesiredTime(),
                                                        requestsModel.getAmbulanceRequests().get(i).getGender(),
                                                        requestsModel.getAmbulanceRequests().get(i).getAge(),
                                                        requestsModel.getAmbulanceRequests().get(i).getArea(),
                                                        requestsModel.getAmbulanceRequests().get(i).getBlock(),
                                                        requestsModel.getAmbulanceRequests().get(i).getStreet(),
                                                        requestsModel.getAmbulanceRequests().get(i).getAvenue(),
                                                        requestsModel.getAmbulanceRequests().get(i).getBuilding_House(),
                                                        requestsModel.getAmbulanceRequests().get(i).getAdditional_Directions(),
                                                        requestsModel.getAmbulanceRequests().get(i).getSpecialConsiderations(),
                                                        requestsModel.getAmbulanceRequests().get(i).getMobileNumber(),
                                                        requestsModel.getAmbulanceRequests().get(i).getEmail(),
                                                        requestsModel.getAmbulanceRequests().get(i).getLatitude(),
                                                        requestsModel.getAmbulanceRequests().get(i).getLongitude(),
                                                        requestsModel.getAmbulanceRequests().get(i).getDevice_ID(),
                                                        requestsModel.getAmbulanceRequests().get(i).getRequestStatus(),
                                                        requestsModel.getAmbulanceRequests().get(i).getRequestStatusNumber(),
                                                        requestsModel.getAmbulanceRequests().get(i).getTotalAmount(),
                                                        requestsModel.getAmbulanceRequests().get(i).getIsPaid(),
                                                        requestsModel.getAmbulanceRequests().get(i).getPaymentMethod()
                                                )
                                        );
                                    }

                                    // A new adapter replaces the old one even for an empty list,
                                    // so rows from an earlier fetch are cleared.
                                    myRequestsListAdapter = new MyRequestsListAdapter(getContext(), ambulanceRequestPatients);
                                    recyclerView.setAdapter(myRequestsListAdapter);
                                    // text_v was hidden above, so an empty result shows the
                                    // empty-state message again alongside the empty list.
                                    if (arraylist.size() == 0) {
                                        text_v.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // On a non-success status the old adapter, if any, stays bound
                                    // while the empty-state text and the server's message are
                                    // shown.
                                    text_v.setVisibility(View.VISIBLE);
                                    messagePopUp(requestsModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception e) {
                            // Any parsing or binding failure, such as a null request list making
                            // size() throw, is only logged, and the spinner is stopped again.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether a timeout, an HTTP error status or no connection,
                // shows the same no-connection message; any error body from the server is only
                // logged.
                AppConstants.stopSpinWheel();
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Built when Volley sends the request, reading "APIToken" through the fragment's
                // own context and placing it after the "Bearer " prefix.
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };

        RequestQueue MyRequestQueue = MyApplication.getRequestQueue();
        // Initial timeout comes from AppConstants, with up to 2 retries and a backoff multiplier
        // of 2; Volley adds twice the current timeout before each retry, so 10000 ms grows to
        // 30000 and then 90000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.appTimeOut,
                2,
                2));
        MyRequestQueue.add(jsonObjReq);
    }

    /**
     * Shows a modal, non-cancelable dialog whose single OK button only dismisses it; if the
     * fragment is detached, requireContext throws and the catch below prints the exception instead
     * of crashing.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
