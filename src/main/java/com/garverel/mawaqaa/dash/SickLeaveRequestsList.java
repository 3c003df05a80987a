/*
 * Shows the signed-in patient's visits from the last seven days as a list, fetched with one
 * authenticated Volley POST. The request is sent when the view is built and again on every resume.
 * Its success listener turns each returned visit into a SickLeaveListInfo row and installs a new
 * RecyclerView adapter, while text_v serves as the notice for an empty list or a failed request.
 * The patient ID and API token are read from shared preferences on each call. Every outcome,
 * success or failure, stops the shared spin wheel, and failures raise a modal dialog through
 * messagePopUp.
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
import com.garverel.mawaqaa.dash.Adapters.SickLeaveListAdapter;
import com.garverel.mawaqaa.dash.models.GetLastSevenDaysVisitsModel;
import com.garverel.mawaqaa.dash.models.SickLeaveListInfo;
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

public class SickLeaveRequestsList extends Fragment {

    /**
     * Notice view: hidden when the server reports status 1, shown again when the returned list is
     * empty or the status is anything else.
     */
    private TextView text_v;
    private RecyclerView recyclerView;
    private SickLeaveListAdapter myRequestsListAdapter;
    /**
     * Holds the last visit list the server returned; the adapter gets a separate list copied from
     * it, and this field is replaced on every successful response.
     */
    List<SickLeaveListInfo> arraylist;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public SickLeaveRequestsList() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle so that onCreate can read them back, including
     * after the system recreates the fragment from its saved arguments.
     */
    public static SickLeaveRequestsList newInstance(String param1, String param2) {
        SickLeaveRequestsList fragment = new SickLeaveRequestsList();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /************    ||_  Inflate the layout for this fragment  _||    ***********/
        MainActivity.tv_page_title.setText(getString(R.string.my_requests));
        return inflater.inflate(R.layout.fragment_myrequests_sickleave, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /************    ||_  defines views  _||    ***********/
        defineView(view);
        // defineView only needs the view passed in, so calling it before super still finds the
        // RecyclerView and the TextView.
        super.onViewCreated(view, savedInstanceState);
    }

    private void defineView(View view) {

        /************    ||_  define recyclerViws  _||    ***********/
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_myrequests);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets RecyclerView skip remeasuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        /************    ||_  define TextViews  _||    ***********/
        text_v = (TextView) view.findViewById(R.id.text_v);

        // First fetch. onResume fetches again right after, so on first display the request is
        // posted twice and the adapter shown comes from whichever response arrives last.
        callGetLastSevenDaysVisits();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment comes back to the foreground, so the list reflects the
        // server after returning from another screen.
        callGetLastSevenDaysVisits();
    }

    private void callGetLastSevenDaysVisits() {
        String url = UrlClass.GetLastSevenDaysVisits;
        Log.d("GetLastSevenDaysVisits", url);

        JSONObject jsonBody = new JSONObject();
        try {
            // When no PatientID is stored, 0 is sent instead of omitting the field.
            jsonBody.put("PatientID", SharedPrefsUtils.getIntegerPreference(MyApplication.getAppContext(), "PatientID", 0));
            jsonBody.put("Language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConstants.startSpinwheel(getContext(), false, true);

        /************    || _  Start request  _|| **************/
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("resp_GetLastSevenDaysVisits", response.toString());
                            if (response != null) {
                                Gson gson = new Gson();
                                GetLastSevenDaysVisitsModel getLastSevenDaysVisitsModel = gson.fromJson(String.valueOf(response), GetLastSevenDaysVisitsModel.class);
                                // Only status code 1 counts as success. Any other code shows the
                                // server's message and the notice but leaves the current adapter
                                // in place, so rows from an earlier fetch stay visible.
                                if (getLastSevenDaysVisitsModel.getStatusCode() == 1) {
                                    text_v.setVisibility(View.GONE);
                                    arraylist = getLastSevenDaysVisitsModel.getASap_Visits();
                                    List<SickLeaveListInfo> list = new ArrayList<>();
                                    // Copies each visit field by field into a new
                                    // SickLeaveListInfo, keeping server order; for example, three
                                    // visits give three rows.
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        list.add(new SickLeaveListInfo(
                                                arraylist.get(i).getInstitution(),
                                                arraylist.get(i).getVisitSequanceNumber(),
                                                arraylist.get(i).getCaseNumber(),
                                                arraylist.get(i).getCaseType(),
                                                arraylist.get(i).getMovementDate(),
                                                arraylist.get(i).getMovementTime(),
                                                arraylist.get(i).getDepartmentID(),
                                                arraylist.get(i).getDepartmentName(),
                                                arraylist.get(i).getDoctorID(),
                                                arraylist.get(i).getDoctorName()));
                                    }
                                    myRequestsListAdapter = new SickLeaveListAdapter(getContext(), list);
                                    recyclerView.setAdapter(myRequestsListAdapter);
                                    // A successful but empty response still installs an empty
                                    // adapter, which clears earlier rows, and then re-shows the
                                    // notice hidden above.
                                    if (arraylist.size() == 0) {
                                        text_v.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    text_v.setVisibility(View.VISIBLE);
                                    messagePopUp(getLastSevenDaysVisitsModel.getStatusMessage());
                                }

                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }

                        } catch (Exception exception) {
                            // Parse failures, a null visit list and view errors all land here. The
                            // user sees the generic data_empty text, not the exception message.
                            String message = String.valueOf(exception.getLocalizedMessage());
                            Log.e("Exception", message);
                            AppConstants.stopSpinWheel();
                            messagePopUp(MyApplication.getAppContext().getString(R.string.data_empty));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppConstants.stopSpinWheel();
                        // Every Volley error, including an HTTP error that carries a server body,
                        // is shown as the no-connection message; the body only goes to the log.
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            Log.d("jsonError", jsonError);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read when Volley asks for headers at send time, not when the
                // request object is built.
                String APIToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");

                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + APIToken);
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Timeout AppConstants.appTimeOut, up to 2 retries, backoff multiplier 2: each retry adds
        // twice the current timeout, so with 10000 ms the attempts wait 10 s, 30 s and 90 s.
        myReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 2, 2));
        requestQueue.add(myReq);
    }

    /************    ||_  message pop_up  _||    ***********/
    private void messagePopUp(String message) {
        try {
            // requireContext throws once the fragment is detached, for example when a response
            // arrives after the user has left. The catch swallows that, so no dialog appears.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable by back press or outside touch, so the OK button is the only way to
            // close the dialog.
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
